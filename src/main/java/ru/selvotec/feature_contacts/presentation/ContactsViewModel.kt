/*
 * Loads contacts from the repository into an Orbit container that the fragment renders. The
 * container starts with an empty list and NONE, and it calls refresh when it is created. Each
 * refresh sets LOADING and then asks the repository. On success it stores the whole result in
 * pendingState and publishes its items with NONE. On failure it sets ERROR and keeps the previous
 * items.
 */
package ru.selvotec.feature_contacts.presentation

import base.BaseOrbitViewModel
import data.ContactsRepository
import domain.PendingState
import deeplink.DeepLinkNavigator as DeeplinkNavigator
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.core.presentation.model.LoadingState

class ContactsViewModel(
    val repository: ContactsRepository,
    val deeplinkNavigator: DeeplinkNavigator
) : BaseOrbitViewModel(), ContainerHost<ContactsState, ContactsEffect> {

    /**
     * Set only after a successful load; reading it before then throws.
     */
    lateinit var pendingState: PendingState

    override val container: Container<ContactsState, ContactsEffect> = container<ContactsState, ContactsEffect>(
        initialState = ContactsState(
            items = listOf(),
            loading = LoadingState.NONE
        ),
        onCreate = { refresh() }
    )

    fun refresh() = intent {
        reduce { state.copy(loading = LoadingState.LOADING) }
        // runCatching turns any thrown error from the repository into the failure branch instead
        // of crashing the intent.
        runCatching { repository.getContacts() }
            .onSuccess { contacts ->
                pendingState = contacts
                // Items and loading change in a single reduce, so the fragment sees both at once.
                reduce { state.copy(items = contacts.items, loading = LoadingState.NONE) }
            }
            .onFailure {
                // Only loading changes, so items from an earlier successful load stay on screen
                // under the error text.
                reduce { state.copy(loading = LoadingState.ERROR) }
            }
    }
}
