/*
 * Wraps an auto-close time in milliseconds as a Parcelable value, and the parcel holds just that
 * one long, written by writeToParcel and read back by CREATOR.
 */
package ru.tinkoff.core.components.uikit.notificationMiddle.data

import android.os.Parcel
import android.os.Parcelable

class TuiNotificationMiddleDuration(val durationMillis: Long) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(durationMillis)
    }

    override fun equals(other: Any?): Boolean {
        // Equality depends on durationMillis alone, and hashCode hashes the same long, so two
        // instances with equal millis count as equal, including inside WithIcon.equals.
        return (other is TuiNotificationMiddleDuration) && (durationMillis == other.durationMillis)
    }

    override fun hashCode(): Int {
        return durationMillis.hashCode()
    }

    override fun toString(): String {
        return "TuiNotificationMiddleDuration(durationMillis=$durationMillis)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TuiNotificationMiddleDuration> =
            object : Parcelable.Creator<TuiNotificationMiddleDuration> {

                override fun createFromParcel(`in`: Parcel): TuiNotificationMiddleDuration {
                    return TuiNotificationMiddleDuration(`in`.readLong())
                }

                override fun newArray(size: Int): Array<TuiNotificationMiddleDuration?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
