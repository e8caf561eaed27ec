/*
 * Moshi models for a suggestions response. Each suggestion pairs a display value with optional
 * city, street and coordinate details, so only the list, value and data objects must be present in
 * the JSON.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AddressSuggestionsResp(
    val suggestions: List<AddressSuggestionResp>,
) {
    @JsonClass(generateAdapter = true)
    internal data class AddressSuggestionResp(
        val value: String,
        val data: AddressSuggestionsDataResp,
    ) {
        @JsonClass(generateAdapter = true)
        internal data class AddressSuggestionsDataResp(
            @Json(name = "city_with_type") val cityWithType: String?,
            val city: String?,
            @Json(name = "street_with_type") val streetWithType: String?,
            val street: String?,
            @Json(name = "geo_lat") val lat: Double?,
            @Json(name = "geo_lon") val lon: Double?,
        )
    }
}
