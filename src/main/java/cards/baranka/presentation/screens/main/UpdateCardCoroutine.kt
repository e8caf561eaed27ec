package cards.baranka.presentation.screens.main

import cards.baranka.framework.arch.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the server to refresh the balance of the card [cardId] (updatebalanceclient); the screen
 * reloads the balances afterwards. A failure is told to the user.
 */
suspend fun updateCardCoroutine(viewModel: MainViewModel, cardId: String) {
    withContext(Dispatchers.IO) { viewModel.mainRepo.updateCardBalance(cardId) }
        .onFailure { handleError(it) }
}
