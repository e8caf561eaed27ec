/*
 * Keeps an ordered list of integer ids as a back stack and makes it Parcelable. The list size is
 * written first and then each id, and reading rebuilds the list in that same order.
 */
package ru.selvotec.coreviews.navigation

import android.os.Parcel
import android.os.Parcelable

data class BottomNavHistory(val backStack: ArrayList<Int> = arrayListOf()) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored as the element count followed by each id
        parcel.writeInt(backStack.size)
        for (item in backStack) {
            parcel.writeInt(item)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BottomNavHistory> {
        override fun createFromParcel(parcel: Parcel): BottomNavHistory {
            // The count read here is the size written first by writeToParcel, so exactly that many
            // ints follow and both sides must keep the same field order.
            val size = parcel.readInt()
            val backStack = ArrayList<Int>(size)
            var i = 0
            while (i != size) {
                backStack.add(parcel.readInt())
                i++
            }
            return BottomNavHistory(backStack)
        }

        override fun newArray(size: Int): Array<BottomNavHistory?> {
            return arrayOfNulls(size)
        }
    }
}
