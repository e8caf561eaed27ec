/*
 * Request model for address suggestions: a required query string, an optional from bound and an
 * optional to bound, and an optional list of city filters that defaults to null when it is absent.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressSuggestionsReq(
    val query: String,
    @Json(name = "from_bound") val fromBound: BoundReq?,
    @Json(name = "to_bound") val toBound: BoundReq?,
    val locations: List<LocationReq>? = null
) {
    @JsonClass(generateAdapter = true)
    data class BoundReq(
        val value: String
    ) {
        /**
         * Each constant carries a lowercase string that getBound returns.
         */
        enum class BoundType(private val bound: String) {
            CITY("city"),
            STREET("street");

            fun getBound() = bound
        }
    }

    @JsonClass(generateAdapter = true)
    data class LocationReq(val city: String?)
}
