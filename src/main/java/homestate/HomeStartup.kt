package homestate

import common.CompanyInfo
import kotlinx.coroutines.CoroutineScope
import mvvm.updateState
import result.Result
import ru.selvotec.features.main.tabs.home.presentation.HomeViewModel

/**
 * The home tab's start: the toolbar shows the current company (its name and type; the chooser when there are others)
 * and the notifications' bell (the wallet's companies all have notifications).
 */
@Suppress("FunctionName")
fun HomeStartup(viewModel: HomeViewModel): suspend CoroutineScope.() -> Unit = {
    val companies = (viewModel.identificationInteractor.loadCompanyPage(1, false) as? Result.Success)?.data?.items.orEmpty()
    companies.firstOrNull { it.id == viewModel.identificationInteractor.currentCompanyId() }?.let { company ->
        updateState(viewModel.state, CompanyLoaded(CompanyInfo(company.title, company.companyType.title, companies.size > 1, true)))
    }
}
