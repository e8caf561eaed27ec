package ru.zalsavel.core_editorjs.data

import jd.s_2
import work.upstarts.editorjskit.models.data.EJData

/**
 * Only text is non-null; id and link may be null.
 */
@s_2(generateAdapter = true)
data class EditorJsLinkButtonBlockData(

    /**
     * Идентификатор кнопки
     */
    val id: String?,
    /**
     * Заголовок кнопки
     */
    val text: String,
    /**
     * Ссылка
     */
    val link: String?,
) : EJData()
