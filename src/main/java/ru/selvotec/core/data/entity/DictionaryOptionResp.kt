/*
 * One dictionary option whose value and title must both be present and non-null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class DictionaryOptionResp(
    public val value: String,
    public val title: String,
)
