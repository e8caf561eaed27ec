package ew

import com.squareup.moshi.Moshi
import java.time.LocalDate
import result.Result
import result.resultOf
import ru.selvotec.core.domain.entity.CoordinatesModel
import ru.selvotec.feature_orders_api.domain.model.ContractorSettingsModel
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import ru.selvotec.feature_orders_impl.orders.data.model.AddressDto
import ru.selvotec.feature_orders_impl.orders.data.model.ChoiceDto
import ru.selvotec.feature_orders_impl.orders.data.model.ContractorSettingsResp

/** The user's work settings: the professions and days offered, and the user's choice. */
internal interface ContractorSettingsApi {
    @GET("api/v1/orders/contractor-settings")
    suspend fun getContractorSettings(): ContractorSettingsResp

    /** Saves the user's choice: `{"professions","schedule_dates","has_medical_book","address"}`. */
    @PUT("api/v1/orders/contractor-settings")
    suspend fun updateContractorSettings(@Body choice: ChoiceDto): ResponseBody
}

/**
 * The user's work settings for the orders (`GET`/`PUT api/v1/orders/contractor-settings`): the professions and days
 * the server offers, and the user's choice of them, the medical book and the address the orders are looked for near.
 */
class ContractorSettingsRepository internal constructor(private val api: ContractorSettingsApi, private val moshi: Moshi) {

    suspend fun getSettings(): Result<ContractorSettingsModel> = resultOf(moshi) { api.getContractorSettings().toModel() }

    /** Saves the choice: the address, the days ([scheduleDates], ISO dates), the professions' ids, the medical book. */
    suspend fun updateSettings(
        address: ContractorSettingsModel.AddressModel?,
        scheduleDates: List<String>,
        professionIds: List<String>,
        hasMedicalBook: Boolean,
    ): Result<Unit> = resultOf(moshi) {
        val addressDto = address?.let {
            AddressDto(it.city, null, it.coordinates?.let { c -> AddressDto.CoordinatesDto(c.lat, c.lon) }, null, null, null, it.street, it.street)
        }
        api.updateContractorSettings(ChoiceDto(professionIds, scheduleDates, hasMedicalBook, addressDto)).close()
    }
}

internal fun ContractorSettingsResp.toModel() = ContractorSettingsModel(
    professions = professions.map { ContractorSettingsModel.ProfessionModel(it.value, it.title) },
    scheduleDates = scheduleDates.map { LocalDate.parse(it.value) },
    choice = ContractorSettingsModel.ChoiceModel(
        professionIds = choice.professionIds.orEmpty(),
        scheduleDates = choice.scheduleDates.orEmpty().map(LocalDate::parse),
        hasMedicalBook = choice.hasMedicalBook ?: false,
        address = choice.address?.let { address ->
            ContractorSettingsModel.AddressModel(
                address.city.orEmpty(),
                address.street ?: address.streetWithType.orEmpty(),
                address.coordinates?.let { CoordinatesModel(it.lat, it.lon) },
            )
        },
    ),
)
