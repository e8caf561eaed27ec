/*
 * Lists invitee progress states, each paired with a wire string. The enum is made Parcelable by
 * writing the constant's name rather than statusName.
 */
package ru.zalsavel.feature_referrals.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class InviteeStatus(val statusName: String) : Parcelable {

    COMPLETE("complete"),
    NOT_COMPLETE("not_complete"),
    IN_PROGRESS("in_progress"),
    UNKNOWN("unknown");

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name written here must match a constant for valueOf in CREATOR. A null or unknown
        // string throws when read back.
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InviteeStatus> =
            object : Parcelable.Creator<InviteeStatus> {
                override fun createFromParcel(parcel: Parcel): InviteeStatus =
                    valueOf(parcel.readString()!!)

                override fun newArray(size: Int): Array<InviteeStatus?> = arrayOfNulls(size)
            }

    }
}
