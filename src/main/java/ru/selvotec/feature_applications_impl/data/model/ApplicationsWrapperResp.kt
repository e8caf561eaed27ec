/*
 * One page of applications: the list of items plus its paging metadata.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApplicationsWrapperResp(
    val items: List<ApplicationResp>,
    val meta: ApplicationsMetaResp
)
