/*
 * Lists the statuses that a user's order can have. Each constant pairs a string resource id for
 * display with the bidStatus text for that state. A status crosses a Parcel as its constant name
 * only, and CREATOR turns that name back into the constant.
 */
package ru.zalsavel.feature_orders_impl.orders.domain.model

import android.os.Parcel
import android.os.Parcelable
import cards.baranka.R

public enum class UserOrderStatus(
    public val title: Int,
    public val bidStatus: String
) : Parcelable {
    IN_WORK(
            title = R.string.user_orders_status_in_work,
            bidStatus = "in_work"
    ),
    COMPLETED(
            title = R.string.user_orders_status_completed,
            bidStatus = "done"
    ),
    CANCELED(
            title = R.string.user_orders_status_canceled,
            bidStatus = "canceled"
    );

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int): Unit {
        parcel.writeString(name)
    }

    public companion object {
        // Restores the constant from the name written by writeToParcel.
        @JvmField
        public val CREATOR: Parcelable.Creator<UserOrderStatus> = object : Parcelable.Creator<UserOrderStatus> {
            // valueOf throws if the name matches no constant, so renaming a constant breaks any
            // parcel written under the old name; a null string fails at the !! instead.
            override fun createFromParcel(parcel: Parcel): UserOrderStatus = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<UserOrderStatus?> = arrayOfNulls(size)
        }
    }
}
