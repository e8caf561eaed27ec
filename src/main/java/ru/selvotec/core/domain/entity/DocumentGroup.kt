package ru.selvotec.core.domain.entity

import hn.e_2

enum class DocumentGroup(val group: String) : e_2 {
    PENDING_EMPLOYEE_SIGNATURE("pending_employee_signature"),
    PENDING_COMPANY_SIGNATURE("pending_company_signature"),
    SIGNED("signed"),
    REJECTED("rejected");

    /**
     * Both checks are plain enum equality; n returns false for null.
     */
    override fun a(other: e_2): Boolean = this == other

    override fun n(other: e_2?): Boolean = this == other
}
