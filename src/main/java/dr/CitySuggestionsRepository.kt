package dr

import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import retrofit2.http.Body
import retrofit2.http.POST
import ru.selvotec.core.domain.entity.CoordinatesModel
import ru.selvotec.feature_dadata_api.domain.model.CitySuggestionModel
import ru.selvotec.feature_dadata_api.domain.model.StreetSuggestionModel
import ru.selvotec.feature_orders_api.domain.model.ContractorSettingsModel
import ru.zalsavel.feature_dadata.data.model.AddressByCoordinatesReq
import ru.zalsavel.feature_dadata.data.model.AddressSuggestionsReq
import ru.zalsavel.feature_dadata.data.model.AddressSuggestionsReq.BoundReq.BoundType
import ru.zalsavel.feature_dadata.data.model.AddressSuggestionsResp

/** The server's address suggestions (a query, bounded to cities or streets) and the address at a place. */
internal interface AddressSuggestionsApi {
    /** `{"query","from_bound":{"value"},"to_bound":{"value"},"locations":[{"city"}]}` → `{"suggestions":[{"value","data":{...}}]}`. */
    @POST("api/v1/dadata/suggestions/address")
    suspend fun suggest(@Body request: AddressSuggestionsReq): AddressSuggestionsResp

    /** `{"lat","lon"}` → the addresses there, nearest first (the same body). */
    @POST("api/v1/dadata/geolocate/address")
    suspend fun geolocate(@Body request: AddressByCoordinatesReq): AddressSuggestionsResp
}

/** Cities and streets as the user types them, and the address at a place (the orders' location selection). */
class CitySuggestionsRepository internal constructor(private val api: AddressSuggestionsApi, private val moshi: Moshi) {

    suspend fun getCitySuggestions(query: String): Result<List<CitySuggestionModel>> = resultOf(moshi) {
        api.suggest(AddressSuggestionsReq(query, bound(BoundType.CITY), bound(BoundType.CITY))).suggestions
            .map { CitySuggestionModel(it.data.cityWithType ?: it.value, it.data.city ?: it.value) }
            .distinctBy { it.value }
    }

    suspend fun getStreetSuggestions(city: String, query: String): Result<List<StreetSuggestionModel>> = resultOf(moshi) {
        api.suggest(AddressSuggestionsReq(query, bound(BoundType.STREET), bound(BoundType.STREET), listOf(AddressSuggestionsReq.LocationReq(city))))
            .suggestions.map { StreetSuggestionModel(it.value, it.data.streetWithType ?: it.data.street ?: it.value, it.data.coordinates()) }
            .distinctBy { it.value }
    }

    /** The address nearest to the place (null when the server knows none). */
    suspend fun getAddress(lat: Double, lon: Double): Result<ContractorSettingsModel.AddressModel?> = resultOf(moshi) {
        api.geolocate(AddressByCoordinatesReq(lat, lon)).suggestions.firstOrNull()?.data?.let {
            ContractorSettingsModel.AddressModel(it.city.orEmpty(), it.streetWithType ?: it.street.orEmpty(), it.coordinates() ?: CoordinatesModel(lat, lon))
        }
    }

    private fun bound(type: BoundType) = AddressSuggestionsReq.BoundReq(type.bound)

    private fun AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp.coordinates() =
        if (lat != null && lon != null) CoordinatesModel(lat, lon) else null
}
