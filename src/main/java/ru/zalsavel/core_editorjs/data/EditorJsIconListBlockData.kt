package ru.zalsavel.core_editorjs.data

import jd.s_2
import work.upstarts.editorjskit.models.data.EJData

/**
 * items, and each Item's icon and title, are required; a missing one fails parsing.
 */
@s_2(generateAdapter = true)
data class EditorJsIconListBlockData(
    val items: List<Item>,
) : EJData() {


    @s_2(generateAdapter = true)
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
