/*
 * Loads the user's requisites from RequisitesApi, maps the response to the domain model and keeps
 * the last result in memory. Deleting a requisite or making one default clears that copy, and so
 * does creating a card requisite, so the next read goes to the server. Deletion and
 * default-setting run through call, as reads do: a thrown HttpException, IOException or other
 * exception becomes a failed en.Result. fetch recasts that result as a failure.Result for callers
 * that use the other result type.
 */
package requisitesdata

import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellationException
import requisitesdomain.RequisitesRepository
import requisitesmodel.Ability
import requisitesmodel.RequisiteModel
import requisitesmodel.Requisites
import retrofit2.HttpException
import ru.selvotec.core.data.api.error.ApiErrorResp
import ru.selvotec.core.data.api.error.ApiErrorWrapperResp
import ru.selvotec.feature_requisites_api.domain.model.RequisiteType
import ru.selvotec.feature_requisites_impl.data.RequisitesApi
import ru.selvotec.feature_requisites_impl.data.model.CreateRequisiteReq
import ru.selvotec.feature_requisites_impl.data.model.RequisiteResp
import ru.selvotec.feature_requisites_impl.data.model.RequisitesWrapperResp
import java.io.IOException

/** The requisites from `api/v1/requisites`, kept after a load. */
class RequisitesRepositoryImpl(private val api: RequisitesApi, private val moshi: Moshi) : RequisitesRepository {

    /**
     * Holds the last mapped load. Null means the next read goes to the server whatever refresh
     * says.
     */
    private var cached: Requisites? = null

    override suspend fun getRequisites(refresh: Boolean): en.Result<Requisites> = call { load(refresh) }

    override suspend fun fetch(refresh: Boolean): failure.Result<Requisites> = when (val result = getRequisites(refresh)) {
        is en.Result.Success -> failure.Result.Success(result.value)
        is en.Result.Failure -> failure.Result.Error(result.error.toFailure())
        // call only returns Success or Failure, so this branch exists only to make the when
        // exhaustive.
        en.Result.Loading -> failure.Result.Error(failure.ApiFailure.NetworkError)
    }

    /**
     * This is not wrapped in call, so a failed request throws to the caller and leaves the cache
     * as it was.
     */
    override suspend fun createBankCardRequisite(cardId: String, isDefault: Boolean): Long {
        val created = api.createRequisite(
            CreateRequisiteReq(isDefault = isDefault, typeId = RequisiteType.BANK_CARD.id, card = CreateRequisiteReq.CardReq(cardId)),
        )
        // Cleared only after the server accepted the card, so the next read includes the new
        // requisite.
        cached = null
        return created.id
    }

    /**
     * The response body is closed at once because only success matters. The cache is cleared
     * inside the block, so a failed delete keeps it.
     */
    override suspend fun deleteRequisite(id: Long): en.Result<Unit> = call { api.deleteRequisite(id).close(); cached = null }

    override suspend fun makeDefault(id: Long): en.Result<Unit> = call { api.makeDefault(id).close(); cached = null }

    /**
     * Returns the cached copy unless refresh is true or nothing is cached; a new load replaces the
     * cache. After one load, refresh false makes no request and refresh true always makes one.
     */
    private suspend fun load(refresh: Boolean): Requisites = cached?.takeUnless { refresh } ?: api.getRequisites().toModel().also { cached = it }

    /** Runs a call: a refusal with the server's error body is [fn.ApiResult.Api], a lost connection [fn.ApiResult.Network]. */
    suspend fun <T> call(block: suspend () -> T): en.Result<T> = try {
        en.Result.Success(block())
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine stops instead of being reported as Technical. It must
        // come before the Exception catch, which would otherwise take it.
        throw e
    } catch (e: HttpException) {
        // A refusal whose body parses as a server error becomes Api. A refusal with a body that is
        // absent or unreadable becomes Technical and carries the exception.
        en.Result.Failure(e.errorModel()?.let { fn.ApiResult.Api(it) } ?: fn.ApiResult.Technical(e))
    } catch (e: IOException) {
        en.Result.Failure(fn.ApiResult.Network)
    } catch (e: Exception) {
        en.Result.Failure(fn.ApiResult.Technical(e))
    }

    /**
     * Tries the nested {"error":{...}} form first, then the flat {"error":"..."} form, whose
     * string becomes the title. A missing body reads as an empty string; both parses fail on it,
     * so the result is null.
     */
    private fun HttpException.errorModel(): ApiErrorResp? {
        val body = response()?.errorBody()?.string().orEmpty()
        return runCatching { moshi.adapter(ApiErrorWrapperResp.QualifiedApiErrorResp::class.java).fromJson(body)?.error }.getOrNull()
            ?: runCatching { moshi.adapter(ApiErrorWrapperResp.SimpleApiErrorResp::class.java).fromJson(body)?.let { ApiErrorResp(title = it.error) } }
                .getOrNull()
    }

    /**
     * Api keeps its title, detail and fields, and Technical keeps its exception. Unknown, which
     * call never produces, gets a new IllegalStateException.
     */
    private fun fn.ApiResult.toFailure(): failure.ApiFailure = when (this) {
        is fn.ApiResult.Api -> failure.ApiFailure.ServerError(failure.ServerErrorModel(model.title, model.detail, model.fields))
        fn.ApiResult.Network -> failure.ApiFailure.NetworkError
        is fn.ApiResult.Technical -> failure.ApiFailure.HttpError(details)
        fn.ApiResult.Unknown -> failure.ApiFailure.HttpError(IllegalStateException())
    }

    /**
     * Null lists become empty. A type id with no matching RequisiteType becomes UNKNOWN instead of
     * failing the whole load.
     */
    private fun RequisitesWrapperResp.toModel() = Requisites(
        items = items.orEmpty().map { it.toModel() },
        allowedTypes = allowedTypes.orEmpty().map { type -> RequisiteType.entries.firstOrNull { it.id == type.id } ?: RequisiteType.UNKNOWN },
        creation = Ability(creationAbility.status, creationAbility.message.title, creationAbility.message.text),
        editing = Ability(editingAbility.status, editingAbility.message.title, editingAbility.message.text),
    )

    /**
     * The title falls back from the requisite's own name to its type's title, then to an empty
     * string. The holder name skips null parts, so a last and first name alone join as two words
     * with one space between them.
     */
    private fun RequisiteResp.toModel() = RequisiteModel(
        id = id,
        title = requisiteName ?: type.title.orEmpty(),
        description = description.orEmpty(),
        iconUrl = icon?.url,
        type = RequisiteType.entries.firstOrNull { it.id == type.id } ?: RequisiteType.UNKNOWN,
        isAvailable = available,
        isDefault = default,
        bankName = requisite.bankName.orEmpty(),
        accountNumber = requisite.accountNumber.orEmpty(),
        tin = requisite.inn.orEmpty(),
        holderName = listOfNotNull(requisite.lastName, requisite.firstName, requisite.middleName).joinToString(" "),
    )
}
