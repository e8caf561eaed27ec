package homestate

import kotlinx.coroutines.CoroutineScope
import mvvm.updateState
import ru.selvotec.features.main.tabs.home.presentation.HomeViewModel

/**
 * The home tab's start: the toolbar shows the current company (its name and type; the chooser when there are others)
 * and the notifications' bell (the wallet's companies all have notifications).
 */
@Suppress("FunctionName")
fun HomeStartup(viewModel: HomeViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.identificationInteractor.currentCompanyInfo()?.let { updateState(viewModel.state, CompanyLoaded(it)) }
}
