/*
 * Kotpref model bound to the given Context that persists auth tokens, company and legal form ids,
 * theme, app rating state and first-run flags. Each property reads or writes its stored value
 * whenever it is accessed.
 */
package ru.selvotec.core.data.prefs

import android.content.Context

import com.chibatching.kotpref.KotprefModel

class Prefs(context: Context) :
    KotprefModel(
        context,
    ) {
    var token: String? by nullableStringPref()

    var refreshToken: String? by nullableStringPref()

    var companyId: Long by longPref()

    /**
     * Always yields companyId: the empty literal always takes the ifEmpty branch, so companyId is
     * turned into text and parsed back, e.g. 42 becomes "42", then 42.
     */
    val companyId2: Long
        get() = "".ifEmpty { companyId.toString() }.toLong()

    /**
     * Falls back to "default" when no theme has been stored.
     */
    var theme by nullableStringPref("default")

    var userRatedApp: Boolean by booleanPref(false)
    var lastRateDialogShownTimestamp: Long by longPref()


    /**
     * Starts as true until something sets it to false.
     */
    var isFirstSignIn: Boolean by booleanPref(true)
    var isAxisNeedOpenProfile: Boolean by booleanPref(true)
    var legalForm: String? by nullableStringPref()
    var legalFormId: Long by longPref()

}
