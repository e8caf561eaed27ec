/*
 * Renders a self-employment status screen with bottom navigation hidden. The view model sits in
 * the property named binding and the layout in viewBinding. onViewCreated forwards two clicks to
 * view-model methods and subscribes handlers that write emitted values into the views, only after
 * super.onViewCreated, so the views exist before any callback runs.
 */
package ru.zalsavel.features.selfemploymentconfirmation.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import cards.baranka.R
import com.bumptech.glide.c_2
import dagger.hilt.android.AndroidEntryPoint
import extensions.onClick
import ru.zalsavel.core.fragment.BaseViewModelFragment
import ru.zalsavel.databinding.FragmentSelfEmploymentBinding
import selfemployment.SelfEmploymentViewModel

@AndroidEntryPoint
class SelfEmploymentFragment :
    BaseViewModelFragment<FragmentSelfEmploymentBinding, SelfEmploymentViewModel>() {

    override val binding by viewModels<SelfEmploymentViewModel>()
    private val viewBinding by c_2.f0(this, FragmentSelfEmploymentBinding::bind)

    override fun isBottomNavigationVisible(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks are passed as method references, so the view model decides what each one does.
        viewBinding.bvtbSelfEmploymentActionButton.onClick(binding::onActionButtonClick)
        viewBinding.dbtSelfEmploymentToolbar.onClick(binding::onStatusChangedClick)
        with(binding) {
            onSuccess(p) { showToast(getString(R.string.tax_sending_confirmation_success)) }
            observe(o) {
                // The emitted status supplies both the label and its colour; backgroundColor is
                // applied here as the text colour.
                with(it.status) {
                    viewBinding.tvSelfEmploymentInfoStatus.text = textRu
                    viewBinding.tvSelfEmploymentInfoStatus.setTextColor(backgroundColor)
                }
                viewBinding.tvSelfEmploymentInfoInn.text = it.inn
                viewBinding.tvSelfEmploymentInfoDate.text = it.date
            }
            onSuccess(q) {
                viewBinding.pbSelfEmploymentInfo.isVisible = it
            }
            onSuccess(r) {
                // While the Boolean is true the spinner replaces the title and arrow; isInvisible
                // keeps their space, so the toolbar does not change size.
                viewBinding.ctvSelfEmploymentToolbarLoading.isVisible = it
                viewBinding.tvSelfEmploymentToolbarTitle.isInvisible = it
                viewBinding.ivSelfEmploymentToolbarNext.isInvisible = it
            }
        }
    }
}
