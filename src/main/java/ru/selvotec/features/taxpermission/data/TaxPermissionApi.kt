package ru.selvotec.features.taxpermission.data

import retrofit2.http.POST

/** The user's permission for the company to pay the user's taxes. */
interface TaxPermissionApi {
    @POST("api/v1/profile/tax/permission")
    suspend fun grantPermission()
}
