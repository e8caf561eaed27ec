package tm

import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.feature_requisites_impl.data.RequisitesApi
import ru.selvotec.feature_requisites_impl.data.model.CreateRequisiteReq

/** Creates a requisite of any type from its form's fields (`POST api/v1/requisites`), giving its id. */
class RequisiteCreationRepository(private val api: RequisitesApi, private val moshi: Moshi) {
    suspend fun create(request: CreateRequisiteReq): Result<Long> = resultOf(moshi) { api.createRequisite(request).id }
}
