/*
 * Parts of the requisites pop-up sheet: its one-shot effects, a base bottom sheet that inflates
 * its layout and shows its ViewModel's error events as toasts, and matcher and binder pairs. Each
 * matcher picks one value out of the pop-up state (the requisites, or the text saying why none may
 * be added). Its binder writes that value into the sheet's views and does nothing while the sheet
 * has no view. The menu result handler reads the chosen item from the fragment result bundle and
 * passes it on to the ViewModel.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisitespopup

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import adapter.DiffItemAdapter
import cards.baranka.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import delegates.IconItem
import diff.DiffItem
import kotlinx.coroutines.launch
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuItem
import ru.selvotec.core.presentation.dialog.menu.model.BottomMenuSelectableItem
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.resolveString

sealed class RequisitesPopUpEffect {
    data class ShowBottomMenu(val requestId: String, val title: StringResource, val menu: List<BottomMenuItem>) : RequisitesPopUpEffect()
    data class OpenRequisiteCreation(val requisiteType: ru.selvotec.feature_requisites_api.domain.model.RequisiteType) : RequisitesPopUpEffect()
    data class OpenBankCardCreation(val isFirstRequisite: Boolean) : RequisitesPopUpEffect()
    data class RequisiteSelected(val id: Long) : RequisitesPopUpEffect()
    data class ShowError(val title: String, val message: String) : RequisitesPopUpEffect()
}

typealias RequisitesPopUpSideEffect = RequisitesPopUpEffect

/** The pop-up's row that adds a requisite. */
const val ADD_REQUISITE_ID = -1L

/** A bottom sheet of the requisites screens: its layout, its ViewModel's error events said, its NavController. */
abstract class BaseOrbitFragment(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    /**
     * Called in onViewCreated to collect events, and by the menu result handler to pass a chosen
     * item on.
     */
    abstract fun provideViewModel(): hm.BaseOrbitViewModel

    val navController: NavController get() = findNavController()

    /**
     * ViewModels of these sheets come from the activity's factory, not from one of the fragment's
     * own.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collected in the view's lifecycle scope, so collection stops with the view and starts
        // again with the next one.
        viewLifecycleOwner.lifecycleScope.launch {
            // An error event shows its description, or its title when the description is empty.
            // Validation errors show their general message, and a network error or any other event
            // shows a fixed text.
            provideViewModel().events.collect { shown ->
                val text = when (shown) {
                    is event.ViewEvent.ShowErrorEvent -> shown.errorEvent.description.ifEmpty { shown.errorEvent.title }
                    is event.ViewEvent.ShowValidationErrors -> requireContext().resolveString(shown.generalMessage)
                    event.ViewEvent.ShowNetworkError -> getString(R.string.requisites_no_connection)
                    else -> getString(R.string.application_details_error)
                }
                Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/** The rows: each requisite (the default one checked), then "Add a requisite". */
object RequisitesTitleMatcher : (RequisitesPopUpState) -> Requisites? {
    /**
     * Null when the state holds no requisites, in which case its binder shows only the add row.
     */
    override fun invoke(state: RequisitesPopUpState) = state.requisites
}

private typealias Requisites = requisitesmodel.Requisites

typealias RequisitesPopUpState = popupstate.RequisitesPopUpState

class RequisitesTitleBinder(private val fragment: RequisitesPopUpFragment) : (Requisites?) -> Unit {
    override fun invoke(requisites: Requisites?) {
        // Returns quietly when the sheet has no view.
        val list = fragment.view?.findViewById<RecyclerView>(R.id.rvRequisitesPopUp) ?: return
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as DiffItemAdapter<DiffItem>
        // Example: two requisites give three rows, both in order, then the add row with id -1, an
        // empty description and no check.
        adapter.items = requisites?.items.orEmpty().map { IconItem(it.id, it.title, it.description, it.isDefault, it.isAvailable) } +
            IconItem(ADD_REQUISITE_ID, fragment.getString(R.string.requisites_pop_up_add), "", false)
    }
}

/** Under the title: why no requisite may be added, when so. */
object RequisitesDescriptionMatcher : (RequisitesPopUpState) -> String? {
    /**
     * Gives text only when creation is not allowed. When it is allowed, or when requisites or
     * creation are missing, it gives null, which hides the description.
     */
    override fun invoke(state: RequisitesPopUpState) = state.requisites?.creation?.takeUnless { it.isAllowed }?.text
}

class RequisitesDescriptionBinder(private val fragment: RequisitesPopUpFragment) : (String?) -> Unit {
    override fun invoke(text: String?) {
        val view = fragment.view?.findViewById<TextView>(R.id.tvRequisitesPopUpDescription) ?: return
        view.text = text
        view.isVisible = !text.isNullOrEmpty()
    }
}

/** The type the user chose in the bottom menu for a new requisite. */
class RequisitesBottomMenuResultHandler(private val fragment: RequisitesPopUpFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        // From API 33 the typed getParcelable is used, and before it the deprecated untyped one. A
        // missing item ends here.
        val item = if (Build.VERSION.SDK_INT >= 33) {
            result.getParcelable("menuResult", BottomMenuSelectableItem::class.java)
        } else {
            @Suppress("DEPRECATION") result.getParcelable("menuResult")
        } ?: return
        // Once the menu has closed (it closes right after giving its result), this sheet goes on from itself.
        fragment.view?.post { fragment.provideViewModel().onMenuItemSelected(item) }
    }
}
