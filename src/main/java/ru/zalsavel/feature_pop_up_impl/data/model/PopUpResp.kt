/*
 * Describes a pop-up as JSON: a required type, image and editor blocks body, an optional title,
 * and up to two optional buttons.
 */
package ru.zalsavel.feature_pop_up_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ru.zalsavel.core.data.entity.ImageResp
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp

@JsonClass(generateAdapter = true)
data class PopUpResp(
    val type: String,
    val image: ImageResp,
    val title: String?,
    val body: EditorJsBlocksResp,
    @Json(name = "primary_button")
    val primaryButton: ButtonResp?,
    @Json(name = "secondary_button")
    val secondaryButton: ButtonResp?,
) {
    /**
     * A button needs both title and link; only the whole button may be null.
     */
    @JsonClass(generateAdapter = true)
    data class ButtonResp(
        val title: String,
        val link: String,
    )
}
