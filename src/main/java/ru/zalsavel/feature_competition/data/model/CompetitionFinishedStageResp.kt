package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonClass
import competition.CompetitionStage

/**
 * status, title and data are required. Inside data, message may be null while tickets and winners
 * may not.
 */
@JsonClass(generateAdapter = true)
internal data class CompetitionFinishedStageResp(
    val status: String,
    val title: String,
    val data: DataResp
) : CompetitionStage {
    @JsonClass(generateAdapter = true)
    data class DataResp(
        val tickets: List<String>,
        val winners: List<String>,
        val message: String?
    )
}
