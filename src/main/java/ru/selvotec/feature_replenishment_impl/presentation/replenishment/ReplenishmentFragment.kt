/*
 * Shows the replenishment form as a RecyclerView list and connects it to ReplenishmentViewModel in
 * both directions. Input from the list's sum, side and email delegates and from the action button
 * goes to view model handlers. Each new state goes through a ModelWatcher, which updates the list
 * and the button. Side effects open the sources screen or the info graph, close the screen, or
 * launch the acquiring payment form. The result listeners and the payment launcher are registered
 * in onCreate, so results from those screens reach the view model later.
 */
package ru.selvotec.feature_replenishment_impl.presentation.replenishment

import acquiring.AcquiringScreen
import acquiringimpl.AcquiringScreenImpl
import acquiringimpl.PaymentOptionsSetup

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import clicks.setOnThrottledClickListener as andProcessOnClick

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

import base.DiffItemCallback as ListItemDiffCallback
import ru.selvotec.core.presentation.ViewModelFactory

import decoration.InsetDividerDecoration
import decoration.ItemSpacingDecoration

import dimension.dp

import fields.emailFieldDelegate
import fields.sumFieldDelegate
import fields.textItemDelegate

import diff.DiffItem as ListItem

import javax.inject.Inject

import modelwatcher.ByValue as DefaultDiff
import com.badoo.mvicore.ModelWatcher

import navigation.navigateSafe
import navigation.navigateSafeWithOptions

import org.orbitmvi.orbit.viewmodel.observe

import replenishment.ReplenishmentState
import replenishment.RequisiteCreationFragment

import ru.selvotec.core.databinding.FragmentRecyclerviewActionBinding
import ru.selvotec.feature_replenishment_impl.domain.model.ReplenishmentSource
import ru.selvotec.feature_replenishment_impl.presentation.replenishment.delegate.model.ReplenishmentSideItem
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.redesign.mainform.MainFormLauncher

import side.replenishmentSideDelegate

import extensions.hideKeyboard

class ReplenishmentFragment : RequisiteCreationFragment<ReplenishmentViewModel>(R.layout.fragment_recyclerview_action) {

	@Inject
	lateinit var viewModelFactory: ReplenishmentViewModel.Factory

	@Inject
	lateinit var acquiringScreen: AcquiringScreen

	/**
	 * The view model is created lazily through the injected factory, so viewModelFactory must be
	 * injected before viewModel is first read, or the lateinit access throws.
	 */
	override val viewModel: ReplenishmentViewModel by viewModels {
		ViewModelFactory { viewModelFactory.create() }
	}

	private val binding by viewBinding(FragmentRecyclerviewActionBinding::bind)

	private lateinit var modelWatcher: ModelWatcher<ReplenishmentState>

	/**
	 * The adapter is built when the fragment is constructed. Its lambdas only touch binding and
	 * viewModel when a callback fires, by which time the view exists.
	 */
	private val adapter = AsyncListDifferDelegationAdapter<ListItem>(
		ListItemDiffCallback,
		textItemDelegate(),
		sumFieldDelegate { _, sum ->
			binding.rvCommonAction.hideKeyboard()
			// The keyboard is hidden before the new sum is forwarded.
			viewModel.onSumChanged(sum)
		},
		replenishmentSideDelegate { side ->
			viewModel.onSideSelected(side)
		},
		emailFieldDelegate { _, email ->
			viewModel.onEmailChanged(email)
		},
		withdrawalitems.spaceDelegate(16.dp, 16.dp)
	)

	/**
	 * A no-op: the form fields come from the adapter items, not from this hook.
	 */
	override fun bindFields(viewGroup: ViewGroup, fallbackMessage: String, fields: List<*>) = Unit

	override fun isCancelable(): Boolean = false


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// On API 33 and above the typed getParcelable is used, and below that the deprecated
		// untyped one. A result without a source throws IllegalStateException through error().
		setFragmentResultListener(REPLENISHMENT_SOURCES_REQUEST_KEY) { _, bundle ->
			viewModel.onReplenishmentSourceSelected(
				source = (
					if (Build.VERSION.SDK_INT >= 33) {
						bundle.getParcelable(REPLENISHMENT_SOURCE_RESULT_KEY, ReplenishmentSource::class.java)
					} else {
						@Suppress("DEPRECATION")
						bundle.getParcelable<ReplenishmentSource>(REPLENISHMENT_SOURCE_RESULT_KEY)
					}
				) ?: error("Parcelable with key $REPLENISHMENT_SOURCE_RESULT_KEY must exist")
			)
		}
		// The bundle is ignored; any result under this key counts as the info message being
		// closed.
		setFragmentResultListener(REPLENISHMENT_INFO_MESSAGE_REQUEST_KEY) { _, _ ->
			viewModel.onInfoMessageClosed()
		}
		// The launcher must be registered before the fragment is created to start the payment form later
		val screen = acquiringScreen as AcquiringScreenImpl
		// The cast throws ClassCastException if another AcquiringScreen implementation is
		// injected. The callback gets the screen and viewModel::onBankCardPaymentSucceed.
		screen.acquiringResult = registerForActivityResult(
			MainFormLauncher.Contract,
			acquiringimpl.AcquiringResultCallback(screen, viewModel::onBankCardPaymentSucceed)
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		with(binding) {
			toolbar.setNavigationIcon(R.drawable.ic_stroke_cross)
			toolbar.setTitle(R.string.replenishment_title)
			btnCommonRvAction.setText(R.string.replenishment_button)
			toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

			val recyclerView = rvCommonAction
			recyclerView.layoutManager = LinearLayoutManager(requireContext())
			recyclerView.adapter = adapter
			// Dividers are drawn only for ReplenishmentSideItem rows. Passing adapter::getItems
			// lets the decoration read the current list, and a missing drawable throws.
			recyclerView.addItemDecoration(
				InsetDividerDecoration(
					ContextCompat.getDrawable(requireContext(), R.drawable.divider_left_inset_72)
						?: error("cannot get drawable"),
					adapter::getItems
				) { item -> item is ReplenishmentSideItem }
			)
			recyclerView.addItemDecoration(ItemSpacingDecoration { adapter.items })

			// Pull-to-refresh is switched off for this screen.
			swipeRefreshLayout.isEnabled = false
			// The button uses a throttled click listener, so repeated quick taps do not each call
			// onReplenishClicked.
			btnCommonRvAction.andProcessOnClick(viewModel::onReplenishClicked)

			// Each watcher compares one state property by value and runs its view update only when
			// that value changes. watchersByKey stays empty.
			val watchers = ArrayList<ModelWatcher.Watcher<ReplenishmentState, *>>()
			val watchersByKey = HashMap<Any, Any>()
			watchers.add(
				ModelWatcher.Watcher(ReplenishmentState::items, { items -> adapter.items = items }, DefaultDiff)
			)
			watchers.add(
				ModelWatcher.Watcher(ReplenishmentState::isLoading, { isLoading -> btnCommonRvAction.isLoading = isLoading }, DefaultDiff)
			)
			watchers.add(
				ModelWatcher.Watcher(ReplenishmentState::isReplenishEnabled, { isEnabled -> btnCommonRvAction.isEnabled = isEnabled }, DefaultDiff)
			)
			modelWatcher = ModelWatcher(watchers, watchersByKey)

			// Observing with viewLifecycleOwner stops state and effect delivery once the view is
			// destroyed.
			viewModel.observe(
				viewLifecycleOwner,
				state = { state -> modelWatcher.watch(state) },
				sideEffect = ::handleSideEffect
			)
		}
	}

	override fun onDestroyView() {
		// The adapter is a fragment field and outlives the view, so it is detached from the old
		// RecyclerView before the view goes away.
		binding.rvCommonAction.adapter = null
		super.onDestroyView()
	}

	private fun handleSideEffect(effect: ReplenishmentEffect) {
		when (effect) {
			is ReplenishmentEffect.ShowInfoMessage -> findNavController().navigateSafeWithOptions(
				R.id.action_replenishmentFragment_to_info_graph,
				bundleOf(
					"requestKey" to REPLENISHMENT_INFO_MESSAGE_REQUEST_KEY,
					"infoMessage" to effect.infoMessage
				),
				if (effect.popUpToReplenishment) {
					// popUpTo with inclusive true removes the whole replenishment_graph from the
					// back stack, so leaving the info message does not return here.
					NavOptions.Builder().setPopUpTo(R.id.replenishment_graph, true).build()
				} else {
					null
				}
			)
			is ReplenishmentEffect.OpenReplenishmentSources -> findNavController().navigateSafe(
				R.id.action_replenishmentFragment_to_replenishmentSourcesFragment,
				bundleOf(
					"requestKey" to REPLENISHMENT_SOURCES_REQUEST_KEY,
					"EXCLUSIVE_BALANCE_ID_ARG_KEY" to effect.exclusiveBalanceId,
					"IS_ACQUIRING_AVAILABLE_ARG_KEY" to effect.isAcquiringAvailable
				)
			)
			is ReplenishmentEffect.Close -> {
				// An empty result is sent only if the caller passed a requestKey argument. The
				// screen is popped either way.
				requireArguments().getString("requestKey")?.let { requestKey ->
					setFragmentResult(requestKey, Bundle.EMPTY)
				}
				findNavController().popBackStack()
			}
			is ReplenishmentEffect.OpenAcquiring -> {
				val screen = acquiringScreen as AcquiringScreenImpl
				val options = PaymentOptions().setOptions(PaymentOptionsSetup(effect.paymentData))
				// This relies on acquiringResult having been registered in onCreate. The options
				// are built from effect.paymentData, and null is passed as the second StartData
				// argument.
				screen.acquiringResult.launch(MainFormLauncher.StartData(options, null))
			}
		}
	}

	companion object {
		/**
		 * The sources screen must put the selected source under this same string, or the listener
		 * in onCreate throws.
		 */
		private const val REPLENISHMENT_SOURCE_RESULT_KEY = "REPLENISHMENT_SOURCE_RESULT_KEY"
		const val REPLENISHMENT_SOURCES_REQUEST_KEY = "REPLENISHMENT_REPLENISHMENT_SOURCES_REQUEST_KEY"
		const val REPLENISHMENT_INFO_MESSAGE_REQUEST_KEY = "REPLENISHMENT_INFO_MESSAGE_REQUEST_KEY"
	}
}
