package ru.selvotec.feature_contacts.data

import retrofit2.http.GET
import ru.selvotec.feature_contacts.data.model.ContactsWrapperResp

/** The support contacts (shown before sign-in too). */
interface ContactsApi {
    /** `{"logo","name","items":[{"icon","title","link"}]}` */
    @GET("api/v1/contacts")
    suspend fun getContacts(): ContactsWrapperResp
}
