package requests

import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_terms_impl.terms.data.TermsApi
import terms.TermsRepository

/** Asks the server for the current company's agreements: accepted when each one is signed. */
class RequestExecutor(
    private val api: TermsApi,
    private val moshi: Moshi,
    private val prefs: Prefs,
) : TermsRepository {

    override suspend fun execute(): Result<Boolean> = when (val result = resultOf(moshi) { api.getTerms(prefs.companyId) }) {
        is Result.Success -> Result.Success(result.data.agreements.all { it.signedAt != null })
        is Result.Failure -> result
        Result.Loading -> Result.Loading
    }
}
