/*
 * Banks-search screen that gives one view model to its base class as both the base view model and
 * the container host.
 */
package ru.selvotec.feature_requisites_impl.presentation.bankssearch

import androidx.fragment.app.createViewModelLazy
import fragment.BaseOrbitFragment
import javax.inject.Inject
import viewmodel.BaseViewModel
import viewmodel.OrbitViewModelFactory as ViewModelFactory

public class BanksSearchFragment : BaseOrbitFragment() {
	/**
	 * Must be injected before viewModel is first read, because the factory lambda uses it.
	 */
	@Inject
	lateinit var viewModelFactory: BanksSearchViewModel.Factory

	private val viewModel: BanksSearchViewModel by createViewModelLazy(
			BanksSearchViewModel::class,
			{ viewModelStore },
			{ defaultViewModelCreationExtras },
			{
				// Runs on the first viewModel access. requireArguments throws if the fragment has
				// no arguments, and an absent flag means false.
				val shouldSearchFpsBanks = requireArguments()
						.getBoolean("shouldSearchFpsBanks", false)

				ViewModelFactory {
					viewModelFactory.create(this@BanksSearchFragment, shouldSearchFpsBanks)
				}
				}
	)

	override fun baseViewModel(): BaseViewModel<*, *> = viewModel

	override fun requestKey(): String = "BANKS_SEARCH_REQUEST_ARG_KEY"

	override fun containerHost(): BanksSearchViewModel = viewModel
	}
