package infomessage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.core.presentation.model.InfoMessageModel
import ru.zalsavel.feature_info_message.presentation.InfoMessageEffect

/** The message the screen shows (its argument "content"). */
data class InfoMessageState(val content: InfoMessageModel?)

/** A message (title, icon, text, button) its caller gives; its button or back closes it, and the caller hears of it. */
class InfoMessageViewModel(handle: SavedStateHandle) : ViewModel(), ContainerHost<InfoMessageState, InfoMessageEffect> {

    override val container: Container<InfoMessageState, InfoMessageEffect> =
        container(InfoMessageState(handle.get<InfoMessageModel>("content")))

    private val requestKey: String? = handle["requestKey"]

    fun onActionClicked() = intent { postSideEffect(InfoMessageEffect.Close(requestKey, confirmed = true)) }

    fun onBackClicked() = intent { postSideEffect(InfoMessageEffect.Close(requestKey, confirmed = false)) }
}
