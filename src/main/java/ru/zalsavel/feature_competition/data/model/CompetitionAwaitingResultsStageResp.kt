/*
 * Response of the awaiting-results stage: status, title and data carrying a message and ticket
 * strings, typed as StageResp.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonClass
import stage.StageResp

@JsonClass(generateAdapter = true)
internal data class CompetitionAwaitingResultsStageResp(
    val status: String,
    val title: String,
    val data: DataResp
) : StageResp {
    @JsonClass(generateAdapter = true)
    data class DataResp(
        val message: String,
        val tickets: List<String>
    )
}
