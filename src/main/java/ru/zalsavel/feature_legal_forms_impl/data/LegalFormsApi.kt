package ru.zalsavel.feature_legal_forms_impl.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import ru.zalsavel.feature_profile_api.data.model.ProfileResp
import ru.zalsavel.feature_profile_api.data.model.UpdateLegalFormReq

/** The legal forms a user may work under, and the change of the user's own. */
interface LegalFormsApi {
    @GET("api/v1/legal-forms")
    suspend fun getLegalForms(): List<ProfileResp.LegalFormResp>

    @PUT("api/v1/profile/legal-form")
    suspend fun updateLegalForm(@Body request: UpdateLegalFormReq)
}
