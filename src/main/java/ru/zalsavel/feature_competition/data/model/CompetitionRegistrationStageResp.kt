/*
 * Models the response for a competition stage open for registration: a status, a title and a
 * nested DataResp holding only EditorJs text.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonClass
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp
import stage.StageResp

@JsonClass(generateAdapter = true)
data class CompetitionRegistrationStageResp(
    val status: String,
    val title: String,
    val data: DataResp
) : StageResp {

    @JsonClass(generateAdapter = true)
    data class DataResp(
        val text: EditorJsBlocksResp
    )
}
