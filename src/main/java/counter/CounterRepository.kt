package counter

import result.Result
import ru.selvotec.feature_main_impl.main.data.CounterResp

/** The user's unread counter; [fetchUnreadCounter] with forceRefresh asks the server again. */
interface CounterRepository {
    suspend fun fetchUnreadCounter(forceRefresh: Boolean): Result<CounterResp>
}
