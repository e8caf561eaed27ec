/*
 * Parcelable payload for the middle notification: a loader with an optional message, or a drawable
 * icon with an optional content description and message; the sealed parent allows only these two.
 */
package dev.belsavo.compose.notificationmiddle.data

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

internal sealed class TuiNotificationMiddleContent : Parcelable {

    @Parcelize
    data class WithLoader(val message: String? = null) : TuiNotificationMiddleContent()

    @SuppressLint("BanParcelableUsage")
    @Parcelize
    data class WithIcon(
        @DrawableRes val iconResource: Int,
        val contentDescription: String?,
        val message: String?
    ) : TuiNotificationMiddleContent()
}
