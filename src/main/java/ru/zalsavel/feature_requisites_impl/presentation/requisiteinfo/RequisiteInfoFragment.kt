/*
 * Bottom sheet that shows the details of one requisite, passed as a parcelable RequisiteInfoModel
 * under the "model" argument. Each text field in the model controls both the visibility and the
 * text of its rows. A row pair appears only when its string is not empty. The account rows depend
 * only on the hasAccount flag.
 */
package ru.zalsavel.feature_requisites_impl.presentation.requisiteinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import bottomsheet.BaseBottomSheetDialogFragment

import cards.baranka.R

import com.bumptech.glide.c_2

import extensions.setVisible

import ru.zalsavel.feature_requisites_impl.databinding.FragmentRequisteInfoBinding
import ru.zalsavel.feature_requisites_impl.domain.model.RequisiteInfoModel

internal class RequisiteInfoFragment : BaseBottomSheetDialogFragment() {

    private val binding: FragmentRequisteInfoBinding by c_2.f0(this, FragmentRequisteInfoBinding::bind)

    /**
     * Read from the arguments on first access; a missing "model" argument throws at that point.
     */
    private val model: RequisiteInfoModel by lazy {
        requireArguments().getParcelable<RequisiteInfoModel>("model")!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The rounded dialog style must be set in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Jump_RoundedBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is inflated here, and the binding delegate binds to it afterwards.
        return inflater.inflate(
            R.layout.fragment_requiste_info,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Each flag drives both the caption row and the value label of its field: phone,
            // organization and phone operator in turn.
            val phoneExists = model.phone.isNotEmpty()
            val inn = model.organization.isNotEmpty()
            val iik = model.phoneOperator.isNotEmpty()
            title.setVisible(model.title.isNotEmpty())
            title.text = model.title
            phone.setVisible(phoneExists)
            phoneLabel.setVisible(phoneExists)
            phoneLabel.text = model.phone
            organization.setVisible(inn)
            organizationLabel.setVisible(inn)
            organizationLabel.text = model.organization
            phoneOperator.setVisible(iik)
            phoneOperatorLabel.setVisible(iik)
            phoneOperatorLabel.text = model.phoneOperator
            // The account rows only show or hide; no text is bound to them.
            account.setVisible(model.hasAccount)
            accountLabel.setVisible(model.hasAccount)
        }
    }
}
