/*
 * Holds one requisite type parsed from JSON, where id is required and slug and title may be null.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisiteTypeResp(
    val slug: String?,
    val id: Int,
    val title: String?
) {
    // The id comes first here, unlike in the constructor.
    override fun toString(): String = "RequisiteTypeResp(id=$id, slug=$slug, title=$title)"

    /**
     * Mixes id, slug and title with factor 31, a null counting as 0. For id 1 with slug and title
     * null, the result is (1*31+0)*31+0 = 961.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (slug?.hashCode() ?: 0)
        result = result * 31 + (title?.hashCode() ?: 0)
        return result
    }
}
