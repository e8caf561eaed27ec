/*
 * Response model for address suggestions: a required list of entries, each made of a display
 * string and a data block holding city and street names and coordinates.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressSuggestionsResp(
    val suggestions: List<AddressSuggestionResp>
) {
    @JsonClass(generateAdapter = true)
    data class AddressSuggestionResp(
        val value: String,
        val data: AddressSuggestionsDataResp
    ) {
        /**
         * Every field in this block is nullable, and geo_lat and geo_lon map to lat and lon as
         * Doubles.
         */
        @JsonClass(generateAdapter = true)
        data class AddressSuggestionsDataResp(
            @Json(name = "city_with_type") val cityWithType: String?,
            val city: String?,
            @Json(name = "street_with_type") val streetWithType: String?,
            val street: String?,
            @Json(name = "geo_lat") val lat: Double?,
            @Json(name = "geo_lon") val lon: Double?
        )
    }
}
