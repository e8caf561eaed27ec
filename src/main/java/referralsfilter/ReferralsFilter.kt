package referralsfilter

import android.view.View
import android.widget.RadioGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import navigation.Router
import ru.selvotec.feature_referrals.domain.model.InviteeStatus
import ru.selvotec.feature_referrals.presentation.filter.ReferralsInviteeFilterFragment

/** A bottom sheet with its view model and its way back. */
abstract class BaseOrbitFragment(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {
    abstract val viewModel: ViewModel
    val router: Router by lazy { Router(this) }

    override val defaultViewModelProviderFactory get() = requireActivity().defaultViewModelProviderFactory
}

/** The invitees' status picked in the filter (none: all). */
data class ReferralsInviteeFilterState(val selected: InviteeStatus?)

/** Whether each status is the picked one. */
object CompleteStatusRow : (ReferralsInviteeFilterState) -> Boolean { override fun invoke(s: ReferralsInviteeFilterState) = s.selected == InviteeStatus.COMPLETE }
object InProgressStatusRow : (ReferralsInviteeFilterState) -> Boolean { override fun invoke(s: ReferralsInviteeFilterState) = s.selected == InviteeStatus.IN_PROGRESS }
object NotCompleteStatusRow : (ReferralsInviteeFilterState) -> Boolean { override fun invoke(s: ReferralsInviteeFilterState) = s.selected == InviteeStatus.NOT_COMPLETE }

/** Checks a status's radio button as the state says. */
class CompleteRowCallback(private val f: ReferralsInviteeFilterFragment) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = f.check(InviteeStatus.COMPLETE, checked)
}
class InProgressRowCallback(private val f: ReferralsInviteeFilterFragment) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = f.check(InviteeStatus.IN_PROGRESS, checked)
}
class NotCompleteRowCallback(private val f: ReferralsInviteeFilterFragment) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = f.check(InviteeStatus.NOT_COMPLETE, checked)
}

/** A checked radio button picks its status (its tag). */
class RadioGroupCheckListener(private val f: ReferralsInviteeFilterFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        (group.findViewById<View>(checkedId)?.tag as? InviteeStatus)?.let { f.viewModel.onStatusChecked(it) }
    }
}

/** Apply: the picked status goes to the invitees. */
class ApplyClickListener(private val f: ReferralsInviteeFilterFragment) : (View) -> Unit {
    override fun invoke(v: View) { f.viewModel.onApplyClicked() }
}

/** Reset: no status (all invitees). */
class ResetClickListener(private val f: ReferralsInviteeFilterFragment) : (View) -> Unit {
    override fun invoke(v: View) { f.viewModel.onResetClicked() }
}

