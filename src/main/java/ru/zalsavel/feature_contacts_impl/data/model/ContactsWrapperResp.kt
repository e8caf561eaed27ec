/*
 * Holds the contacts payload: an optional logo, name and list of ContactResp entries.
 */
package ru.zalsavel.feature_contacts_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactsWrapperResp(
    val logo: String?,
    val name: String?,
    val items: List<ContactResp>?
)
