package popup

import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.squareup.moshi.Moshi
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.zalsavel.feature_pop_up_impl.data.PopUpApi
import ru.zalsavel.feature_pop_up_impl.data.model.PopUpResp
import ru.zalsavel.feature_pop_up_impl.databinding.FragmentPopUpBinding
import ru.zalsavel.feature_pop_up_impl.presentation.PopUpEffect
import work.upstarts.editorjskit.models.data.EJHeaderData
import work.upstarts.editorjskit.models.data.EJListData
import work.upstarts.editorjskit.models.data.EJParagraphData

/** The pop-up: title, its text's rows, the buttons' titles (none: no button), whether its content is in. */
data class PopUpState(
    val title: CharSequence? = null,
    val items: List<Any> = emptyList(),
    val mainTitle: CharSequence? = null,
    val secondaryTitle: CharSequence? = null,
    val isContentShown: Boolean = false,
)

/** The state's parts, as the screen watches them. */
object ListSection : (PopUpState) -> CharSequence? { override fun invoke(state: PopUpState) = state.title }
object HeaderSection : (PopUpState) -> Boolean { override fun invoke(state: PopUpState) = state.mainTitle != null }
object AccessorySlot : (PopUpState) -> List<Any> { override fun invoke(state: PopUpState) = state.items }
object ButtonSection : (PopUpState) -> CharSequence? { override fun invoke(state: PopUpState) = state.mainTitle }
object RoleAccessorySlot : (PopUpState) -> Boolean { override fun invoke(state: PopUpState) = state.secondaryTitle != null }
object ContentSection : (PopUpState) -> Boolean { override fun invoke(state: PopUpState) = state.isContentShown }

/**
 * A pop-up of the server (argument "type", else the one it says the user should see, `GET api/v1/pop-ups/current`
 * `{"type"}`): `GET api/v1/pop-ups/<type>` (`{"type","image":{...},"title","body":{"blocks":[...]},
 * "primary_button":{"title","link"},"secondary_button":{...}}`). A button opens its link and closes the pop-up.
 */
class RoleBinding(handle: SavedStateHandle, private val api: PopUpApi, private val moshi: Moshi) :
    ViewModel(), ContainerHost<PopUpState, PopUpEffect> {

    private var popUp: PopUpResp? = null

    override val container: Container<PopUpState, PopUpEffect> = container(PopUpState()) {
        val type = handle.get<String>("type") ?: (resultOf(moshi) { api.shouldShow() } as? Result.Success)?.data?.type
        val loaded = type?.let { (resultOf(moshi) { api.getPopUp(it) } as? Result.Success)?.data }
            ?: return@container postSideEffect(PopUpEffect.Close(null))
        popUp = loaded
        reduce {
            PopUpState(loaded.title, loaded.body.blocks.mapNotNull { block ->
                when (val data = block.data) {
                    is EJParagraphData -> data.text
                    is EJHeaderData -> data.text
                    is EJListData -> data.items.joinToString("\n") { "• $it" }
                    else -> null
                }
            }, loaded.primaryButton?.title, loaded.secondaryButton?.title, isContentShown = true)
        }
    }

    fun onMainAction() = intent { postSideEffect(PopUpEffect.Close(popUp?.primaryButton?.link)) }

    fun onSecondaryAction() = intent { postSideEffect(PopUpEffect.Close(popUp?.secondaryButton?.link)) }

    fun onClose() = intent { postSideEffect(PopUpEffect.Close(null)) }
}

/** The bottom button shows only while the text runs past the screen (the main action is then out of sight). */
class PopUpLayoutListener(private val screen: FragmentPopUpBinding) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val overflows = screen.list.canScrollVertically(1)
        if (screen.buttonLayout.root.isVisible != overflows) screen.buttonLayout.root.isVisible = overflows
    }
}
