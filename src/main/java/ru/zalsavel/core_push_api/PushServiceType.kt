/*
 * Push providers, each with a lowercase string id; Parcelable.
 */
package ru.zalsavel.core_push_api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PushServiceType(val id: String) : Parcelable {
    FIREBASE("firebase"),
    HUAWEI("huawei"),
    RU_STORE("rustore")
}
