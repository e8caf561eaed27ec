package presentation

import pincreate.PinCreateState
import ru.selvotec.core_utils.StringResource

/** The parts of the PIN creation state that its screen shows, each watched on its own. */
object PinLengthProperty : (PinCreateState) -> Int {
    override fun invoke(state: PinCreateState) = state.pin.length
}

/** The subtitle: the hint, or what went wrong. */
object PinErrorProperty : (PinCreateState) -> StringResource {
    override fun invoke(state: PinCreateState) = state.subtitle
}

object PinLoadingProperty : (PinCreateState) -> Boolean {
    override fun invoke(state: PinCreateState) = state.isLoading
}

/** The title, which says what the PIN is for. */
object PinTermsProperty : (PinCreateState) -> StringResource {
    override fun invoke(state: PinCreateState) = state.title
}
