/*
 * Bank search screen built on a shared search base fragment. It supplies the bank ViewModel as the
 * generic search model, plus a request key equal to the one RequisiteCreationFragment listens on.
 */
package ru.zalsavel.feature_requisites_impl.presentation.bankssearch

import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import p40.BaseFragment
import p40.SearchScreenViewModel
import tm.BanksSearchRepository
import x30.BanksSearchViewModel

@AndroidEntryPoint
class BanksSearchFragment : BaseFragment() {

    @Inject
    lateinit var repository: BanksSearchRepository

    /**
     * The ViewModel is scoped to the parent fragment, so both share one instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    override val viewModel: BanksSearchViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { defaultViewModelProviderFactory }
    )

    override val searchViewModel: SearchScreenViewModel
        get() = viewModel

    override fun getRequestKey(): String = "BANKS_SEARCH_REQUEST_ARG_KEY"
}
