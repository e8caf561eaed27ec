/*
 * Holds a parsed contacts response in which the logo, the name and the contact list may each be
 * missing.
 */
package ru.selvotec.feature_contacts.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactsWrapperResp(
    val logo: String?,
    val name: String?,
    val items: List<ContactResp>?
)
