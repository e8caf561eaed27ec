package ru.selvotec.feature_contacts.presentation

import recycler.ListItem
import ru.zalsavel.core.presentation.model.LoadingState

/** The contacts screen: its rows and whether they are loading or failed. */
data class ContactsState(val items: List<ListItem>, val loading: LoadingState)

/** The contacts screen sends its view nothing beyond its state. */
sealed class ContactsEffect
