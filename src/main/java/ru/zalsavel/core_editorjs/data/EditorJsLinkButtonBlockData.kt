/*
 * Payload of a link button Editor.js block: text is required, while id and link may be null.
 */
package ru.zalsavel.core_editorjs.data

import com.squareup.moshi.JsonClass
import work.upstarts.editorjskit.models.data.EJData

@JsonClass(generateAdapter = true)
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
