/*
 * Serves the unread counter from a value kept in memory. It asks the API only when nothing is kept
 * yet or when a refresh is forced.
 */
package counterimpl

import com.squareup.moshi.Moshi
import counter.CounterRepository
import result.Result
import result.resultOf
import ru.selvotec.feature_main_impl.main.data.CounterResp
import ru.selvotec.feature_main_impl.main.data.MainApi

/** The unread counter (`GET api/v1/counters/unread`), kept until a forced refresh. */
class CounterDataSource(private val api: MainApi, private val moshi: Moshi) : CounterRepository {

    private var counter: CounterResp? = null

    override suspend fun fetchUnreadCounter(forceRefresh: Boolean): Result<CounterResp> {
        // A kept counter is returned unless forceRefresh is true. A forced call always asks the
        // server.
        counter?.takeUnless { forceRefresh }?.let { return Result.Success(it) }
        // Only a success replaces the kept counter, so after a failed forced refresh the next
        // unforced call still returns the old value.
        return resultOf(moshi) { api.getUnreadCounter() }.also { if (it is Result.Success) counter = it.data }
    }
}
