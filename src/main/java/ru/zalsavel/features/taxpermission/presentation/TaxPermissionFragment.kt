/*
 * Drives a tax permission form with bottom navigation hidden. Back navigation goes to the activity
 * and the save button to the view model, held in binding, while the layout is in viewBinding.
 * View-model emissions set the button's enabled state and label, fill three text fields, toggle a
 * loading state and set the terms checkbox. Each field is written only when the emitted value is
 * non-null and differs from what is already shown.
 */
package ru.zalsavel.features.taxpermission.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import cards.baranka.R
import com.bumptech.glide.c_2
import com.google.gson.internal.bind.l_2
import dagger.hilt.android.AndroidEntryPoint
import extensions.onClick
import ru.zalsavel.core.fragment.BaseViewModelFragment
import ru.zalsavel.databinding.FragmentTaxPermissionBinding
import taxpermission.TaxPermissionViewModel
import themes.resolveAttr

@AndroidEntryPoint
class TaxPermissionFragment : BaseViewModelFragment<FragmentTaxPermissionBinding, TaxPermissionViewModel>() {

    override val binding by viewModels<TaxPermissionViewModel>()
    val viewBinding by c_2.f0(this, FragmentTaxPermissionBinding::bind)

    override fun isBottomNavigationVisible() = false

    override fun onStop() {
        super.onStop()
        l_2.f(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The navigation icon may be null, hence the safe call; its tint comes from a theme
        // attribute.
        viewBinding.tbTaxPermission.navigationIcon?.setTint(requireContext().resolveAttr(R.attr.colorOnBackground2))
        viewBinding.tbTaxPermission.setNavigationOnClickListener { activity?.onBackPressed() }
        viewBinding.bvbTaxPermissionSave.onClick(binding::onDoneClick)
        with(binding) {
            onSuccess(r) { viewBinding.bvbTaxPermissionSave.isEnabled = it }
            // The emitted value is a string resource id, resolved with getString.
            observe(l) { viewBinding.bvbTaxPermissionSave.text = getString(it) }
            onSuccess(m) {
                with(viewBinding.etTaxPermissionFullName) {
                    // Rewriting identical text would move the cursor to the start and re-fire any
                    // text listeners.
                    if (it != null && it != text.toString()) {
                        setText(it)
                    }
                }
            }
            onSuccess(n) {
                with(viewBinding.etTaxPermissionPhone) {
                    if (it != null && it != text.toString()) {
                        setText(it)
                    }
                }
            }
            onSuccess(o) {
                with(viewBinding.etTaxPermissionExperience) {
                    if (it != null && it != text.toString()) {
                        setText(it)
                    }
                }
            }
            // While true, the progress bar shows and all three inputs are disabled; false reverses
            // both.
            onSuccess(q) {
                viewBinding.pbTaxPermission.isVisible = it
                viewBinding.etTaxPermissionFullName.isEnabled = !it
                viewBinding.etTaxPermissionExperience.isEnabled = !it
                viewBinding.etTaxPermissionPhone.isEnabled = !it
            }
            onSuccess(p) {
                viewBinding.cbTaxPermissionTerms.isChecked = it
            }
        }
    }
}
