/*
 * Lists field names, each paired with its snake_case string key; TIN's key is inn rather than tin.
 */
package ru.zalsavel.core_domain.model

class ApiErrorModel {

    class ValidationErrorFieldModel {

        enum class Name(val value: String) {
            FIRST_NAME("first_name"),
            MIDDLE_NAME("middle_name"),
            LAST_NAME("last_name"),
            PHONE("phone"),
            TIN("inn"),
            ACCOUNT_NUMBER("account_number"),
            REQUISITE_NAME("requisite_name"),
            AMOUNT("amount"),
        }
    }
}
