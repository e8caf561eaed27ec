/*
 * Shows a refuel error screen whose message comes from the ERROR_TEXT_KEY argument, falling back
 * to a default string resource. onViewCreated finds the views first, then attaches listeners, then
 * sets the message, so the lateinit fields are filled before any of them is read. Both the
 * hardware back key and the back button post EnableMapScrollGesturesEvent and clear fragment
 * container 0. The repeat button instead logs an analytics event and pops the back stack.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import cards.baranka.R
import cards.baranka.framework.analytics.sendAmplitudeEvent
import cards.baranka.framework.extensions.hideKeyboard
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import cards.baranka.utility.clearFragmentContainer
import org.greenrobot.eventbus.EventBus

/**
 * Analytics event name sent when the user taps the repeat button.
 */
private const val GAS_SESSION_TRY_AGAIN = "GAZ_session_try_again"

class GasStationNotAvailableFragment : BaseRefuelFragment() {
    private lateinit var btnBack: ImageButton
    private lateinit var btnRepeat: Button
    private lateinit var tvErrorMsg: TextView

    companion object {
        private val ERROR_TEXT_KEY = "ERROR_TEXT_KEY"

        /**
         * Null or empty text is allowed here, and onViewCreated then shows the default message.
         */
        fun newInstance(errorText: String?): GasStationNotAvailableFragment {
            return GasStationNotAvailableFragment().apply {
                arguments = bundleOf(Companion.ERROR_TEXT_KEY to errorText)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.gas_station_not_available, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initElements(view)
        bindData(view)
        bindListeners(view)

        // Missing arguments and a null or empty stored string both lead to the default
        // gas_station_not_response_text message.
        arguments?.let {
            val errorText = it.getString(ERROR_TEXT_KEY)
            if (errorText.isNullOrEmpty()) {
                tvErrorMsg.text = getString(R.string.gas_station_not_response_text)
            } else {
                tvErrorMsg.text = errorText
            }
        } ?: run {
            tvErrorMsg.text = getString(R.string.gas_station_not_response_text)
        }
    }

    override fun onResume() {
        super.onResume()
        // The root view must be focusable in touch mode and hold focus, otherwise its key listener
        // receives no key events.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action === KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    EventBus.getDefault().post(EnableMapScrollGesturesEvent())
                    activity?.supportFragmentManager.clearFragmentContainer(0)
                    // Returning true consumes the back press so the activity does not also handle
                    // it.
                    return@OnKeyListener true
                }
            }
            // Other keys and non-down actions are left to default handling.
            false
        })
    }

    override fun initElements(view: View) {
        tvErrorMsg = view.findViewById(R.id.tv_error_text)
        btnRepeat = view.findViewById(R.id.btn_repeat_from_error)
        btnBack = view.findViewById(R.id.gas_station_info_layout_back)
    }

    override fun bindListeners(view: View) {
        btnRepeat.setOnClickListener {
            sendAmplitudeEvent(GAS_SESSION_TRY_AGAIN)
            fragmentManager?.popBackStack()
        }

        btnBack.setOnClickListener(onBackClickListener)
    }

    override fun bindData(view: View) {}

    /**
     * Property initializers run at construction, so this listener already exists when
     * bindListeners attaches it, even though it is declared later in the class.
     */
    private val onBackClickListener = View.OnClickListener {
        hideKeyboard(it)
        EventBus.getDefault().post(EnableMapScrollGesturesEvent())
        activity?.supportFragmentManager.clearFragmentContainer(0)
    }
}
