package applicationdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.container
import ru.zalsavel.feature_applications_api.domain.model.ApplicationModel
import viewmodel.BaseOrbitViewModel

sealed class ApplicationDetailsEffect {
    /** The application's order is shown where the user's orders are (the orders tab). */
    object OpenOrders : ApplicationDetailsEffect()
}

/** wallet2's sheet of one application, as the list gave it (the server sends no more about it; no receipt here). */
class ApplicationDetailsViewModel(val application: ApplicationModel) :
    BaseOrbitViewModel(), ContainerHost<ApplicationDetailsState, ApplicationDetailsEffect> {

    override val container: Container<ApplicationDetailsState, ApplicationDetailsEffect> = container(ApplicationDetailsState(receipt = null))

    fun onViewOrderDetailsClicked() = intent { postSideEffect(ApplicationDetailsEffect.OpenOrders) }

    class Factory(private val application: ApplicationModel) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ApplicationDetailsViewModel(application) as T
    }
}

/** An application's linked order: the server's application names none. */
val ApplicationModel.linkedOrder: Long? get() = null
