/*
 * Turns a network template into the app's model: absent texts and placeholder lists become empty,
 * and the agent and group are kept only by their ids.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data

import ru.selvotec.feature_statements_impl.statementtemplates.data.model.TemplateRes
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.PlaceholderModel
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.PlaceholderType
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.TemplateModel

/** A template as the app uses it; a placeholder of a type the app does not know is UNKNOWN. */
fun TemplateRes.toModel() = TemplateModel(
    id = id,
    name = name.orEmpty(),
    description = description.orEmpty(),
    agentId = agent.id,
    groupId = group.id,
    isAuthorCommentEnabled = enableAuthorComment,
    placeholders = placeholders.orEmpty().map {
        // The first type whose value equals the received string wins; with no match the
        // placeholder is kept as UNKNOWN rather than dropped.
        PlaceholderModel(
            code = it.code.orEmpty(),
            type = PlaceholderType.entries.firstOrNull { type -> type.value == it.type } ?: PlaceholderType.UNKNOWN,
            description = it.description.orEmpty(),
            title = it.title.orEmpty(),
        )
    },
)
