/*
 * Moshi adapter that reads a list style string into ListType through fromStyle and writes it back
 * with toString.
 */
package ru.zalsavel.core_editorjs.data.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import work.upstarts.editorjskit.models.data.ListType

internal class EditorJsListTypeJsonAdapter {
    @FromJson
    fun fromJson(type: String): ListType = ListType.fromStyle(type)

    @ToJson
    fun toJson(listType: ListType): String = listType.toString()
}
