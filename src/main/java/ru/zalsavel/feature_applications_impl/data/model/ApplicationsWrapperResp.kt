/*
 * Holds one page of applications: the items list plus its paging meta, read through
 * ApplicationsWrapperRespJsonAdapter.
 */
package ru.zalsavel.feature_applications_impl.data.model

import com.squareup.moshi.JsonClass
import ru.zalsavel.feature_applications_api.data.ApplicationResp

@JsonClass(generateAdapter = true)
class ApplicationsWrapperResp(val items: List<ApplicationResp>, val meta: ApplicationsMetaResp) {
    /**
     * Equality requires the exact same runtime class, equal items lists (compared element by
     * element, in order) and equal meta.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || this::class != other::class) {
            return false
        }
        if (items != (other as ApplicationsWrapperResp).items) {
            return false
        }
        if (meta != other.meta) {
            return false
        }
        return true
    }

    /**
     * Uses items hash times 31 plus meta hash, so it stays consistent with the fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        val hashCode = items.hashCode() * 31
        return hashCode + meta.hashCode()
    }

    override fun toString(): String {
        return "ApplicationsWrapperResp(items=" + items + ", meta=" + meta + ")"
    }
}
