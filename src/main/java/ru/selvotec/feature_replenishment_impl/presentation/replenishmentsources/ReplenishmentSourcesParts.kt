package ru.selvotec.feature_replenishment_impl.presentation.replenishmentsources

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import balances.BalanceRepository
import base.injectDependencies
import cards.baranka.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import diff.DiffItem
import money.MoneyFormatter
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import adapter.ReplenishmentSourceItem
import ru.selvotec.feature_replenishment_impl.domain.model.ReplenishmentSource
import viewmodel.BaseViewModel

/** A bottom sheet of the top-up with its layout; the program fills its fields as it attaches. */
internal abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId) {

    abstract fun getViewModel(): BaseViewModel<*, *>

    override fun onAttach(context: Context) {
        injectDependencies(context)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)
}

data class ReplenishmentSourcesState(val isLoading: Boolean = true, val sources: List<DiffItem> = emptyList())

sealed class ReplenishmentSourcesEffect {
    data class SourceSelected(val source: ReplenishmentSource) : ReplenishmentSourcesEffect()
    /** The company's balances could not be loaded. */
    object LoadFailed : ReplenishmentSourcesEffect()
}

/**
 * Where a top-up's money may come from (the screen knows its ViewModel under this name): the company's balances that
 * allow transfers (`GET api/v1/companies/<id>/balances`) but the one topped up, and a bank card when card payments are
 * available.
 */
internal class RequisiteCreationViewModel(
    private val exclusiveBalanceId: Long,
    private val isAcquiringAvailable: Boolean,
    private val balances: BalanceRepository,
    private val bankCardTitle: String,
) : ViewModel(), BaseViewModel<ReplenishmentSourcesState, ReplenishmentSourcesEffect> {

    fun interface Factory {
        fun create(): RequisiteCreationViewModel
    }

    private var found: List<ReplenishmentSource> = emptyList()

    override val container = container<ReplenishmentSourcesState, ReplenishmentSourcesEffect>(ReplenishmentSourcesState()) {
        val loaded = balances.loadBalances()
        if (loaded !is Result.Success) postSideEffect(ReplenishmentSourcesEffect.LoadFailed)
        val others = (loaded as? Result.Success)?.data.orEmpty().filter { it.id != exclusiveBalanceId && it.isTransferAllowed }
        found = others.map { ReplenishmentSource.Balance(it) } + listOfNotNull(ReplenishmentSource.BankCard.takeIf { isAcquiringAvailable })
        reduce {
            ReplenishmentSourcesState(false, found.map { source ->
                when (source) {
                    is ReplenishmentSource.Balance ->
                        ReplenishmentSourceItem(source.balance.id, source.balance.title, MoneyFormatter.format(source.balance.balance))
                    ReplenishmentSource.BankCard -> ReplenishmentSourceItem(BANK_CARD_ID, bankCardTitle, "")
                }
            })
        }
    }

    /** The source tapped (a balance's id, or [BANK_CARD_ID]) goes back to the top-up. */
    fun selectSource(id: Long) = intent {
        val source = found.firstOrNull { (it as? ReplenishmentSource.Balance)?.balance?.id ?: BANK_CARD_ID == id } ?: return@intent
        postSideEffect(ReplenishmentSourcesEffect.SourceSelected(source))
    }

    companion object {
        const val BANK_CARD_ID = -1L
    }
}
