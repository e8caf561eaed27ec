package cards.baranka.presentation.screens.main

import android.location.Location
import cards.baranka.data.repo.MainRepo
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.handleError
import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.nlopez.smartlocation.SmartLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A view model class that represents the main screen of the app.
 *
 * @param mainRepo The main repository for the app.
 * @param location The SmartLocation object for the device's location.
 */
class MainViewModel (
        val mainRepo: MainRepo,
        val location: SmartLocation

) : BaseViewModel<MainViewState>(MainViewState()) {

  /**
   * Called when the permission to access the device's location is granted.
   *
   * This method starts a location request to the SmartLocation object and sends the location data to the server.
   */
  fun onPermissionGranted() {
    // oneFix asks for a single update, so each permission grant sends at most one position.
    location.location().oneFix().start(OnLocationUpdatedListener {
      sendLocationToServer(it)
    })
  }

  /**
   * Sends the current location data to the server.
   *
   * @param location The location object containing the latitude and longitude coordinates.
   */
  private fun sendLocationToServer(location: Location) {
    scope.launch {
      withContext(Dispatchers.IO) {

        // Coordinates go as Double.toString text, e.g. 55.75 becomes "55.75", but 0.0001 becomes
        // "1.0E-4".
        mainRepo.updateLocationData(location.latitude.toString(),location.longitude.toString())
              .onFailure {
                // The failure arrives on an IO thread, so handleError is moved back to Main.
                withContext(Dispatchers.Main){handleError(it)}
              }
          }
        }

  }

  /**
   * Updates the card for the user.
   *
   * @param cardId The ID of the card to update.
   */
  fun updateCard(cardId: String){
    scope.launch{updateCardCoroutine(this@MainViewModel, cardId)}
  }

}
