/*
 * Requisite text input ids, each holding the same string as the matching validation-error field
 * name from the domain error model.
 */
package ru.zalsavel.feature_requisites_impl.presentation.common.model

import ru.zalsavel.core_domain.model.ApiErrorModel.ValidationErrorFieldModel.Name

enum class RequisiteTextInputId(val value: String) {
    ACCOUNT_NUMBER(Name.ACCOUNT_NUMBER.value),
    FIRST_NAME(Name.FIRST_NAME.value),
    LAST_NAME(Name.LAST_NAME.value),
    MIDDLE_NAME(Name.MIDDLE_NAME.value),
    TIN(Name.TIN.value)
}
