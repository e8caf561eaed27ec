/*
 * Shows a form for reporting why a delivery order can't be completed and sends the chosen reason
 * to the view model as a rejection. The order id and address type come from the arguments bundle
 * built by getInstance; the address type picks sender or recipient wording for the preset reasons.
 * The radio group listener, the click handler and the text watcher on the message field all write
 * the shared currentReason, and the submit button reads it. onViewCreated switches the window to
 * resize for the keyboard and to a light status bar, and onStop puts both back.
 */
package cards.baranka.presentation.screens.delivery.troublereport

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import cards.baranka.R
import cards.baranka.data.dataModels.RejectReason
import cards.baranka.data.local.UserInfo
import cards.baranka.framework.onError
import cards.baranka.framework.onSuccess
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.screens.delivery.orderdetails.supportive.AddressType
import cards.baranka.presentation.utils.AppState

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class DeliveryTroubleReportScreen : Screen() {

    /**
     * Bundle.getInt yields 0 when the key is absent, so this is null only when no arguments were
     * set at all.
     */
    private val orderId: Int? by lazy {
        arguments?.getInt("delivery_order_id")
    }

    private val addressType: String? by lazy {
        arguments?.getString("delivery_address_type")
    }

    /**
     * Lazy, so requireContext runs on first use; the first use is inside a radio group callback,
     * after the fragment is attached.
     */
    private val disabledRbColor: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.radiobutton_delivery_disabled
        )
    }

    private val enabledRbColor: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.delivery_btn_color
        )
    }

    override fun isCurrentScreenVisible(): Boolean {
        return true
    }

    override fun hide() {
    }

    override fun show() {
    }


    /**
     * The possibly null orderId is passed through parametersOf to the view model's construction.
     */
    private val viewModel: DeliveryTroubleReportViewModel by lazy {
        getViewModel<DeliveryTroubleReportViewModel> {
            parametersOf(
                orderId
            )
        }
    }

    /**
     * Holds the text that submit will send; an empty or blank value blocks submission.
     */
    private var currentReason: String = ""

    companion object {
        /**
         * Builds the fragment with the two argument keys that orderId and addressType read back.
         */
        fun getInstance(orderId: Int, addressType: String): DeliveryTroubleReportScreen {
            val myFragment =
                DeliveryTroubleReportScreen()

            val args = Bundle()
            args.putInt("delivery_order_id", orderId)
            args.putString("delivery_address_type", addressType)
            myFragment.arguments = args

            return myFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_orders_trouble_screen, container, false)
    }

    /**
     * Requests the keyboard for the custom message field, and only while the fragment has an
     * activity.
     */
    private fun showKeyboard() {
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                requireView().findViewById(R.id.deliveryTroubleMessageTv),
                InputMethodManager.SHOW_IMPLICIT
            )
        }
    }

    /**
     * Tinting the radio circle needs API 21, so older devices get only the highlight color
     * changed.
     */
    private fun setDisabledColor(rb1: RadioButton, rb2: RadioButton) {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rb1.buttonTintList = ColorStateList.valueOf(disabledRbColor)
            rb2.buttonTintList = ColorStateList.valueOf(disabledRbColor)
        }
        rb1.highlightColor = disabledRbColor
        rb2.highlightColor = disabledRbColor
    }

    private fun setEnabledColor(rb1: RadioButton) {
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rb1.buttonTintList = ColorStateList.valueOf(enabledRbColor)
        }
        rb1.highlightColor = enabledRbColor
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.closeScreenBtn).setOnClickListener {
            onBackPressed()
        }

        // Any other address type value leaves both labels as the layout set them.
        addressType?.let {
            when (it) {
                AddressType.SENDER.type -> {
                    requireView().findViewById<RadioButton>(R.id.noAnswerRb).text =
                        getString(R.string.sender_dont_answer)
                    requireView().findViewById<RadioButton>(R.id.noAcceptionRb).text =
                        getString(R.string.sender_dont_accept_order)
                }
                AddressType.RECIPIENT.type -> {
                    requireView().findViewById<RadioButton>(R.id.noAnswerRb).text =
                        getString(R.string.recipient_dont_answer)
                    requireView().findViewById<RadioButton>(R.id.noAcceptionRb).text =
                        getString(R.string.recipient_dont_accept_order)
                }
            }
        }

        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )


        // Matches the preset "no answer" reason, so submitting without touching the group sends
        // it. Any type other than SENDER, including null, gets the recipient wording.
        currentReason = getString(
            if (addressType == AddressType.SENDER.type) R.string.sender_dont_answer
            else R.string.recipient_dont_answer
        )

        val otherMessageTv = requireView().findViewById<EditText>(R.id.deliveryTroubleMessageTv)
        otherMessageTv.isFocusableInTouchMode = true

        // Highlight the selected reason, dim the others and show the keyboard only for a custom reason
        requireView().findViewById<RadioGroup>(R.id.radioGroupRecipient)
            .setOnCheckedChangeListener { radioGroup, i ->
                when (i) {
                    // Each branch enables the tapped button's color and dims the other two, so
                    // exactly one button looks active.
                    R.id.noAnswerRb -> {
                        currentReason = getString(
                            if (addressType == AddressType.SENDER.type) R.string.sender_dont_answer
                            else R.string.recipient_dont_answer
                        )
                        setEnabledColor(requireView().findViewById(R.id.noAnswerRb))
                        setDisabledColor(
                            requireView().findViewById(R.id.noAcceptionRb),
                            requireView().findViewById(R.id.otherRb)
                        )
                        hideKeyboard()
                    }
                    R.id.noAcceptionRb -> {
                        currentReason = getString(
                            if (addressType == AddressType.SENDER.type) R.string.sender_dont_accept_order
                            else R.string.recipient_dont_accept_order
                        )
                        setEnabledColor(requireView().findViewById(R.id.noAcceptionRb))
                        setDisabledColor(
                            requireView().findViewById(R.id.noAnswerRb),
                            requireView().findViewById(R.id.otherRb)
                        )
                        hideKeyboard()
                    }
                    // currentReason is not changed here; it keeps its last value until the field
                    // is tapped or edited.
                    R.id.otherRb -> {
                        requireView().findViewById<EditText>(R.id.deliveryTroubleMessageTv)
                            .requestFocus()
                        setEnabledColor(
                            requireView().findViewById(R.id.otherRb)
                        )
                        setDisabledColor(
                            requireView().findViewById(R.id.noAnswerRb),
                            requireView().findViewById(R.id.noAcceptionRb)
                        )
                        showKeyboard()
                    }
                }
            }

        // Tapping the field forces the custom option. Checking otherRb also fires the group
        // listener above, which focuses the field, recolors and shows the keyboard. Clearing
        // currentReason means text already in the field is not sent until it is edited again; with
        // "late" left in the field, a tap then submit shows the toast.
        requireView().findViewById<EditText>(R.id.deliveryTroubleMessageTv).setOnClickListener {
            requireView().findViewById<RadioButton>(R.id.noAnswerRb).isChecked = false
            requireView().findViewById<RadioButton>(R.id.noAcceptionRb).isChecked = false
            requireView().findViewById<RadioButton>(R.id.otherRb).isChecked = true
            currentReason = ""
        }

        requireView().findViewById<EditText>(R.id.deliveryTroubleMessageTv)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Every edit copies the whole field into currentReason, whichever radio button is
                // checked at the time.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    currentReason =
                        requireView().findViewById<EditText>(R.id.deliveryTroubleMessageTv).text.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        requireView().findViewById<Button>(R.id.deliveryTroubleBtn)
            .setOnClickListener {
                // isNotBlank also rejects input made only of spaces, so "   " leads to the toast
                // rather than a request.
                if (currentReason.isNotBlank()) {
                    viewModel.rejectDeliveryOrder(RejectReason(currentReason))
                    hideKeyboard()
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.please_specify_reason), Toast.LENGTH_SHORT
                    ).show()
                }
            }

        if (SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.white)
            requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // On success the stored current delivery order is cleared before switching back to the
        // delivery state, and on error the screen stays open with a toast.
        viewModel.channel.observe(this@DeliveryTroubleReportScreen) {
            orderRejected.onSuccess {
                UserInfo.currentDeliveryOrder = ""
                Toast.makeText(
                    requireContext(),
                    getString(R.string.order_rejected),
                    Toast.LENGTH_SHORT
                ).show()
                (requireActivity() as MainActivity).setFragment(AppState.Delivery)
            }.onError {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.somth_went_wrong_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Asks the window to dispatch insets again after the soft input mode change above; the
        // call exists from API 20.
        if (SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            requireActivity().window.also {
                it.decorView.requestApplyInsets()
            }
        }
    }

    /**
     * With three back stack entries A, B, C, it takes B, the second from the top, and pops it
     * inclusively, leaving only A. With one or zero entries it switches to the start state
     * instead.
     */
    private fun navigateBackToDeliveryOrdersList() {
        activity?.supportFragmentManager?.also { manager ->
            if (manager.backStackEntryCount > 1) {
                val p = manager.getBackStackEntryAt(manager.backStackEntryCount - 2)
                manager.popBackStack(p.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                (requireActivity() as MainActivity).setFragment(AppState.Start)
            }
        }
    }

    /**
     * Undoes the window changes made in onViewCreated: clears the light status bar flags, restores
     * the primary dark status bar color and stops resizing for the keyboard.
     */
    override fun onStop() {
        if (SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().window.also {
                it.decorView.systemUiVisibility = 0
                it.statusBarColor =
                    ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
            }
        }
        // Runs on every API level, unlike the status bar reset above.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        hideKeyboard()
        super.onStop()
    }
}
