/*
 * Shows a service-unavailable screen whose only action is a retry button. Pressing it logs an
 * analytics event, posts RefuelRepeatLoadingEvent on the default EventBus so a subscriber can
 * reload gas stations, and then clears the fragment container. Because of this order, the reload
 * request is posted before this screen is removed.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import cards.baranka.R
import cards.baranka.framework.analytics.sendAmplitudeEvent
import cards.baranka.presentation.screens.turbo.events.RefuelRepeatLoadingEvent
import cards.baranka.utility.clearFragmentContainer
import org.greenrobot.eventbus.EventBus

/**
 * Analytics event name sent on each retry tap; this exact text is what the analytics side
 * receives.
 */
private const val GAS_SESSION_TRY_AGAIN = "GAZ_session_try_again"

class ServiceNotAvailableFragment : BaseRefuelFragment() {

    private lateinit var btnRepeat: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.service_not_available, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        btnRepeat = view.findViewById(R.id.btn_repeat_from_error)
    }

    override fun bindData(view: View) = Unit

    override fun bindListeners(view: View) {
        btnRepeat.setOnClickListener {
            // send amplitude event
            sendAmplitudeEvent(GAS_SESSION_TRY_AGAIN)
            // call to repeat loading of gas stations
            EventBus.getDefault().post(RefuelRepeatLoadingEvent("Repeat load gas stations"))
            // remove current view
            clearFragmentContainer(fragmentManager, containerId = 0)
        }
    }
}
