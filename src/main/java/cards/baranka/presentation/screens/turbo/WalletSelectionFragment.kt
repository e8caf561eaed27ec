/*
 * Shows the user's payment accounts as a single-select list. When the view is created, it first
 * finds the views. It then asks refuelApi for the accounts, passing the phone, device ID and
 * customer ID. Last, it sets up the back button. Only a successful response builds the adapter and
 * a selection tracker keyed by stable Long IDs; failed requests are only logged. The back button
 * and the adapter's callback both leave the screen by popping the back stack.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StableIdKeyProvider
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.refuel.RefuelPaymentAccountsWrapper
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.RefuelOrder
import cards.baranka.data.local.UserInfo
import cards.baranka.framework.extensions.hideKeyboard
import cards.baranka.presentation.utils.toBigDecimalSafe
import timber.log.Timber

class WalletSelectionFragment : BaseRefuelFragment() {

    private lateinit var btnBack: ImageButton
    private lateinit var itemsList: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.refuel_wallet_selection, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // initElements must run first, because it assigns the lateinit views that the later steps
        // and the network callback read.
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        btnBack = view.findViewById(R.id.gas_station_info_layout_back)
        itemsList = view.findViewById(R.id.wallet_list_container)
    }

    override fun bindData(view: View) {
        getPaymentAccountsFromServer()
    }

    private fun getPaymentAccountsFromServer() {
        refuelApi.getRefuelPaymentAccounts(
            UserInfo.phone,
            DeviceInfo.deviceId,
            UserInfo.customerId,
            object : BaseCallback<RefuelPaymentAccountsWrapper>() {

                override fun success(data: RefuelPaymentAccountsWrapper) {
                    // The layout manager and adapter are set only on success, so after a failed
                    // request the list stays empty.
                    itemsList.layoutManager = LinearLayoutManager(context)
                    // The adapter gets the account items, the order amount converted by
                    // toBigDecimalSafe, and a lambda that calls goBack.
                    val adapter = WalletAdapter(
                        context,
                        data.items,
                        toBigDecimalSafe(RefuelOrder.orderAmount)
                    ) { goBack() }
                    itemsList.adapter = adapter
                    // SelectionTracker.Builder reads the adapter from the list, so the adapter
                    // must be attached above. The single-anything predicate allows only one
                    // selected row at a time.
                    val tracker: SelectionTracker<Long> = SelectionTracker.Builder<Long>(
                        "mySelection",
                        itemsList,
                        StableIdKeyProvider(itemsList),
                        WalletItemDetailsLookup(itemsList),
                        StorageStrategy.createLongStorage()
                    ).withSelectionPredicate(
                        SelectionPredicates.createSelectSingleAnything()
                    ).build()
                    adapter.tracker = tracker
                }

                override fun fail(error: String) {
                    Timber.e("Fail get gas stations info request: $error")
                }

                override fun error(throwable: Throwable) {
                    Timber.e("Fail get gas stations info request: $throwable")
                }
            })
    }

    fun goBack(){
        // Pops only if a back stack entry exists; the !! throws when the fragment has no
        // fragmentManager, for example after it is detached.
        if (fragmentManager!!.getBackStackEntryCount() > 0) {
            fragmentManager?.popBackStack()
        }
    }

    override fun bindListeners(view: View) {
        hideKeyboard(view)

        btnBack.setOnClickListener {
            goBack()
        }
    }
}
