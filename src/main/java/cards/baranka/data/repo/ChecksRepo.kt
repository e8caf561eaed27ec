package cards.baranka.data.repo

import cards.baranka.data.server.RetrofitRunner
import cards.baranka.data.server.ZalsaVelService

/**
 * The online checks of the cash register, over the Koin ZalsaVelService (repositoryModule).
 * Its requests belong to the check list screen, which is not in the build yet.
 */
class ChecksRepo(
    private val zalsaVelService: ZalsaVelService,
    private val retrofitRunner: RetrofitRunner
)
