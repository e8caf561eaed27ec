/*
 * Runs the bank search for the search screen and keeps the last successful results, so that a
 * picked row can be turned back into a bank option. getItem reads those kept results, so it must
 * follow a search whose results held that row's id.
 */
package ru.selvotec.feature_requisites_impl.presentation.bankssearch

import android.os.Parcelable
import cards.baranka.R
import com.squareup.moshi.Moshi
import l00.BaseSearchViewModel
import l00.SearchState
import result.Result
import result.resultOf
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_requisites_api.domain.model.BanksDictionaryModel
import ru.selvotec.feature_requisites_impl.data.RequisitesApi
import ru.selvotec.feature_requisites_impl.data.model.BankResp
import ru.selvotec.feature_search.search.presentation.model.SearchResultItem
import viewmodel.BaseViewModel

/**
 * The banks whose name or BIK holds the query (`GET api/v1/banks?query=&fps=`, those of the fast payments system only
 * when [shouldSearchFpsBanks]); a picked one goes back as a bank option (its BIK, or its fast payments id, and name).
 */
class BanksSearchViewModel(
    private val api: RequisitesApi,
    private val moshi: Moshi,
    private val shouldSearchFpsBanks: Boolean,
) : BaseSearchViewModel(), BaseViewModel<SearchState, Unit> {

    fun interface Factory {
        fun create(fragment: BanksSearchFragment, shouldSearchFpsBanks: Boolean): BanksSearchViewModel
    }

    private var banks: List<BankResp> = emptyList()

    override fun getSearchHint(): StringResource = R.string.search_query_hint.toStringResource()

    /**
     * Row ids are bank ids as text, and first throws NoSuchElementException when no kept bank
     * matches. With the fast payments flag the option carries that id, otherwise the BIK.
     */
    override fun getItem(id: String): Parcelable = banks.first { it.id.toString() == id }.let { bank ->
        BanksDictionaryModel.BankOptionModel(if (shouldSearchFpsBanks) bank.id.toString() else bank.bik, bank.name)
    }

    override suspend fun search(query: String, onResult: (List<SearchResultItem>) -> Unit, onError: () -> Unit) {
        // An empty query clears the rows without a server call, while a query of spaces is still
        // sent.
        if (query.isEmpty()) return onResult(emptyList())
        when (val result = resultOf(moshi) { api.searchBanks(query, shouldSearchFpsBanks) }) {
            is Result.Success -> {
                // Replaced only on success, so after a failure getItem still reads the earlier
                // results.
                banks = result.data
                // Subtitle example: BIK 123456789 in city Kazan reads "123456789, Kazan".
                onResult(banks.map { SearchResultItem(it.id.toString(), it.name, "${it.bik}, ${it.city}".toStringResource()) })
            }
            else -> onError()
        }
    }
}
