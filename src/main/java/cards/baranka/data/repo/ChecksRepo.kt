package cards.baranka.data.repo

import cards.baranka.data.dataModels.ClientChecks
import cards.baranka.data.server.RetrofitRunner
import cards.baranka.data.server.ZalsaVelService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The online checks of the cash register, over the Koin ZalsaVelService (repositoryModule).
 */
class ChecksRepo(
    private val zalsaVelService: ZalsaVelService,
    private val retrofitRunner: RetrofitRunner
) {
    /** The user's checks (getBClientChecks). */
    suspend fun getChecks(): Result<ClientChecks> = withContext(Dispatchers.IO) {
        retrofitRunner.executeForResponse { zalsaVelService.getBClientChecks().execute() }
    }
}
