package ru.selvotec.feature_documents_impl.acts.data

import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.feature_documents_impl.acts.data.model.ActsInfoRes
import ru.selvotec.feature_documents_impl.documents.data.DocumentsApi
import wr.ActsRepository
import wr.ActsRequest

/** The acts from the server (`GET api/v1/acts/info`); the counts are kept until asked for past the cache. */
class ActsRepositoryImpl internal constructor(private val api: DocumentsApi, private val moshi: Moshi) : ActsRepository {

    private var actsInfo: ActsInfoRes? = null

    override suspend fun <T> executeRequest(request: ActsRequest<T>): Result<T> = request.run()

    override suspend fun fetchActsInfo(forceUpdate: Boolean): Result<ActsInfoRes> {
        actsInfo?.takeIf { !forceUpdate }?.let { return Result.Success(it) }
        return resultOf(moshi) { api.getActsInfo() }.also { if (it is Result.Success) actsInfo = it.data }
    }
}
