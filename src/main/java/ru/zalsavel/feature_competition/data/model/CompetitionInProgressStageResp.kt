/*
 * Models the response for a competition stage that is in progress. It holds a status, a title and
 * a nested DataResp with the stage title, EditorJs text, exchange-rate info, bonus count and
 * ticket list, all non-null.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp
import stage.StageResp

@JsonClass(generateAdapter = true)
data class CompetitionInProgressStageResp(
    val status: String,
    val title: String,
    val data: DataResp
) : StageResp {

    @JsonClass(generateAdapter = true)
    data class DataResp(
        val title: String,
        val text: EditorJsBlocksResp,
        @Json(name = "exchange_rate_info")
        val exchangeRateInfo: String,
        val bonuses: Int,
        val tickets: List<String>,
    )
}
