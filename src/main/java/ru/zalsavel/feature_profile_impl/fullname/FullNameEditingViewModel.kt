/*
 * Edits the profile's first, middle and last names through a shared ProfileEditor, which loads the
 * profile on creation and saves an edited copy of it. The state starts empty; onCreate fills it
 * from the loaded profile. Each keystroke passes through change, which recomputes whether saving
 * is allowed against editor.profile. Save disables the button for the duration of the request,
 * closes on success and re-enables on failure.
 */
package ru.zalsavel.feature_profile_impl.fullname

import androidx.lifecycle.ViewModel
import editing.ProfileEditor
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result

/** The name being typed; it can be saved when the first and last names are given and something changed. */
data class FullNameEditingState(
    val firstName: String = "",
    val middleName: String = "",
    val lastName: String = "",
    val isEnabled: Boolean = false,
)

/**
 * Posted on a successful save and on back, and in both cases the screen closes.
 */
sealed class FullNameEditingEffect {
    object Close : FullNameEditingEffect()
}

/** The profile's full name, saved with the other details unchanged. */
class FullNameEditingViewModel(private val editor: ProfileEditor) :
    ViewModel(), ContainerHost<FullNameEditingState, FullNameEditingEffect> {

    /**
     * If editor.load() returns null the fields stay empty and isEnabled stays false, so nothing
     * can be saved.
     */
    override val container: Container<FullNameEditingState, FullNameEditingEffect> = container(FullNameEditingState(), onCreate = {
        editor.load()?.let { p -> reduce { state.copy(firstName = p.firstName, middleName = p.middleName.orEmpty(), lastName = p.lastName) } }
    })

    fun onFirstNameChanged(name: String) = change { it.copy(firstName = name) }

    fun onMiddleNameChanged(name: String) = change { it.copy(middleName = name) }

    fun onLastNameChanged(name: String) = change { it.copy(lastName = name) }

    /**
     * Applies the edit, then derives isEnabled in the same reduce so the flag always matches the
     * new names. For example, with a profile of Ivan / null / Petrov, clearing the middle name
     * compares "" with "" and leaves saving off. Changing the first name to "Oleg" turns it on,
     * and making the last name blank turns it off again. While editor.profile is null, changed is
     * false and saving stays off.
     */
    private fun change(edit: (FullNameEditingState) -> FullNameEditingState) = intent {
        reduce {
            val next = edit(state)
            val profile = editor.profile
            val changed = profile != null && (next.firstName != profile.firstName || next.lastName != profile.lastName ||
                next.middleName != profile.middleName.orEmpty())
            next.copy(isEnabled = changed && next.firstName.isNotBlank() && next.lastName.isNotBlank())
        }
    }

    fun onSaveClicked() = intent {
        // Switched off before the request so a second tap cannot start another save meanwhile.
        reduce { state.copy(isEnabled = false) }
        val name = state
        // Only the three name fields are replaced in the copy the editor passes in; the middle
        // name is sent exactly as typed.
        val saved = editor.save { it.copy(firstName = name.firstName, middleName = name.middleName, lastName = name.lastName) }
        // Any result other than Result.Success re-enables the button so the user can retry; the
        // typed names are kept.
        if (saved is Result.Success) postSideEffect(FullNameEditingEffect.Close) else reduce { state.copy(isEnabled = true) }
    }

    fun handleBackClick() = intent { postSideEffect(FullNameEditingEffect.Close) }
}
