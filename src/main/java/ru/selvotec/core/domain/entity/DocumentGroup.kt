/*
 * Document groups with their string values. As a DiffItem, both checks use plain enum equality, so
 * a group matches only itself.
 */
package ru.selvotec.core.domain.entity

import diff.DiffItem

enum class DocumentGroup(val group: String) : DiffItem {
    PENDING_EMPLOYEE_SIGNATURE("pending_employee_signature"),
    PENDING_COMPANY_SIGNATURE("pending_company_signature"),
    SIGNED("signed"),
    REJECTED("rejected");

    /**
     * Any DiffItem that is not this same constant compares as different.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean = this == other

    override fun areContentsTheSame(other: DiffItem): Boolean = this == other
}
