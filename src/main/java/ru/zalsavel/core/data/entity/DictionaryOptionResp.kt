/*
 * One selectable dictionary entry: a required value and its display title.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DictionaryOptionResp(val value: String, val title: String)
