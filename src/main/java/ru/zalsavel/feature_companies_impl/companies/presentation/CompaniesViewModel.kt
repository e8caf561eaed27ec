package ru.zalsavel.feature_companies_impl.companies.presentation

import androidx.lifecycle.ViewModel
import identification.IdentificationRepository
import items.CompanyItem
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result

/** wallet2's companies screen: the user's companies from the server (the whole list at once); a pick becomes the current company. */
class CompaniesViewModel(private val repository: IdentificationRepository) : ViewModel(), ContainerHost<CompaniesState, CompaniesEffect> {

    override val container: Container<CompaniesState, CompaniesEffect> =
        container(CompaniesState(isRefreshing = true, companies = emptyList(), isEmpty = false)) { load() }

    private suspend fun load() = intent {
        val result = repository.loadCompanyPage(1, true)
        val companies = when (result) {
            is Result.Success -> result.data.items.map { CompanyItem(it.id, it.title, it.companyType.title) }
            else -> emptyList<CompanyItem>().also { postSideEffect(CompaniesEffect.LoadFailed) }
        }
        reduce { state.copy(isRefreshing = false, companies = companies, isEmpty = result is Result.Success && companies.isEmpty()) }
    }

    /** A pull on the list: the companies again. */
    fun refresh() = intent {
        reduce { state.copy(isRefreshing = true) }
        load()
    }

    /** The picked company becomes the current one and the caller hears of it (it checks the company's agreements). */
    fun selectCompany(companyId: Long) = intent {
        repository.selectCompany(companyId)
        postSideEffect(CompaniesEffect.CompanyChosen(companyId))
    }

    /** The current company's agreements of that type are signed: the caller hears of the company. */
    fun agreementsSigned(type: AgreementType) = intent {
        postSideEffect(CompaniesEffect.CompanyChosen(repository.currentCompanyId()))
    }
}

/** The companies screen: the rows, the pull spinner, whether there is none. */
data class CompaniesState(val isRefreshing: Boolean, val companies: List<CompanyItem>, val isEmpty: Boolean)

/** What the companies screen's presenter does. */
sealed class CompaniesEffect {
    data class CompanyChosen(val companyId: Long) : CompaniesEffect()
    /** The companies could not be loaded. */
    object LoadFailed : CompaniesEffect()
}

/** The agreements a company asks to sign, by the result key of their screen. */
enum class AgreementType { PERSONAL_DATA, AGENT_AGREEMENTS }
