/*
 * Maps each worker analytics event to the fixed name string it reports through AnalyticsEvent. The
 * enum constant's name and the reported name can differ, as with the self-employment events.
 */
package ru.zalsavel.feature_analytics.events

import analytics.AnalyticsEvent

enum class WorkerAnalyticsEvent(private val eventName: String) : AnalyticsEvent {
    PAYOUT_BUTTON_PRESSED("payout_button_pressed"),
    CREATE_REQUISITE("create_requisite"),
    SUPPORT_BUTTON_PRESSED("support_button_pressed"),
    CHOOSE_COMPANY_SCREEN_SHOWN("switch_companies"),
    LEGAL_FORM_CHANGED("switch_legal_form"),
    SELF_EMPLOYMENT_CONFIRM_BUTTON_CLICKED("smz_screen_confirm_button"),
    SELF_EMPLOYMENT_CLOSE_BUTTON_CLICKED("smz_screen_close_button");

    override fun eventName(): String = eventName
}
