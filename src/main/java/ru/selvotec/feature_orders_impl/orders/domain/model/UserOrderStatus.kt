/*
 * Defines three user order statuses, each pairing a string resource id for its label with a bid
 * status string, and parcels each one by its constant name only.
 */
package ru.selvotec.feature_orders_impl.orders.domain.model

import android.os.Parcel
import android.os.Parcelable
import cards.baranka.R

enum class UserOrderStatus(val title: Int, val bidStatus: String): Parcelable {
    IN_WORK(R.string.user_orders_status_in_work, "in_work"),
    COMPLETED(R.string.user_orders_status_completed, "done"),
    CANCELED(R.string.user_orders_status_canceled, "canceled");

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserOrderStatus> = object : Parcelable.Creator<UserOrderStatus> {
            // valueOf needs the exact constant name, so renaming a constant breaks reading back
            // parcels written with the old name; a null string fails at the !!.
            override fun createFromParcel(parcel: Parcel): UserOrderStatus = UserOrderStatus.valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<UserOrderStatus?> = arrayOfNulls(size)
        }
    }
}
