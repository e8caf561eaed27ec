/*
 * Carries a notification through the domain layer and across Android component boundaries as a
 * Parcelable. Equality and hashing cover all six fields, and writeToParcel and ParcelCreator must
 * agree on the order and encoding of those fields.
 */
package ru.selvotec.feature_notifications.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

class NotificationModel constructor(
    val id: String,
    val title: String,
    val message: String,
    val date: LocalDateTime,
    val image: String?,
    var status: NotificationStatus
) : Parcelable {
    /**
     * Combines every field with the multiply-by-31 scheme, matching equals. Because status is
     * mutable, changing it after the object is used as a hash key changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (date != other.date) return false
        if (image != other.image) return false
        if (status != other.status) return false

        return true
    }

    override fun toString(): String {
        return "NotificationModel(" +
                "id=$id, " +
                "title=$title, " +
                "message=$message, " +
                "date=$date, " +
                "image=$image, " +
                "status=$status)"
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in exactly
     * this order, so reordering either side corrupts the restored object.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(id)
            writeString(title)
            writeString(message)
            // LocalDateTime goes through Java serialization because Parcel has no dedicated writer
            // for it.
            writeSerializable(date)
            writeString(image)
            // The enum is stored by its name, so renaming a NotificationStatus constant breaks
            // reading it back.
            writeString(status.name)
        }
    }

    class ParcelCreator : Parcelable.Creator<NotificationModel> {
        override fun createFromParcel(parcel: Parcel) = NotificationModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as LocalDateTime,
            parcel.readString(),
            NotificationStatus.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<NotificationModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationModel> = ParcelCreator()
    }
}
