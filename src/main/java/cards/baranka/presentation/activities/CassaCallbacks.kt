package cards.baranka.presentation.activities

import android.view.View
import android.widget.Toast
import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackClientCards
import cards.baranka.data.callbacks.ICallbackCreateClientCheck
import cards.baranka.data.dataModels.ApiResponseClientCards
import cards.baranka.data.dataModels.ApiResponseGetClientCheck
import cards.baranka.data.local.UserInfo

/** The driver's cards for CassaActivity: the one of its name is found and handed to each waiting caller (null if none). */
class CardsRequestCallback(private val repository: CassaActivity.CardsRepository) : ICallbackClientCards {
    override fun Success(cards: List<ApiResponseClientCards.CardInfo>) {
        UserInfo.clientCards = cards
        finish(repository.findCard(cards))
    }

    override fun fail(error: String) = finish(null)

    override fun error(throwable: Throwable) = finish(null)

    private fun finish(card: ApiResponseClientCards.CardInfo?) {
        repository.card = card
        repository.inProgress = false
        val waiting = repository.callbacks.toList()
        repository.callbacks.clear()
        waiting.forEach { it(card) }
    }
}

/** The check CassaActivity asked for: its screen closes once the check is made; a refusal is said. */
class CreateCheckCallback(private val activity: CassaActivity) : ICallbackCreateClientCheck {
    override fun Success(clientCheck: ApiResponseGetClientCheck.ClientCheck) {
        activity.findViewById<View>(R.id.cassa_loading).visibility = View.GONE
        activity.finish()
    }

    override fun fail(error: String) = say(error)

    override fun error(throwable: Throwable) = say(throwable.localizedMessage.orEmpty())

    private fun say(message: String) {
        activity.findViewById<View>(R.id.cassa_loading).visibility = View.GONE
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
