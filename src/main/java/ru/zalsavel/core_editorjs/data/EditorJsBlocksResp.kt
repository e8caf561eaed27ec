package ru.zalsavel.core_editorjs.data

import com.squareup.moshi.JsonClass
import work.upstarts.editorjskit.models.EJBlock

/**
 * Список блоков Editor.js
 */
@JsonClass(generateAdapter = true)
data class EditorJsBlocksResp(

    /**
     * Результат
     */
    val blocks: List<EJBlock>,
)
