/*
 * Describes what a mid-screen notification shows, as one of two Parcelable variants. WithLoader
 * carries only an optional message, and WithIcon carries an icon resource, an optional tint,
 * texts, two close-on-touch flags and an optional auto-close duration. Each variant writes its
 * fields in a fixed order in writeToParcel, and its CREATOR reads them back in that same order.
 * Nullable numbers are preceded by an int presence flag, and equals, hashCode and toString compare
 * and print by field values.
 */
package ru.tinkoff.core.components.uikit.notificationMiddle.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt

sealed class TuiNotificationMiddleContent : Parcelable {

    class WithLoader(val message: String? = null) : TuiNotificationMiddleContent() {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The message is the whole parcel payload: a null message is written as null, and
         * readString returns it as null again.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(message)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WithLoader) return false

            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            // A null message hashes to 0 through Kotlin's nullable hashCode extension, so equal
            // messages, null included, give equal hashes.
            return message.hashCode()
        }

        override fun toString(): String {
            return "WithLoader(message=$message)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WithLoader> = object : Parcelable.Creator<WithLoader> {

                override fun createFromParcel(`in`: Parcel): WithLoader {
                    return WithLoader(`in`.readString())
                }

                override fun newArray(size: Int): Array<WithLoader?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class WithIcon(
        val iconResource: Int,
        @ColorInt val iconTintColor: Int?,
        val contentDescription: String?,
        val message: String?,
        val closeOnTouchOutside: Boolean,
        val closeOnTouch: Boolean,
        val autoCloseDuration: TuiNotificationMiddleDuration?,
    ) : TuiNotificationMiddleContent() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(iconResource)
            // A presence flag comes first: a lone 0 means no tint, and 1 means a color int
            // follows, so the reader knows whether to read a second int.
            if (iconTintColor == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(iconTintColor)
            }
            out.writeString(contentDescription)
            out.writeString(message)
            out.writeInt(if (closeOnTouchOutside) 1 else 0)
            out.writeInt(if (closeOnTouch) 1 else 0)
            // Only the millis are stored, not the TuiNotificationMiddleDuration parcel. A 3000 ms
            // duration is written as 1 then 3000L, and no duration as a lone 0.
            if (autoCloseDuration == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(autoCloseDuration.durationMillis)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WithIcon) return false

            if (iconResource != other.iconResource) return false
            if (iconTintColor != other.iconTintColor) return false
            if (contentDescription != other.contentDescription) return false
            if (message != other.message) return false
            if (closeOnTouchOutside != other.closeOnTouchOutside) return false
            if (closeOnTouch != other.closeOnTouch) return false
            if (autoCloseDuration != other.autoCloseDuration) return false

            return true
        }

        override fun hashCode(): Int {
            var result = iconResource.hashCode()
            result = 31 * result + (iconTintColor?.hashCode() ?: 0)
            // contentDescription is nullable, and a null value hashes to 0 here as well.
            result = 31 * result + (contentDescription.hashCode())
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + closeOnTouchOutside.hashCode()
            result = 31 * result + closeOnTouch.hashCode()
            // Hashes durationMillis rather than the object, which agrees with equals because
            // TuiNotificationMiddleDuration compares by durationMillis.
            result = 31 * result + (autoCloseDuration?.durationMillis?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "WithIcon(iconResource=$iconResource, iconTintColor=$iconTintColor, contentDescription=$contentDescription, message=$message," +
                " closeOnTouchOutside=$closeOnTouchOutside, closeOnTouch=$closeOnTouch, autoCloseDuration=$autoCloseDuration)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WithIcon> = object : Parcelable.Creator<WithIcon> {

                override fun createFromParcel(`in`: Parcel): WithIcon {
                    val iconResource = `in`.readInt()
                    // Reads must mirror writeToParcel exactly, since one skipped or extra read
                    // shifts every later field.
                    val hasColorTint = `in`.readInt()
                    val iconTintColor = if (hasColorTint == 0) null else `in`.readInt()
                    val contentDescription = `in`.readString()
                    val message = `in`.readString()
                    // Kotlin evaluates arguments left to right, so the inline readInt calls take
                    // the two close flags and then the duration flag in the order they were
                    // written.
                    return WithIcon(
                        iconResource,
                        iconTintColor,
                        contentDescription,
                        message,
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readInt().takeIf { it != 0 }?.let {
                            TuiNotificationMiddleDuration(`in`.readLong())
                        }
                    )
                }

                override fun newArray(size: Int): Array<WithIcon?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
