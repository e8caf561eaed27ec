package wr

import result.Result
import ru.selvotec.feature_documents_impl.acts.data.model.ActsInfoRes

/** The user's acts. A request runs through [executeRequest]. */
interface ActsRepository {
    suspend fun <T> executeRequest(request: ActsRequest<T>): Result<T>

    /** The counts of the acts by state, those last fetched unless [forceUpdate] or none yet. */
    suspend fun fetchActsInfo(forceUpdate: Boolean): Result<ActsInfoRes>
}

/** A request to the acts' repository. */
fun interface ActsRequest<T> {
    suspend fun run(): Result<T>
}

/** The counts of the user's acts ([forceUpdate]: past the cache); [tag] names the caller in logs. */
class FetchActsInfo(private val repository: ActsRepository, private val forceUpdate: Boolean, private val tag: String?) :
    ActsRequest<ActsInfoRes> {
    override suspend fun run(): Result<ActsInfoRes> = repository.fetchActsInfo(forceUpdate)
}
