/*
 * Payload of an icon list Editor.js block: a required list of items, each pairing an icon name
 * with a title.
 */
package ru.zalsavel.core_editorjs.data

import com.squareup.moshi.JsonClass
import work.upstarts.editorjskit.models.data.EJData

@JsonClass(generateAdapter = true)
data class EditorJsIconListBlockData(
    val items: List<Item>,
) : EJData() {


    @JsonClass(generateAdapter = true)
    data class Item(

        /**
         * Название иконки
         */
        val icon: String,
        /**
         * Заголовок
         */
        val title: String,
    )
}
