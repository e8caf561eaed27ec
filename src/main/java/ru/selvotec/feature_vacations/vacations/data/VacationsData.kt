package ru.selvotec.feature_vacations.vacations.data

import com.squareup.moshi.Moshi
import java.time.LocalDate
import java.time.OffsetDateTime
import result.Result
import result.resultOf
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.selvotec.feature_vacations.vacations.data.model.VacationReschedulingReq
import retrofit2.http.Query
import ru.selvotec.core.data.entity.Items
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp
import ru.selvotec.feature_vacations.vacations.domain.model.VacationModel

/** The user's vacations. */
interface VacationsApi {
    /** A page (1-based): `{"items":[vacation],"meta":{"last_page"}}`; only those waiting for the user's confirmation when [needConfirmation], of that kind when [type]. */
    @GET("api/v1/vacations")
    suspend fun getVacations(@Query("page") page: Int, @Query("need_confirmation") needConfirmation: Boolean?, @Query("type") type: String?): Items<VacationResp>

    // h-docs: a vacation and its rescheduling
    @GET("api/v1/vacations/{id}")
    suspend fun getVacation(@Path("id") id: String): VacationResp

    /** New dates for the vacation (the server makes a rescheduling statement of them). */
    @POST("api/v1/vacations/{id}/rescheduling")
    suspend fun reschedule(@Path("id") id: String, @Body request: VacationReschedulingReq)
}

/** A page of items and how many pages there are. */
data class Page<T>(val items: List<T>, val totalPages: Int)

/** Asks for a page of vacations ([isNotifications]: those waiting for confirmation; [type]: of that kind, when given). */
class PageRequest(val loader: PageLoader, val isNotifications: Boolean?, val page: Int, val type: String?)

/** Loads the vacations a page at a time. */
class PageLoader(private val api: VacationsApi, private val moshi: Moshi) {

    suspend fun loadPage(request: PageRequest): Result<Page<VacationModel>> = resultOf(moshi) {
        val response = api.getVacations(request.page, request.isNotifications, request.type)
        Page(response.items.orEmpty().map { it.toModel() }, response.meta?.lastPage ?: request.page)
    }

    private fun VacationResp.toModel() = VacationModel(
        id = id,
        name = vacationKind?.name.orEmpty(),
        startDate = date(dateFrom),
        endDate = date(dateTo),
        status = status?.title.orEmpty(),
        confirmationDocumentId = confirmationNotice?.documentId,
        canConfirm = abilities?.canConfirm ?: false,
        canReschedule = abilities?.canReschedule ?: false,
    )

    /** A date, or a date-time with its offset. */
    private fun date(value: String): LocalDate = runCatching { LocalDate.parse(value) }.getOrElse { OffsetDateTime.parse(value).toLocalDate() }
}
