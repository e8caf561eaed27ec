/*
 * Shows one requisite's bank details in a rounded bottom sheet. It reads a RequisiteInfoModel from
 * the fragment arguments and shows or hides each row depending on whether its value is empty. The
 * model is read lazily, on first access in onViewCreated, so the arguments must carry it before
 * the sheet is shown.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisiteinfo

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import views.setVisible
import ru.selvotec.feature_requisites_impl.databinding.FragmentRequisteInfoBinding
import ru.selvotec.feature_requisites_impl.domain.model.RequisiteInfoModel

class RequisiteInfoFragment : BottomSheetDialogFragment() {

    private val binding: FragmentRequisteInfoBinding by viewBinding(FragmentRequisteInfoBinding::bind)

    /**
     * Fails via !! if the arguments have no parcelable under this key; requireArguments itself
     * throws if no arguments were set at all.
     */
    val requisiteInfo: RequisiteInfoModel by lazy {
        requireArguments().let {
            // From API 33 the typed getParcelable overload is used; older versions fall back to
            // the deprecated untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("REQUISITE_INFO_ARG_KEY", RequisiteInfoModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<RequisiteInfoModel>("REQUISITE_INFO_ARG_KEY")
            }
        }!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Jump_RoundedBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_requiste_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each title and its value share one flag, so they hide as a pair; an empty tin, for
        // example, hides both tin views.
        val isBankAccountVisible = requisiteInfo.bankAccount.isNotEmpty()
        val isTinVisible = requisiteInfo.tin.isNotEmpty()
        val isNameVisible = requisiteInfo.name.isNotEmpty()

        binding.tvRequisiteInfoBankName.setVisible(requisiteInfo.bankName.isNotEmpty())
        binding.tvRequisiteInfoBankName.text = requisiteInfo.bankName

        binding.tvRequisiteInfoBankAccountTitle.setVisible(isBankAccountVisible)
        binding.tvRequisiteInfoBankAccountValue.setVisible(isBankAccountVisible)
        binding.tvRequisiteInfoBankAccountValue.text = requisiteInfo.bankAccount

        binding.tvRequisiteInfoTinTitle.setVisible(isTinVisible)
        binding.tvRequisiteInfoTinValue.setVisible(isTinVisible)
        binding.tvRequisiteInfoTinValue.text = requisiteInfo.tin

        binding.tvRequisiteInfoNameTitle.setVisible(isNameVisible)
        binding.tvRequisiteInfoNameValue.setVisible(isNameVisible)
        binding.tvRequisiteInfoNameValue.text = requisiteInfo.name

        // The comment row is shown only for the default requisite, and no text is set for it here.
        binding.tvRequisiteInfoCommentTitle.setVisible(requisiteInfo.isDefault)
        binding.tvRequisiteInfoCommentValue.setVisible(requisiteInfo.isDefault)
    }
}
