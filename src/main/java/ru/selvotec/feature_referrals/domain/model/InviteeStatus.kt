/*
 * Lists the statuses an invitee can have, each paired with a lowercase status string, and makes
 * the enum Parcelable by storing the constant's name and restoring it by that name.
 */
package ru.selvotec.feature_referrals.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class InviteeStatus(val statusName: String) : Parcelable {
    COMPLETE("complete"),
    NOT_COMPLETE("not_complete"),
    IN_PROGRESS("in_progress"),
    UNKNOWN("unknown");

    override fun describeContents(): Int  {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The constant name is written, not statusName, because createFromParcel restores with
        // valueOf, which matches names such as IN_PROGRESS.
        out.writeString(name);
    }

    companion object CREATOR : Parcelable.Creator<InviteeStatus> {
        /**
         * A null string or an unknown name throws here.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<InviteeStatus>(size)
    }
}
