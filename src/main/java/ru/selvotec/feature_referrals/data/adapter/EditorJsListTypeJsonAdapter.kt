/*
 * Moshi adapter that reads an Editor.js list style string into a ListType with ListType.fromStyle,
 * and writes it back with toString.
 */
package ru.selvotec.feature_referrals.data.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import work.upstarts.editorjskit.models.data.ListType

class EditorJsListTypeJsonAdapter {

    @FromJson
    fun fromJson(type: String): ListType {
        return ListType.fromStyle(type)
    }

    @ToJson
    fun toJson(listType: ListType): String {
        return listType.toString()
    }
}
