package home

import android.content.Context
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import mvvm.BaseViewModel.MutableEvent
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import ru.selvotec.feature_balances_api.domain.model.BalanceModel
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_withdrawal_api.domain.model.WithdrawalSourceModel
import ru.selvotec.features.main.tabs.home.presentation.HomeAction
import ru.selvotec.features.main.tabs.home.presentation.HomeViewModel

/** The home tab's base: its ViewModel from the program's factory, its fields from the program, and its answers to the ViewModel's events. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun provideViewModel(): ViewModel

    private val homeViewModel get() = provideViewModel() as HomeViewModel

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    /** The screen's view hears the event while it exists. */
    fun <T> observe(event: MutableEvent<T>, observer: (T) -> Unit) = event.liveData.observe(viewLifecycleOwner) { observer(it) }

    fun showBalanceMessage(message: BalanceModel.MessageModel) {
        AlertDialog.Builder(requireContext()).setTitle(message.title).setMessage(message.description)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** The identification was rejected. */
    fun showBanner() = showBottomMessage(getString(R.string.home_identification_rejected))

    /** The legal form changed: the content is loaded again. */
    fun onLegalFormChanged() {
        homeViewModel.viewModelScope.launch { homeViewModel.loadContent(true) }
    }

    fun showError(@Suppress("UNUSED_PARAMETER") unit: Unit) {
        Toast.makeText(requireContext(), R.string.home_error, Toast.LENGTH_SHORT).show()
    }

    /** An application's details (a sheet over the tab). */
    fun onApplicationClick(application: ApplicationModel) {
        findNavController().navigate(R.id.applicationDetailsDialogFragment, androidx.core.os.bundleOf("APPLICATION_DETAILS_ITEM_ARG_KEY" to application))
    }

    fun handleAction(action: HomeAction) {
        when (action) {
            HomeAction.ChooseCompany -> requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.findNavController()?.navigate(R.id.companiesFragment)
        }
    }

    fun showBottomMessage(message: String) {
        Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
    }

    /** A balance's details. */
    fun openBalanceDetails(balance: BalanceModel) {
        findNavController().navigate(R.id.balanceDetailsFragment, androidx.core.os.bundleOf("balance" to balance))
    }

    /** The withdrawal from that balance. */
    fun openWithdrawal(source: WithdrawalSourceModel) {
        findNavController().navigate(R.id.withdrawal_graph, androidx.core.os.bundleOf("withdrawalSource" to source))
    }

    fun showWithdrawNotAllowedDialog(source: WithdrawalSourceModel) {
        AlertDialog.Builder(requireContext()).setTitle(source.name).setMessage(R.string.home_withdraw_not_allowed)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** A balance waits for the user's identification. */
    fun showIdentificationBanner(balanceState: Pair<BalanceModel, IdentificationState>) =
        showBottomMessage(getString(R.string.home_identification_needed, balanceState.first.title))

    /** The content was loaded again: the list shows from its top. */
    fun onRefresh(@Suppress("UNUSED_PARAMETER") unit: Unit) {
        view?.findViewById<RecyclerView>(R.id.rvContent)?.scrollToPosition(0)
    }

    /** The user's notifications, over the tabs. */
    fun onCompanyListClick() {
        findNavController().navigate(R.id.notificationsFragment)
    }
}
