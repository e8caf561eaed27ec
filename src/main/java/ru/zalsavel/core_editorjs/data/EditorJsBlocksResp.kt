package ru.zalsavel.core_editorjs.data

import jd.s_2
import work.upstarts.editorjskit.models.EJBlock

/**
 * Список блоков Editor.js
 */
@s_2(generateAdapter = true)
data class EditorJsBlocksResp(

    /**
     * Результат
     */
    val blocks: List<EJBlock>,
)
