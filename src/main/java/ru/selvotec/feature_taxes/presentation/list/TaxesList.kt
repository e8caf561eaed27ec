/*
 * Holds the pieces of the taxes list screen, from the network call to the rows. TaxesApi fetches
 * one page. TaxesInteractor wraps the call, turns the response into TaxModel values with a page
 * count, and sorts each failure into an ApiFailure kind. A tax becomes a TaxItem row through
 * toViewModel and is drawn by taxItemDelegate, while EmptyTaxesItem stands for an empty list.
 * BaseOrbitFragment and PagingScrollListener pass a pull to refresh, and a scroll near the end, to
 * TaxesViewModel's refresh and loadMore; opening a tax goes through TaxesFragmentDirections.
 */
package ru.selvotec.feature_taxes.presentation.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseOrbitViewModel
import base.showViewEvents
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.squareup.moshi.Moshi
import diff.DiffItem
import java.math.BigDecimal
import retrofit2.HttpException
import retrofit2.http.GET
import retrofit2.http.Query
import ru.selvotec.core.data.entity.Items
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.core_domain.model.ApiFailure
import ru.selvotec.core_domain.model.ApiResult
import ru.selvotec.feature_taxes.data.entity.TaxResp
import ru.selvotec.feature_taxes.domain.model.TaxModel
import ru.zalsavel.core.presentation.model.LoadingState
import result.Result
import result.resultOf
import apiresult.ApiResult as RequestFailure

/** The taxes' screen: its rows, whether the first page loads, whether a pull's reload runs. */
data class TaxesState(val items: List<DiffItem>, val loadingState: LoadingState, val isRefreshing: Boolean)

/**
 * The screen's only effect: opening a tax period's details.
 */
sealed class TaxesEffect {
    data class OpenTax(val tax: TaxModel) : TaxesEffect()
}

/** A tax period's row. */
data class TaxItem(val tax: TaxModel, val title: String, val amount: String) : DiffItem {
    /**
     * Rows count as the same when their period values are equal, even if the amounts changed.
     */
    override fun areItemsTheSame(other: DiffItem) = other is TaxItem && other.tax.period.value == tax.period.value
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** No taxes. */
object EmptyTaxesItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

/**
 * 1000 prints as "1000" and 99.90 as "99.9": trailing zeros go, and exponent notation never
 * appears.
 */
internal fun BigDecimal.text() = stripTrailingZeros().toPlainString()

/** A tax period as its row shows it: the period and the tax to pay (the real amount, else the estimate). */
fun TaxModel.toViewModel(): DiffItem = TaxItem(this, period.title, (if (realAmount.signum() != 0) realAmount else preAmount).text())

fun taxItemDelegate(onClick: (TaxModel) -> Unit) = adapterDelegate<TaxItem, DiffItem>(R.layout.item_tax) {
    // The listener reads item when clicked, so it reports whichever tax the holder is bound to at
    // that moment.
    itemView.setOnClickListener { onClick(item.tax) }
    bind {
        itemView.findViewById<TextView>(R.id.tvTaxTitle).text = item.title
        itemView.findViewById<TextView>(R.id.tvTaxAmount).text = item.amount
    }
}

/** "No taxes yet". */
class EmptyItemDelegate : AdapterDelegate<List<DiffItem>>() {
    override fun isForViewType(items: List<DiffItem>, position: Int) = items[position] === EmptyTaxesItem
    /**
     * The text is fixed, so onBindViewHolder has nothing to do; the padding of 48 is in pixels.
     */
    override fun onCreateViewHolder(parent: android.view.ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setText(R.string.taxes_empty); setPadding(48, 48, 48, 48) }) {}
    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = Unit
}

/** The taxes' screen: its view model from the program's factory; a pull reloads, the arrow goes back. */
abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    /**
     * The event wiring, the refresh and the paging calls all use whatever this returns.
     */
    abstract fun provideViewModel(): BaseOrbitViewModel

    /** Whether the next page loads near the list's end. */
    open fun isPagingEnabled() = true

    /**
     * View models asked of this fragment are built by the activity's factory but kept in the
     * fragment's own store.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewEvents(provideViewModel())
    }

    fun onNavigationClick() {
        findNavController().navigateUp()
    }

    fun onRefresh() {
        (provideViewModel() as TaxesViewModel).refresh()
    }
}

/** Near the list's end the next page is asked for, when the screen pages. */
class PagingScrollListener(private val layoutManager: LinearLayoutManager, private val fragment: BaseOrbitFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Fires while scrolling down with the last visible row within three of the end: with 20
        // rows, positions 17 to 19 qualify. Each such scroll event calls loadMore again.
        if (dy > 0 && fragment.isPagingEnabled() && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) {
            (fragment.provideViewModel() as TaxesViewModel).loadMore()
        }
    }
}

/** A tax period opens its details (argument TAXES_DETAILS_ARGUMENT_KEY). */
object TaxesFragmentDirections {
    /**
     * bundleOf accepts the TaxModel only if a Bundle can hold its type, else it throws; the
     * reading side must use the same key.
     */
    fun actionTaxesToTaxDetails(tax: TaxModel): NavDirections = object : NavDirections {
        override val actionId = R.id.action_taxes_to_tax_details
        override val arguments = bundleOf("TAXES_DETAILS_ARGUMENT_KEY" to tax)
    }
}

/** The user's taxes, a page (1-based) at a time: `GET api/v1/taxes?page=` → `{"items":[tax],"meta":{"last_page"}}`. */
interface TaxesApi {
    @GET("api/v1/taxes")
    suspend fun getTaxes(@Query("page") page: Int): Items<TaxResp>
}

/** A page of taxes and how many pages there are. */
data class TaxesPage(val items: List<TaxModel>, val totalPages: Int)

class TaxesInteractor(private val api: TaxesApi, private val moshi: Moshi) {
    /**
     * resultOf runs the call and turns its outcome into a Result. Without meta, the requested page
     * counts as the last one: page 3 gives totalPages 3.
     */
    suspend fun getTaxes(page: Int): ApiResult<TaxesPage> = when (val result = resultOf(moshi) { api.getTaxes(page) }) {
        is Result.Success -> ApiResult.Success(TaxesPage(result.data.items.orEmpty().map { it.toModel() }, result.data.meta?.lastPage ?: page))
        Result.Loading -> ApiResult.Loading
        is Result.Failure -> ApiResult.Error(
            when (val error = result.error) {
                is RequestFailure.ValidationFailure -> ApiFailure.Api(error.model)
                // A network failure maps directly; a thrown HttpException becomes Http, and any
                // other throwable becomes Other.
                RequestFailure.NetworkFailure -> ApiFailure.Network
                is RequestFailure.ExceptionFailure -> if (error.throwable is HttpException) ApiFailure.Http(error.throwable) else ApiFailure.Other(error.throwable)
                // Cancellation has no kind of its own and is reported as Other.
                RequestFailure.CancelledFailure -> ApiFailure.Other(IllegalStateException("cancelled"))
            }
        )
    }

    /**
     * An agent's absent name becomes an empty string; the period and amounts are passed over as
     * they are.
     */
    private fun TaxResp.toModel() = TaxModel(
        TaxModel.PeriodModel(period.value, period.title), preAmount, realAmount, payedAmount, refund,
        agents.map { TaxModel.AgentsModel(Agent(it.agent.id, it.agent.name.orEmpty()), it.preAmount, it.realAmount, it.payedAmount, it.refund) },
    )
}
