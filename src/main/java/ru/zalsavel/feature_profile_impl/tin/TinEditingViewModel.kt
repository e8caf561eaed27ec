/*
 * Edits the profile's INN through a shared ProfileEditor that loads the profile on creation and
 * saves an edited copy. Each change re-checks the text, allowing a save only for 10 or 12 digits
 * that differ from the loaded INN. Save disables the button while the request runs, closes on
 * success and re-enables on failure.
 */
package ru.zalsavel.feature_profile_impl.tin

import androidx.lifecycle.ViewModel
import editing.ProfileEditor
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result

/** The INN being typed (10 or 12 digits); it can be saved when it differs from the profile's. */
data class TinEditingState(val tin: String = "", val isEnabled: Boolean = false)

/**
 * Posted after a successful save and on back; either way the screen closes.
 */
sealed class TinEditingEffect {
    object Close : TinEditingEffect()
}

/** The profile's INN, saved with the other details unchanged. */
class TinEditingViewModel(private val editor: ProfileEditor) : ViewModel(), ContainerHost<TinEditingState, TinEditingEffect> {

    /**
     * A null from editor.load() leaves the field empty; a null INN shows as empty text.
     */
    override val container: Container<TinEditingState, TinEditingEffect> = container(TinEditingState(), onCreate = {
        editor.load()?.let { profile -> reduce { state.copy(tin = profile.inn.orEmpty()) } }
    })

    /**
     * For example, "1234567890" enables saving if the profile's INN is different, while "12345"
     * (wrong length), "12345678901" (11 digits) or a value equal to the current INN does not. With
     * no profile loaded, saving stays off.
     */
    fun onTinChanged(tin: String) = intent {
        reduce {
            state.copy(tin = tin, isEnabled = editor.profile != null && tin != editor.profile?.inn &&
                (tin.length == 10 || tin.length == 12) && tin.all { it.isDigit() })
        }
    }

    fun onSaveClicked() = intent {
        // Disabled first so a repeated tap cannot send a second save while this one runs.
        reduce { state.copy(isEnabled = false) }
        val tin = state.tin
        // Only the inn field of the editor's copy changes. Failure re-enables the button and keeps
        // the typed text.
        if (editor.save { it.copy(inn = tin) } is Result.Success) postSideEffect(TinEditingEffect.Close)
        else reduce { state.copy(isEnabled = true) }
    }

    fun handleBackClick() = intent { postSideEffect(TinEditingEffect.Close) }
}
