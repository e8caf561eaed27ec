/*
 * Carries a test push (title, body, image URL and string map) across a Parcel. writeToParcel and
 * createFromParcel must keep the same order: three strings, the entry count, then key and value
 * pairs. A null read back becomes an empty string.
 */
package com.vk.push.core.test

import android.os.Parcel
import android.os.Parcelable

internal data class TestPushPayload(
    val title: String = "",
    val body: String = "",
    val imgUrl: String = "",
    val data: Map<String, String> = mapOf(),
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(imgUrl)
        // The count lets the reader know how many pairs follow; two entries are written as 2, k1,
        // v1, k2, v2.
        parcel.writeInt(data.size)
        data.entries.forEach { entry ->
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    internal companion object CREATOR : Parcelable.Creator<TestPushPayload> {
        override fun createFromParcel(parcel: Parcel): TestPushPayload {
            val title = parcel.readString().orEmpty()
            val body = parcel.readString().orEmpty()
            val imgUrl = parcel.readString().orEmpty()
            val size = parcel.readInt()
            // LinkedHashMap keeps the written entry order, and a repeated key overwrites its
            // earlier value.
            val data = LinkedHashMap<String, String>(size).also { map ->
                repeat(size) {
                    // Kotlin evaluates the key argument before the value, so each key is read
                    // before its value, matching the write order.
                    map[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
                }
            }
            return TestPushPayload(title, body, imgUrl, data)
        }

        override fun newArray(size: Int): Array<TestPushPayload?> {
            return arrayOfNulls(size)
        }
    }
}
