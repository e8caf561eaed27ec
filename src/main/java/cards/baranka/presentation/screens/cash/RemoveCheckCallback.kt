package cards.baranka.presentation.screens.cash

import cards.baranka.data.callbacks.ICallbackRemoveClientCheck
import timber.log.Timber

/** The answer to a check's removal (the screens have moved on already): logged. */
internal class RemoveCheckCallback(private val listener: CheckDeleteClickListener) : ICallbackRemoveClientCheck {
    override fun Success() {
        Timber.tag("CashQRScreen").i("check removed")
    }

    override fun fail(error: String?) {
        Timber.tag("CashQRScreen").e("check not removed: $error")
    }

    override fun error(throwable: Throwable?) {
        Timber.tag("CashQRScreen").e("check not removed: $throwable")
    }
}
