/*
 * Shows a bottom sheet dialog with a list of terms, filled with the fixed TermsDefaults.EMPTY
 * items rather than loaded data. onCreate applies the dimmed style before the dialog exists, and
 * onCreateDialog attaches a show listener. onCreateView inflates the layout that the binding
 * delegate later reads, and onViewCreated hands the adapter to that list.
 */
package ru.selvotec.feature_referrals.presentation.list.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.selvotec.feature_referrals.databinding.FragmentReferralsTermDialogBinding
import sheetdialog.BottomSheetShowListener
import termsdata.TermsDefaults
import termslist.TermsAdapter
import termslist.TermsAdapterProvider

class ReferralsTermsDialog : BottomSheetDialogFragment() {

    private val binding by viewBinding(FragmentReferralsTermDialogBinding::bind)

    /**
     * Lazy because requireContext only works once the fragment is attached, so the adapter is
     * built on first use in onViewCreated.
     */
    private val termsAdapter by lazy {
        TermsAdapter(TermsAdapterProvider.scope(requireContext()))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
            setOnShowListener(BottomSheetShowListener(this as BottomSheetDialog, this@ReferralsTermsDialog))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DimmedBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_referrals_term_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvReferralsTerms.adapter = termsAdapter
        termsAdapter.setItems(TermsDefaults.EMPTY)
    }
}
