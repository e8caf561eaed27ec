/*
 * Shows the default referral terms in a bottom sheet. The dimmed theme is set during creation and
 * the layout is inflated by hand. The list is then filled from DefaultTerms.items. Once the dialog
 * is shown, the sheet is resized to five sixths of the screen height and half expanded.
 */
package ru.zalsavel.feature_referrals.presentation.list.dialog

import adapter.ReferralsTerms
import adapter.ReferralsTermsAdapter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams

import cards.baranka.R

import com.bumptech.glide.c_2
import com.google.android.material.bottomsheet.BottomSheetBehavior

import content.DefaultTerms

import kotlin.math.roundToInt

import ru.zalsavel.feature_referrals.databinding.FragmentReferralsTermDialogBinding

class ReferralsTermsDialog : j9.i() {
  /* ========================================================================================
   * Init
   * ======================================================================================== */
  private val binding: FragmentReferralsTermDialogBinding by c_2.f0(this, FragmentReferralsTermDialogBinding::bind)

  /* ========================================================================================
   * Delegate Adapter
   * ======================================================================================== */
  private val termsAdapter by lazy { ReferralsTermsAdapter(::onTermClicked) }

  /* ========================================================================================
   * On *
   * ======================================================================================== */
  override fun A(savedInstanceState: Bundle?) {
    super.A(savedInstanceState)

    // Set during creation, before onCreateDialog builds the dialog that uses this theme.
    setStyle(0, R.style.DimmedBottomSheetDialogTheme)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // binding is declared with FragmentReferralsTermDialogBinding::bind, so the view returned here
    // must come from this layout.
    return inflater.inflate(R.layout.fragment_referrals_term_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.list.adapter = termsAdapter
    termsAdapter.p(DefaultTerms.items)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val proposedDialog = super.onCreateDialog(savedInstanceState)
    // The dialog built by super must be a j9.h_2, or this cast throws.
    val bottomSheetDialog = proposedDialog as j9.h_2
    // The sheet is adjusted only after showing, because its design_bottom_sheet view is looked up
    // then.
    proposedDialog.setOnShowListener { onDialogShown(bottomSheetDialog) }
    return proposedDialog
  }

  /* ========================================================================================
   * Business Logic
   * ======================================================================================== */
  private fun onDialogShown(dialogForResult: j9.h_2) {
    val bottomSheet = dialogForResult.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
    // If no sheet view is found, both the state change and the resize are skipped.
    val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }

    behavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    bottomSheet?.updateLayoutParams<CoordinatorLayout.LayoutParams> {
      // On a screen 2400 px tall the sheet becomes 2400 × 5/6 = 2000 px; on one 1920 px tall it
      // becomes 1600 px.
      height = (requireContext().resources.displayMetrics.heightPixels * (5f / 6f)).roundToInt()
    }
  }

  private fun onTermClicked(v: View, termClicked: ReferralsTerms) {
  }
}
