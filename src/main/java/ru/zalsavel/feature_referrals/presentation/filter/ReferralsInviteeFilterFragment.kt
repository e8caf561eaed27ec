/*
 * Shows a bottom-sheet dialog with invitee status options, an order radio group and two buttons,
 * all wired to a ReferralsInviteeFilterViewModel. Each time the view is created, the fragment
 * builds a model watcher from three selector and renderer pairs. It subscribes that watcher and an
 * effect handler to the view model for the view's lifecycle. State flows from the view model
 * through the watcher into the renderers, and view events go back through the listener and
 * callback objects. An Exit effect is passed on to the coordinator.
 */
package ru.zalsavel.feature_referrals.presentation.filter

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import bindingfactory.ViewBindingFactory
import bottomsheet.BaseBottomSheetFragment
import cards.baranka.R
import clicks.ClickActions
import com.bumptech.glide.c_2
import coordination.ReferralsCoordinator
import java.util.ArrayList
import java.util.HashMap
import modelwatcher.DefaultConverter
import com.badoo.mvicore.ModelWatcher
import modelwatcher.Watcher
import observation.observe
import referralsbinding.FragmentReferralsInviteesFilterBinding
import referralsfilter.ButtonsStateSelector
import referralsfilter.InviteeFilterCallbacks
import referralsfilter.InviteeFilterOrderListener
import referralsfilter.InviteeFilterRenderer
import referralsfilter.OrderSelector
import referralsfilter.ReferralsInviteeFilterViewModel
import referralsfilter.SelectedStatusesSelector
import ru.zalsavel.feature_referrals.domain.model.InviteeStatus

class ReferralsInviteeFilterFragment : BaseBottomSheetFragment(6) {

    /**
     * Read only in handleEffect. It must be assigned before an Exit effect arrives, or the access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var coordinator: ReferralsCoordinator

    /**
     * Rebuilt in each onViewCreated with a new state map, so it is tied to the view that created
     * it.
     */
    lateinit var modelWatcher: ModelWatcher

    private val binding: FragmentReferralsInviteesFilterBinding by c_2.f0(this, ViewBindingFactory(1, 15))

    /**
     * The owner and factory callbacks decide which store the view model is scoped to and how it is
     * constructed.
     */
    override val viewModel: ReferralsInviteeFilterViewModel by viewModels(
        ownerProducer = InviteeFilterCallbacks(this, 2),
        factoryProducer = InviteeFilterCallbacks(this, 3)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, so the sheet gets the
        // bottom-sheet dialog theme.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Layout attributes resolve against Theme_Jump layered on the fragment context, not
        // against the dialog's theme alone.
        val themedLayoutInflater = inflater.cloneInContext(
            ContextThemeWrapper(requireContext(), R.style.Theme_Jump)
        )

        // attachToRoot is false because the fragment machinery adds the returned view to its
        // container itself.
        return themedLayoutInflater.inflate(
            R.layout.fragment_referrals_invitees_filter,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewBinding = binding

        // Each status view carries the status it stands for.
        val statusesBinding = binding
        statusesBinding.statusComplete.setTag(InviteeStatus.COMPLETE)
        statusesBinding.statusNotComplete.setTag(InviteeStatus.NOT_COMPLETE)
        statusesBinding.statusInProgress.setTag(InviteeStatus.IN_PROGRESS)

        viewBinding.radioOrder.setOnCheckedChangeListener(InviteeFilterOrderListener(this))

        ClickActions.setOnClickAction(viewBinding.buttonReset, InviteeFilterCallbacks(this, 0))
        ClickActions.setOnClickAction(viewBinding.buttonDone, InviteeFilterCallbacks(this, 1))

        // Watchers are collected in order, and the state map starts empty for every new view.
        val watchers = ArrayList<Watcher>()
        val stateMap = HashMap<Any, Any>()
        watchers.add(
            Watcher(
                check = SelectedStatusesSelector,
                render = InviteeFilterRenderer(this, 0),
                converter = DefaultConverter
            )
        )
        watchers.add(
            Watcher(
                check = OrderSelector,
                render = InviteeFilterRenderer(this, 1),
                converter = DefaultConverter
            )
        )
        watchers.add(
            Watcher(
                check = ButtonsStateSelector,
                render = InviteeFilterRenderer(this, 2),
                converter = DefaultConverter
            )
        )
        modelWatcher = ModelWatcher(watchers, stateMap)

        // The subscription is bound to viewLifecycleOwner, so it follows the view's lifecycle
        // rather than the fragment's.
        viewModel.observe(
            viewLifecycleOwner,
            modelWatcher::invoke,
            ::handleEffect,
            2
        )
    }

    private fun handleEffect(effect: ReferralsInviteeFilterEffect) =
        when (effect) {
            is ReferralsInviteeFilterEffect.Exit -> {
                coordinator.onExit()
            }
        }
}
