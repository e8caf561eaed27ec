/*
 * Loads the balances of the company id stored in the preferences. It reads the response body as a
 * JSON list and maps each entry to a screen model, and resultOf wraps any failure.
 */
package balances

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_balances_api.data.model.BalanceResp
import ru.selvotec.feature_balances_api.domain.model.BalanceModel
import ru.selvotec.features.main.tabs.home.data.HomeApi

/** The current company's balances. */
class BalanceRepository(private val api: HomeApi, private val moshi: Moshi, private val prefs: Prefs) {

    suspend fun execute(request: BalancesRequest): Result<List<BalanceModel>> = request.run()

    suspend fun loadBalances(): Result<List<BalanceModel>> = resultOf(moshi) {
        val adapter = moshi.adapter<List<BalanceResp>>(Types.newParameterizedType(List::class.java, BalanceResp::class.java))
        // use closes the body after parsing, and a JSON null body gives an empty list.
        api.getBalances(prefs.companyId).use { adapter.fromJson(it.source()).orEmpty() }.map { it.toModel() }
    }
}

/** Asks for the balances. */
class BalancesRequest(private val repository: BalanceRepository) {
    suspend fun run() = repository.loadBalances()
}
