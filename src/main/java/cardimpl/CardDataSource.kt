/*
 * Keeps the card in memory after the first successful load and asks MainApi again when none is
 * held or a refresh is forced.
 */
package cardimpl

import card.CardRepository
import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.feature_main_impl.main.data.CardResp
import ru.selvotec.feature_main_impl.main.data.MainApi

/** The user's card (`GET api/v1/card`), kept until a forced refresh. */
class CardDataSource(private val api: MainApi, private val moshi: Moshi) : CardRepository {

    private var card: CardResp? = null

    override suspend fun fetchCard(forceRefresh: Boolean): Result<CardResp> {
        // A held card returns at once unless forceRefresh is true.
        card?.takeUnless { forceRefresh }?.let { return Result.Success(it) }
        // Only a success replaces the held card, so a failed refresh keeps the older one.
        return resultOf(moshi) { api.getCard() }.also { if (it is Result.Success) card = it.data }
    }
}
