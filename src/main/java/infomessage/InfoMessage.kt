package infomessage

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_info_message.presentation.InfoMessageEffect

/** The message shown (argument `infoMessage`: the wallet's or wallet2's InfoMessageModel). */
data class InfoMessageState(val content: Parcelable? = null)

/** A result message: its button (or the cross) closes it and tells the caller whether the button was tapped. */
class InfoMessageViewModel(handle: SavedStateHandle) : ViewModel(), ContainerHost<InfoMessageState, InfoMessageEffect> {

    override val container = container<InfoMessageState, InfoMessageEffect>(InfoMessageState(handle.get<Parcelable>("infoMessage")))

    fun onActionClicked() = intent { postSideEffect(InfoMessageEffect.Close(wasAction = true)) }

    fun onCloseClicked() = intent { postSideEffect(InfoMessageEffect.Close(wasAction = false)) }
}
