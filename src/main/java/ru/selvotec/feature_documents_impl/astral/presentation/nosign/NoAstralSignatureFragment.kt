/*
 * Inflates fragment_no_astral_signature, reports signing as disabled to BaseFragment, and hands
 * the OK button to a NoAstralSignatureOkHandler built around this fragment, using a
 * fragment-scoped view model.
 */
package ru.selvotec.feature_documents_impl.astral.presentation.nosign

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import dm.setOnSafeClickListener
import mvvm.BaseViewModel
import ks.BaseFragment
import ks.NoAstralSignatureOkHandler
import ru.selvotec.feature_documents_impl.databinding.FragmentNoAstralSignatureBinding

class NoAstralSignatureFragment : BaseFragment(R.layout.fragment_no_astral_signature) {

    override val isSigningEnabled: Boolean = false

    private val viewBinding by viewBinding(FragmentNoAstralSignatureBinding::bind)
    private val viewModel by viewModels<NoAstralSignatureViewModel>()

    /**
     * Exposes that fragment-scoped view model to BaseFragment under its base type.
     */
    override fun getViewModel(): BaseViewModel<*> = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the binding resolves against the already inflated
        // view.
        viewBinding.btnNoAstralSignatureOk.setOnSafeClickListener(NoAstralSignatureOkHandler(this))
    }
}
