package ru.selvotec.feature_documents_impl.acts.presentation.groups.mvi

import ru.selvotec.core.domain.entity.ActGroup

/** Where the acts screen sends the user: a group's acts. */
sealed class ActGroupsEffect {
    data class OpenActs(val group: ActGroup) : ActGroupsEffect()
}
