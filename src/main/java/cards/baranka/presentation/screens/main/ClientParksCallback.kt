package cards.baranka.presentation.screens.main

import cards.baranka.data.callbacks.ICallbackParks
import cards.baranka.data.dataModels.ClientPark
import cards.baranka.data.local.UserInfo
import timber.log.Timber

/** Keeps the first of the user's parks as the customer later requests are made for. */
class ClientParksCallback : ICallbackParks {
    override fun Success(response: List<ClientPark>) {
        response.firstOrNull()?.let { UserInfo.customerId = it.customerId }
    }

    override fun fail(error: String) {
        Timber.tag("MAIN_SCREEN").e("getClientParks fail $error")
    }

    override fun error(throwable: Throwable) {
        Timber.tag("MAIN_SCREEN").e("getClientParks error $throwable")
    }
}
