/*
 * Defines the analytics events for phone number entry, SMS code entry and result, and PIN result;
 * each constant returns its fixed string from eventName.
 */
package ru.selvotec.feature_analytics.events

import analytics.AnalyticsEvent

enum class AuthAnalyticsEvent(private val eventName: String) : AnalyticsEvent {
    PHONE_NUMBER_ENTERED("phone_number_entered"),
    SMS_CODE_ENTERED("sms_code_entered"),
    CORRECT_SMS_CODE("sms_code_right"),
    INCORRECT_SMS_CODE("sms_code_error"),
    CORRECT_PIN_CODE("pin_right"),
    INCORRECT_PIN_CODE("pin_error");

    override fun eventName(): String = eventName
}
