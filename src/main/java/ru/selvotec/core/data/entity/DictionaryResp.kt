/*
 * A named, titled dictionary holding its options list, and all three fields are required in JSON.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class DictionaryResp(
    public val name: String,
    public val title: String,
    public val options: List<DictionaryOptionResp>,
)
