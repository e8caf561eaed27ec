/*
 * Koin module that registers the repository layer as singletons. Each one is built on its first
 * request, and its constructor arguments come from the container through get(). One RetrofitRunner
 * is shared by TaxiRepo, ChecksRepo and JpromoRepo.
 */
package cards.baranka.di

import cards.baranka.data.repo.ChecksRepo
import cards.baranka.data.repo.JpromoRepo
import cards.baranka.data.repo.MainRepo
import cards.baranka.data.repo.TaxiRepo
import cards.baranka.data.repo.TicketsRepo
import cards.baranka.data.server.RetrofitRunner

import org.koin.dsl.module

val repositoryModule = module {

    single {
        RetrofitRunner()
    }

    single {
        // Both arguments are matched by parameter type when MainRepo is first created.
        MainRepo(get(), get())
    }

    single {
        TicketsRepo()
    }

    single {
        TaxiRepo(
            restApiOld = get(),
            restApiV2 = get(),
            retrofitRunner = get()
        )
    }

    single {
        ChecksRepo(
            zalsaVelService = get(),
            retrofitRunner = get()
        )
    }

    single {
        JpromoRepo(
            restApi = get(),
            retrofitRunner = get()
        )
    }
}
