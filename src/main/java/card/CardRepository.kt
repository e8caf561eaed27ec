package card

import result.Result
import ru.selvotec.feature_main_impl.main.data.CardResp

/** The user's card; [fetchCard] with forceRefresh asks the server again. */
interface CardRepository {
    suspend fun fetchCard(forceRefresh: Boolean): Result<CardResp>
}
