package ru.selvotec.feature_orders_impl.orders.presentation.details

import androidx.lifecycle.ViewModel
import application.AppComponentImpl
import providers.ComponentProvider
import ru.selvotec.app.WalletApp
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import viewmodel.ViewModelHolder

/** Builds the sheet's view model for the order in its arguments ("order"), through the program's factory (the wallet's, wallet2's). */
class OrderDetailsViewModelHolder(private val fragment: OrderDetailsFragment) : ViewModelHolder {
    override fun create(): ViewModel {
        val order = requireNotNull(fragment.requireArguments().getParcelable<OrderModel>("order")) { "order must exist" }
        val app = fragment.requireActivity().application
        val factory = (app as? WalletApp)?.orderDetailsViewModelFactory
            ?: ((app as ComponentProvider).component() as AppComponentImpl).ordersScreens.orderDetailsViewModelFactory
        return factory.create(order)
    }
}
