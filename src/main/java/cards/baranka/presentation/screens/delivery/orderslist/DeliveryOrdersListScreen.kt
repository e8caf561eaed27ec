package cards.baranka.presentation.screens.delivery.orderslist

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import cards.baranka.R
import cards.baranka.data.dataModels.DeliveryOrders
import cards.baranka.data.dataModels.MarkerplaceOffers
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.custom_views.PaginalRenderView
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.screens.delivery.orderdetails.DeliveryOrderDetailsScreen
import cards.baranka.presentation.screens.delivery.orderslist.recycler.DeliveryOrdersListAdapterDelegate
import cards.baranka.presentation.screens.marketplace.offerslist.recycler.isSame
import cards.baranka.presentation.services.MyWorker
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class DeliveryOrdersListScreen : Screen() {

    companion object {
        fun getInstance(): DeliveryOrdersListScreen = DeliveryOrdersListScreen()
    }

    private val viewModel by lazy { getViewModel<DeliveryOrdersListViewModel> { parametersOf(id) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_orders_list_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startSendingLocation()

        requireView().findViewById<ImageButton>(R.id.nawDrawerBtn).setOnClickListener {
            (lifecycleActivity as? MainActivity)?.openNavDrawer()
        }

        // The light status bar flag needs API 23. onStop undoes both changes made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.white)
            requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        requireView().findViewById<PaginalRenderView>(R.id.paginalRenderViewDelivery).init(
                onRefresh = { viewModel.refresh() },
                onPaginate = { viewModel.loadNextPage() },
                isSame = { o, n -> o is DeliveryOrders.DeliveryOrderItem && n is DeliveryOrders.DeliveryOrderItem && o.id == n.id },
                delegates = arrayOf(DeliveryOrdersListAdapterDelegate { showDeliveryTaskDetails(it) }),
                emptyStateText = getString(R.string.no_delivery_orders)
        )
        viewModel.channel.observe(viewLifecycleOwner) {
            requireView().findViewById<PaginalRenderView>(R.id.paginalRenderViewDelivery).render(paginatorState)
        }
    }

    private fun startSendingLocation() {
        // 15 minutes is the shortest interval WorkManager allows for periodic work.
        val myWorkRequest = PeriodicWorkRequest.Builder(MyWorker::class.java, 15, TimeUnit.MINUTES)
                .addTag("MyWorker")
                .build()
        // The unique name with REPLACE keeps at most one location job. Each view creation cancels
        // the current schedule and restarts its 15-minute period.
        WorkManager.getInstance().enqueueUniquePeriodicWork("MyWorker", ExistingPeriodicWorkPolicy.REPLACE,
                myWorkRequest)
    }

    private fun showDeliveryTaskDetails(item: DeliveryOrders.DeliveryOrderItem) {
        // A null activity, as after detaching, makes the tap do nothing.
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            // The last two animations play when the details screen is popped off the back stack.
            it.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_out_right, R.anim.slide_in_right)
            it.replace(R.id.main_fragment_layout, DeliveryOrderDetailsScreen.getInstance(item.id))
            // Pressing back returns from the details screen to this list.
            it.addToBackStack(null)
            it.commit()
        }
    }

    override fun hide() {}

    override fun show() {}

    override fun isCurrentScreenVisible() = true

    /**
     * Restores the default status bar colour and icon style before stopping, so other screens do
     * not inherit the white bar.
     */
    override fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().window.decorView.systemUiVisibility = 0
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        }
        super.onStop()
    }
}
