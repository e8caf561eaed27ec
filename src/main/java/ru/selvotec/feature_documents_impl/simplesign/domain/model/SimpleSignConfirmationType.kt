/*
 * Lists the two confirmation channels, each with its lowercase string value.
 */
package ru.selvotec.feature_documents_impl.simplesign.domain.model

internal enum class SimpleSignConfirmationType (val type: String) {
    SMS("sms"),
    PUSH("push")
}
