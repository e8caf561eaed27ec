package presentation

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import pin.PinInputView
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.resolveString
import ru.selvotec.feature_auth_impl.auth.presentation.pin.create.PinCreateFragment
import ru.selvotec.feature_auth_impl.databinding.FragmentPinBinding

/** No digits typed (a reset): the dots are emptied. */
internal class PinLengthHandler(private val fragment: PinCreateFragment) : (Int) -> Unit {
    override fun invoke(length: Int) {
        if (length == 0) fragment.requireView().findViewById<PinInputView>(R.id.pinInput).reset()
    }
}

internal class PinErrorHandler(private val fragment: PinCreateFragment) : (StringResource) -> Unit {
    override fun invoke(subtitle: StringResource) {
        fragment.requireView().findViewById<TextView>(R.id.tvPinSubtitle).text = fragment.requireContext().resolveString(subtitle)
    }
}

internal class PinLoadingHandler(private val fragment: PinCreateFragment) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        fragment.requireView().findViewById<View>(R.id.layoutPinProgress).isVisible = isLoading
    }
}

internal class PinTermsHandler(private val fragment: PinCreateFragment) : (StringResource) -> Unit {
    override fun invoke(title: StringResource) {
        fragment.requireView().findViewById<TextView>(R.id.tvPinTitle).text = fragment.requireContext().resolveString(title)
    }
}

/** A digit key types a digit. */
internal class PinKeyboardListener(private val binding: FragmentPinBinding) : (Int) -> Unit {
    override fun invoke(digit: Int) = binding.pinInput.onKeyClick(digit)
}

internal class DeleteListener(private val binding: FragmentPinBinding) : View.OnClickListener {
    override fun onClick(view: View) = binding.pinInput.deleteLast()
}

/** The digits go to the ViewModel as they are typed. */
internal class PinTextChangesListener(private val fragment: PinCreateFragment) : (String) -> Unit {
    override fun invoke(pin: String) {
        fragment.viewModel.onPinChanged(pin)
    }
}

/** The companies screen is done (a company is chosen, its terms handled): the main screen follows. */
internal class PinCompaniesResultListener(private val fragment: PinCreateFragment) : (String, android.os.Bundle) -> Unit {
    override fun invoke(requestKey: String, result: android.os.Bundle) {
        fragment.requireView().post { fragment.findNavController().navigate(R.id.action_pinCreateFragment_to_mainFragment) }
    }
}

/** The company's terms are signed: the main screen follows, once the terms screen is gone. */
internal class PinCompanyTermsResultListener(private val fragment: PinCreateFragment) : (String, android.os.Bundle) -> Unit {
    override fun invoke(requestKey: String, result: android.os.Bundle) {
        fragment.requireView().post { fragment.findNavController().navigate(R.id.action_pinCreateFragment_to_mainFragment) }
    }
}
