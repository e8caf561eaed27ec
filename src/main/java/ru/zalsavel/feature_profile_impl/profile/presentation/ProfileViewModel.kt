/*
 * Builds the profile tab's list from GET api/v1/profile: a header with the full name, phone, INN
 * and e-mail rows, and the logout row. load runs on creation, on updateInfo and on a pull, which
 * also drives the isRefreshing spinner. Row taps look up an editing destination in editors and
 * post Navigate. Logout clears the stored tokens and the PIN, then posts LoggedOut. A failed
 * request leaves the current items as they are.
 */
package ru.zalsavel.feature_profile_impl.profile.presentation

import androidx.lifecycle.ViewModel
import com.squareup.moshi.Moshi
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import pinkman.Pinkman
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.zalsavel.feature_profile_impl.profile.data.ProfileApi
import ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileHeaderItem
import ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileInfoRowItem
import ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileInfoRowItemType
import ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileLogoutItem
import ru.zalsavel.feature_profile_impl.profile.presentation.mvi.ProfileEffect

/**
 * The profile tab: the user's name, phone, INN and e-mail from `GET api/v1/profile`, then the logout row. The
 * details that have an editing screen (in [editors]) open it.
 */
class ProfileViewModel(
    private val api: ProfileApi,
    private val moshi: Moshi,
    private val prefs: Prefs,
    private val pinkman: Pinkman,
    private val editors: Map<ProfileInfoRowItemType, Int>,
    private val notSet: String,
) : ViewModel(), ContainerHost<ProfileState, ProfileEffect> {

    /**
     * The first load starts when the container is created, so the list fills without any call from
     * the fragment.
     */
    override val container: Container<ProfileState, ProfileEffect> = container(ProfileState(), onCreate = { load() })

    /**
     * Reloads without showing the pull spinner, for example after an editing screen returns.
     */
    fun updateInfo() = intent { load() }

    /**
     * The spinner is turned off after load returns, also when the request failed, because load's
     * early return leaves only load itself.
     */
    fun onPullToRefreshTriggered() = intent {
        reduce { state.copy(isRefreshing = true) }
        load()
        reduce { state.copy(isRefreshing = false) }
    }

    /**
     * The header stands for the full name, so it opens the FULL_NAME editor if one is mapped.
     */
    fun onHeaderClicked() = onInfoRowClicked(ProfileInfoRowItemType.FULL_NAME)

    fun onInfoRowClicked(type: ProfileInfoRowItemType) = intent {
        // A type with no entry in editors posts nothing, so that row's tap does nothing.
        editors[type]?.let { postSideEffect(ProfileEffect.Navigate(it)) }
    }

    fun onLogoutClicked() = intent {
        // The tokens and PIN are gone before LoggedOut is posted, so whatever handles the effect
        // already sees the signed-out state.
        prefs.token = null
        prefs.refreshToken = null
        pinkman.removePin()
        postSideEffect(ProfileEffect.LoggedOut)
    }

    private suspend fun org.orbitmvi.orbit.syntax.simple.SimpleSyntax<ProfileState, ProfileEffect>.load() {
        // resultOf wraps the request. Anything but Result.Success returns at once, keeping the old
        // rows and the old header.
        val profile = (resultOf(moshi) { api.getProfile() } as? Result.Success)?.data ?: return
        // Orders the name as last, first, middle, dropping nulls and blank parts. Petrov, Ivan and
        // a null middle name give "Petrov Ivan"; all parts missing give an empty string.
        val fullName = listOfNotNull(profile.lastName, profile.firstName, profile.middleName).filter { it.isNotBlank() }.joinToString(" ")
        reduce {
            state.copy(items = listOf(
                ProfileHeaderItem(fullName),
                ProfileInfoRowItem(ProfileInfoRowItemType.PHONE, profile.phone),
                ProfileInfoRowItem(ProfileInfoRowItemType.INN, profile.inn?.takeIf { it.isNotBlank() } ?: notSet),
                ProfileInfoRowItem(ProfileInfoRowItemType.EMAIL, profile.email?.takeIf { it.isNotBlank() } ?: notSet),
                ProfileLogoutItem,
            ))
        }
    }
}
