package applications

import com.squareup.moshi.Moshi
import homeitems.LocalDateTimeJson
import result.Result
import result.resultOf
import ru.selvotec.core.domain.entity.IconModel
import ru.selvotec.feature_applications_api.domain.model.AccountModel
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import ru.selvotec.feature_applications_api.domain.model.ReceiptModel
import ru.selvotec.feature_applications_impl.data.model.AccountResp
import ru.selvotec.feature_applications_impl.data.model.ApplicationResp
import ru.selvotec.feature_applications_impl.data.model.ApplicationsWrapperResp
import ru.selvotec.features.main.tabs.home.data.HomeApi
import ru.zalsavel.feature_applications_api.domain.model.ApplicationErrorReason
import ru.zalsavel.feature_applications_api.domain.model.ApplicationOperationType
import ru.zalsavel.feature_applications_api.domain.model.ThemeType

/** A page of the user's applications and the cursor of the next page (none after the last). */
data class ApplicationsResponse(val applications: List<ApplicationModel>, val nextCursor: Long?)

/** The user's applications (operations on their balances), a page at a time. */
class ApplicationsRepository(private val api: HomeApi, moshi: Moshi) {

    private val moshi = moshi.newBuilder().add(LocalDateTimeJson).build()

    suspend fun execute(request: ApplicationsRequest): Result<ApplicationsResponse> = request.run()

    suspend fun loadApplications(cursor: Long?, type: String?): Result<ApplicationsResponse> = resultOf(moshi) {
        val response = api.getApplications(cursor, type).use { moshi.adapter(ApplicationsWrapperResp::class.java).fromJson(it.source())!! }
        ApplicationsResponse(response.items.map { it.toModel() }, response.meta.nextCursor)
    }

    private fun ApplicationResp.toModel() = ApplicationModel(
        id = id,
        title = title,
        operationType = ApplicationOperationType.valueOf(type.uppercase()),
        themeType = ThemeType.valueOf(theme.uppercase()),
        date = date,
        icon = icon.url.orEmpty(),
        overlayIcon = icon.overlay,
        description = descriptions,
        error = error,
        errorReason = errorReason?.let { reason -> ApplicationErrorReason.entries.firstOrNull { it.name == reason.uppercase() } },
        // A receipt can be opened while it is active.
        receipt = receipt?.let { ReceiptModel(it.key, it.url, it.status == "active") },
        amount = amount,
        fromAccount = fromAccount?.toModel(),
        toAccount = toAccount?.toModel(),
    )

    private fun AccountResp.toModel() = AccountModel(IconModel(icon.url, icon.overlay), title, description)
}

/** Asks for the page of applications after [cursor] ([type]: only of that operation type, when given). */
class ApplicationsRequest(private val repository: ApplicationsRepository, private val cursor: Long?, private val type: String?) {
    suspend fun run() = repository.loadApplications(cursor, type)
}
