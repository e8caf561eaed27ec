package referrals

import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import diff.DiffItem
import dimens.dp

/** A referral programme's screen: its view model, navigation (its own graph's), whether the tabs show under it. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<ViewModel>(layoutId) {
    open val orbitViewModel: ViewModel? get() = null
    override val viewModel: ViewModel get() = orbitViewModel!!
    open val hasBottomNavigation: Boolean = true
    open fun isDrawerEnabled(): Boolean = true
    val navController: NavController get() = findNavController()

    override fun isBottomNavigationVisible(): Boolean = hasBottomNavigation

    /** The toolbar's arrow: the screen before (the program's drawer is not used). */
    fun switchDrawerOrNavigateUp() {
        if (!navController.navigateUp()) requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}

/** The lines' screen: its rows and whether they load. */
data class ReferralsLinesState(val items: List<DiffItem>, val isLoading: Boolean)

/** The programme's invitees' screen: the pull's spinner, the first load's progress, its rows. */
data class ReferralsState(val isRefreshing: Boolean, val isMainProgressVisible: Boolean, val items: List<DiffItem>)

/** Room (8 dp) under each row. */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = 8.dp
    }
}

/** A row of the invitees' screen, shown as a title and a text. */
sealed class ReferralsItem(val title: String, val text: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other::class == this::class && (other as ReferralsItem).title == title
    override fun areContentsTheSame(other: DiffItem) = other is ReferralsItem && other.title == title && other.text == text
}
class InviterTitleItem(title: String) : ReferralsItem(title, "")
class InviterDescriptionItem(text: String) : ReferralsItem("", text)
class InviterCodeItem(link: String) : ReferralsItem(link, "")
class InviterTermsButtonItem(title: String) : ReferralsItem(title, "")
class InviteesHeaderItem(title: String) : ReferralsItem(title, "")
class InviteesFilterItem(title: String, val status: ru.selvotec.feature_referrals.domain.model.InviteeStatus?) : ReferralsItem(title, "")
class InviteeItem(name: String, text: String) : ReferralsItem(name, text)

