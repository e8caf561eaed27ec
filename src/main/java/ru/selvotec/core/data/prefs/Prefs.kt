package ru.selvotec.core.data.prefs

import android.content.Context

import v4.b_2
import v4.d_2
import v4.e_2

class Prefs(context: Context) :
    e_2(
        d_2(context),
        b_2
    ) {
    var token: String? by d()

    var refreshToken: String? by d()

    var companyId: Long by b()

    /**
     * Parsed with toLong, so any string that is not a plain decimal number would throw
     * NumberFormatException.
     */
    val companyId2: Long
        get() = "".ifEmpty { companyId.toString() }.toLong()

    var theme by d("default")

    var userRatedApp: Boolean by a(false)
    var lastRateDialogShownTimestamp: Long by b()


    var isFirstSignIn: Boolean by a(true)
    var legalForm: String? by d()
    var legalFormId: Long by b()

}
