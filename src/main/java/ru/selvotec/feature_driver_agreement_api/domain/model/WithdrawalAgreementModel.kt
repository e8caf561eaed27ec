/*
 * Holds a withdrawal agreement as a link plus form fields. Each field has a name, title, value,
 * read-only and required flags, and a type from a fixed set. @Parcelize makes all three types
 * Parcelable so they can be passed in a Bundle.
 */
package ru.selvotec.feature_driver_agreement_api.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class WithdrawalAgreementModel(
    val agreementLink: String,
    val fields: List<FieldModel>
) : Parcelable {

    @Parcelize
    data class FieldModel(
        val name: String,
        val title: String,
        val type: Type,
        val value: String,
        val isReadOnly: Boolean,
        val isRequired: Boolean
    ) : Parcelable {

        @Parcelize
        enum class Type(val value: String) : Parcelable {
            TEXT("text"),
            NUMBER("number"),
            PHONE("phone"),
            EMAIL("email"),
            DATE("date"),
            LABEL("label"),
            HIDDEN("hidden"),
            UNKNOWN("unknown")
        }
    }
}
