package domain

import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.features.taxpermission.data.TaxPermissionApi

/** Grants the company the permission to pay the user's taxes (`POST api/v1/profile/tax/permission`). */
class TaxPermissionUseCase(private val api: TaxPermissionApi, private val moshi: Moshi) {
    suspend fun execute(): Result<Unit> = resultOf(moshi) { api.grantPermission() }
}
