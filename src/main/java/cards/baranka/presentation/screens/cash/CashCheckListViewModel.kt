/*
 * Starts in Loading and runs the first load from init. Each refresh replaces the state with the
 * repo's result, worked out on the IO dispatcher.
 */
package cards.baranka.presentation.screens.cash

import cards.baranka.data.dataModels.ClientChecks
import cards.baranka.data.repo.ChecksRepo
import cards.baranka.framework.Resource
import cards.baranka.framework.arch.BaseViewModel

/** The online checks of the cash register (getBClientChecks), loaded at once and on [refresh]. */
class CashCheckListViewModel(
    private val checksRepo: ChecksRepo
) : BaseViewModel<Resource<List<ClientChecks.Response.Item>>>(Resource.Loading) {

    init {
        refresh()
    }

    fun refresh() {
        onIo {
            state = checksRepo.getChecks().fold(
                { checks ->
                    val items = checks.response?.items.orEmpty()
                    // A null response or an empty item list both become Empty, so Success always
                    // carries at least one check.
                    if (items.isEmpty()) Resource.Empty else Resource.Success(items)
                },
                { Resource.Error(it) }
            )
        }
    }
}
