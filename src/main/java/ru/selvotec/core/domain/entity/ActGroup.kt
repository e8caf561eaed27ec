/*
 * Groups of acts, each paired with the string value used for that group.
 */
package ru.selvotec.core.domain.entity

enum class ActGroup(val group: String) {
    PENDING_EMPLOYEE_SIGNATURE("pending_employee_signature"),
    PENDING_COMPANY_SIGNATURE("pending_company_signature"),
    SIGNED("done"),
    UNKNOWN("unknown")
}
