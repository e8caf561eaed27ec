/*
 * Loads one marketplace offer by id into screen state, and opens map routes and phone calls for
 * it. Building the view model starts refresh, which fetches through the repository on the view
 * model's scope. On success the state holds the offer data; on failure the error goes to
 * handleError and the state becomes Empty. The route and call helpers only launch intents and
 * never touch state.
 */
package cards.baranka.presentation.screens.marketplace.offerdetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

import cards.baranka.data.dataModels.MarketplaseOfferData
import cards.baranka.data.repo.JpromoRepo
import cards.baranka.framework.Resource
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.handleError

import io.nlopez.smartlocation.SmartLocation

import kotlinx.coroutines.launch

class MarketplaceOfferDetailViewModel(
    val id: Int,
    val repo: JpromoRepo,
    val location: SmartLocation,
) : BaseViewModel<MarketplaceOfferDetailState>(MarketplaceOfferDetailState()) {

    init {
        refresh()
    }

    fun refresh() {
        scope.launch {
            repo.getOfferData(id)
                .onSuccess {
                    updateState {
                        state.copy(offerDetails = Resource.Success(it))
                    }
                }
                .onFailure {
                    handleError(it)
                    // Setting Empty here means the screen leaves Loading even when the fetch
                    // fails.
                    updateState {
                        state.copy(offerDetails = Resource.Empty)
                    }
                }
        }
    }

    fun showRoute(context: Context, coordinates: MarketplaseOfferData.Coordinates) = with(context) {
        // The route is built and opened only inside this callback, once a single location fix
        // arrives; that fix becomes the route's origin.
        location.location().oneFix().start { location ->
            val uri = Uri.parse("https://www.google.com/maps/dir/?api=1&origin=${location.latitude},${location.longitude}&destination=${coordinates.lat},${coordinates.lon}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            ContextCompat.startActivity(this, intent, null)
        }
    }

    fun makePhoneCall(context: Activity, number: String) = with(context) {
        // ACTION_CALL places the call directly, so Android requires the CALL_PHONE permission for
        // it.
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))
        ContextCompat.startActivity(this, intent, null)
    }
}
