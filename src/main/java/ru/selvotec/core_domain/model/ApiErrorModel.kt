/*
 * Describes an API error with an optional title, detail and per-field validation messages, plus a
 * numeric code.
 */
package ru.selvotec.core_domain.model

data class ApiErrorModel(
    val title: String?,
    val detail: String?,
    val fields: List<ValidationErrorFieldModel>?,
    val code: Int
) {
    data class ValidationErrorFieldModel(
        val name: String,
        val messages: List<String>
    ) {
        /**
         * Pairs fields with their key strings, for example TIN with inn; name itself holds a raw
         * String.
         */
        enum class Name(val value: String) {
            FIRST_NAME("first_name"),
            MIDDLE_NAME("middle_name"),
            LAST_NAME("last_name"),
            PHONE("phone"),
            TIN("inn"),
            ACCOUNT_NUMBER("account_number"),
            REQUISITE_NAME("requisite_name"),
            AMOUNT("amount")
        }
    }
}
