/*
 * Shows a filter sheet where the user picks one invitee status from a radio group and sends the
 * choice back to the screen that opened it. The view model is built with the status passed in the
 * fragment arguments. View-model state goes through a ModelWatcher, which compares three row
 * projections by value and hands each one to a row callback that receives this fragment. When the
 * view model emits FilterApplied, the fragment publishes the status as a fragment result and
 * leaves through the router.
 */
package ru.selvotec.feature_referrals.presentation.filter

import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import javax.inject.Inject
import com.badoo.mvicore.ByValueDiff
import com.badoo.mvicore.ModelWatcher
import org.orbitmvi.orbit.viewmodel.observe
import referralsfilter.ApplyClickListener
import referralsfilter.BaseOrbitFragment
import referralsfilter.CompleteRowCallback
import referralsfilter.CompleteStatusRow
import referralsfilter.InProgressRowCallback
import referralsfilter.InProgressStatusRow
import referralsfilter.NotCompleteRowCallback
import referralsfilter.NotCompleteStatusRow
import referralsfilter.RadioGroupCheckListener
import referralsfilter.ReferralsInviteeFilterState
import referralsfilter.ResetClickListener
import ru.selvotec.feature_referrals.databinding.FragmentReferralsInviteesFilterBinding
import ru.selvotec.feature_referrals.domain.model.InviteeStatus
import ui.setOnSingleClick
import common.LambdaViewModelFactory as ViewModelFactory

class ReferralsInviteeFilterFragment : BaseOrbitFragment(R.layout.fragment_referrals_invitees_filter) {

    @Inject
    lateinit var factory: ReferralsInviteeFilterViewModel.Factory

    private val binding: FragmentReferralsInviteesFilterBinding by viewBinding(FragmentReferralsInviteesFilterBinding::bind)

    /**
     * The lambda runs on first access to viewModel, after injection has set factory. The status is
     * null when there are no arguments or the key is absent. API 33 and later use the typed
     * getParcelable overload, and older versions use the deprecated one.
     */
    override val viewModel: ReferralsInviteeFilterViewModel by viewModels {
        val selectedStatus = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("REFERRALS_INVITEE_FILTER_SELECTED_STATUS_ARG_KEY", InviteeStatus::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<InviteeStatus>("REFERRALS_INVITEE_FILTER_SELECTED_STATUS_ARG_KEY")
            }
        }
        ViewModelFactory { factory.create(selectedStatus) }
    }

    /**
     * Assigned only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var modelWatcher: ModelWatcher<ReferralsInviteeFilterState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set here in onCreate, before the dialog is created, for the
        // bottom-sheet theme to take effect.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating through a cloned inflater wrapped in Theme_Jump themes the layout
        // independently of the dialog theme. The viewBinding delegate later binds to this returned
        // view.
        return inflater.cloneInContext(
            ContextThemeWrapper(requireContext(),
                R.style.Theme_Jump
            )
        ).inflate(R.layout.fragment_referrals_invitees_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Each button's tag holds its InviteeStatus, which lets check() find a button from a
            // status.
            rbReferralsInviteesFilterComplete.tag = InviteeStatus.COMPLETE
            rbReferralsInviteesFilterNotComplete.tag = InviteeStatus.NOT_COMPLETE
            rbReferralsInviteesFilterInProgress.tag = InviteeStatus.IN_PROGRESS

            rgReferralsInviteesFilter.setOnCheckedChangeListener(RadioGroupCheckListener(this@ReferralsInviteeFilterFragment))
            btnReferralsInviteesFilterApply.setOnSingleClick(ApplyClickListener(this@ReferralsInviteeFilterFragment))
            btnReferralsInviteesFilterReset.setOnSingleClick(ResetClickListener(this@ReferralsInviteeFilterFragment))
        }

        // With ByValueDiff, a row callback fires only when its projected value differs from the
        // previous state's.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(
                    CompleteStatusRow,
                    CompleteRowCallback(this),
                    ByValueDiff
                ),

                ModelWatcher.Watcher(
                    InProgressStatusRow,
                    InProgressRowCallback(this),
                    ByValueDiff
                ),

                ModelWatcher.Watcher(
                    NotCompleteStatusRow,
                    NotCompleteRowCallback(this),
                    ByValueDiff
                )
            ),
            HashMap()
        )

        // Observation is tied to viewLifecycleOwner, so state and effects stop when the view is
        // destroyed. Each new state goes through modelWatcher.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleEffect)
    }

    private fun handleEffect(effect: ReferralsInviteeFilterEffect) {
        when (effect) {
            is ReferralsInviteeFilterEffect.FilterApplied -> {
                // The request key and the bundle key are the same string, so a listener on that
                // key reads the status under it. The fragment then exits.
                setFragmentResult(
                    requestKey = REFERRALS_INVITEE_FILTER_SELECTED_STATUS_RESULT_KEY,
                    result = bundleOf(REFERRALS_INVITEE_FILTER_SELECTED_STATUS_RESULT_KEY to effect.status)
                )
                router.exit()
            }
        }
    }

    /** A status's radio button checked or not, as the state says. */
    fun check(status: InviteeStatus, checked: Boolean) = with(binding) {
        // This matches on the tags set in onViewCreated. first throws NoSuchElementException if no
        // button carries the given status.
        listOf(rbReferralsInviteesFilterComplete, rbReferralsInviteesFilterNotComplete, rbReferralsInviteesFilterInProgress)
            .first { it.tag == status }.isChecked = checked
    }
}
