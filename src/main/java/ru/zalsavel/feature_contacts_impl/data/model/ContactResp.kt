/*
 * Holds one contact entry parsed from JSON, with an optional icon and a required title and link.
 */
package ru.zalsavel.feature_contacts_impl.data.model

import com.squareup.moshi.JsonClass

import ru.zalsavel.core.data.entity.IconResp

@JsonClass(generateAdapter = true)
data class ContactResp(
    val icon: IconResp?,
    val title: String,
    val link: String
)
