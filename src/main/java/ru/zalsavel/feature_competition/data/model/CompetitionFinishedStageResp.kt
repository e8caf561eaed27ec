/*
 * Finished-stage response as StageResp: status, title and data with tickets, winners and an
 * optional message.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonClass
import stage.StageResp

@JsonClass(generateAdapter = true)
data class CompetitionFinishedStageResp(
    val status: String,
    val title: String,
    val data: DataResp
) : StageResp {
    @JsonClass(generateAdapter = true)
    data class DataResp(
        val tickets: List<String>,
        val winners: List<String>,
        val message: String?
    )
}
