/*
 * Runs the PIN-creation screen: it sets up a four-place PIN input and an on-screen keyboard, and
 * sends each PinCreateViewModel state through a ModelWatcher whose handlers update the view. It
 * also turns side effects into either an input reset or navigation. Results from the companies and
 * company-terms screens come back through fragment result listeners. Their request keys match the
 * ones put into the navigation arguments. The watcher must be built before observe is called,
 * because the state callback is a bound reference to it.
 */
package ru.selvotec.feature_auth_impl.auth.presentation.pin.create

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.transition.MaterialElevationScale
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.data.prefs.Prefs
import presentation.BaseMviFragment
import presentation.DeleteListener
import presentation.PinCompaniesResultListener
import presentation.PinCompanyTermsResultListener
import pincreate.PinCreateState
import presentation.PinErrorHandler
import presentation.PinErrorProperty
import presentation.PinKeyboardListener
import presentation.PinLengthHandler
import presentation.PinLengthProperty
import presentation.PinLoadingHandler
import presentation.PinLoadingProperty
import presentation.PinTermsHandler
import presentation.PinTermsProperty
import presentation.PinTextChangesListener
import ru.selvotec.feature_auth_impl.databinding.FragmentPinBinding
import utils.WindowUtils
import com.badoo.mvicore.ModelWatcher

internal class PinCreateFragment : BaseMviFragment(R.layout.fragment_pin) {

    override val viewModel: PinCreateViewModel by viewModels()
    private val binding by viewBinding(FragmentPinBinding::bind)

    /**
     * Assigned in onViewCreated, so a new watcher is built for each new view and reads state only
     * while that view exists.
     */
    private lateinit var modelWatcher: ModelWatcher<PinCreateState>

    override fun isBackEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate, before any view exists, so the window is configured only once per
        // fragment instance.
        setupWindow()
        enterTransition = createTransition(isEntering = true)
        returnTransition = createTransition(isEntering = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()

        modelWatcher = buildAdapter()

        // Collection is tied to viewLifecycleOwner rather than the fragment, so state and effects
        // stop arriving once the view is destroyed.
        viewModel.observe(
            lifecycleOwner = viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )

        // These keys must stay equal to the requestKey values passed in handleSideEffect, or the
        // results never reach these listeners.
        setupFragmentResultListeners()
    }

    private fun setupWindow() {
        WindowUtils.configure(requireActivity())
    }

    private fun createTransition(isEntering: Boolean) =
        MaterialElevationScale(isEntering).apply {
            // The duration comes from an integer resource and is converted to Long, because
            // transition durations are longs.
            duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        }

    private fun setupComponents() {
        // Sets the input to PIN_LENGTH, which is 4 places.
        binding.pinInput.setLength(PIN_LENGTH)

        val keyboardListener = PinKeyboardListener(binding)
        binding.keyboard.apply {
            setKeyboardClickListener(keyboardListener)
            setDeleteButton(R.drawable.ic_delete, DeleteListener(binding))
        }

        // The listener gets the fragment itself, not the binding, unlike the keyboard listeners
        // above.
        val textChangesListener = PinTextChangesListener(this)
        binding.pinInput.setOnTextChangesListener(textChangesListener)
    }

    // Each state property is dispatched to its handler when it changes
    private fun buildAdapter() = ModelWatcher.build<PinCreateState> {
        addDelegate(PinLengthProperty, PinLengthHandler(this@PinCreateFragment))
        addDelegate(PinErrorProperty, PinErrorHandler(this@PinCreateFragment))
        addDelegate(PinLoadingProperty, PinLoadingHandler(this@PinCreateFragment))
        addDelegate(PinTermsProperty, PinTermsHandler(this@PinCreateFragment))
    }

    private fun setupFragmentResultListeners() {
        setFragmentResultListener("pinCreateCompaniesRequestKey", PinCompaniesResultListener(this))
        setFragmentResultListener("pinCreateCompanyTermsRequestKey", PinCompanyTermsResultListener(this))
    }

    /** The PIN is saved: the companies, or the company's terms, or the main screen follow. */
    private fun handleSideEffect(effect: PinCreateSideEffect) {
        when (effect) {
            PinCreateSideEffect.PinReset -> binding.pinInput.reset()
            // The bundle carries the key that setupFragmentResultListeners listens on, so the
            // companies screen reports back to PinCompaniesResultListener.
            PinCreateSideEffect.NoCompanies -> findNavController().navigate(
                R.id.action_pinCreateFragment_to_companiesFragment, bundleOf("requestKey" to "pinCreateCompaniesRequestKey")
            )
            PinCreateSideEffect.TermsAccepted -> findNavController().navigate(R.id.action_pinCreateFragment_to_mainFragment)
            // canGoBack is false, and companyId is read from Prefs at the moment of navigation, so
            // it reflects whatever was stored last.
            PinCreateSideEffect.TermsNotAccepted -> findNavController().navigate(
                R.id.action_pinCreateFragment_to_companyTermsFragment,
                bundleOf("canGoBack" to false, "companyId" to Prefs(requireContext()).companyId, "requestKey" to "pinCreateCompanyTermsRequestKey")
            )
        }
    }

    private companion object {
        const val PIN_LENGTH = 4
    }
}
