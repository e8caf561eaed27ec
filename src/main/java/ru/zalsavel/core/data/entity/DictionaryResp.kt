/*
 * Named dictionary with a title and its list of selectable options.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DictionaryResp(val name: String, val title: String, val options: List<DictionaryOptionResp>)
