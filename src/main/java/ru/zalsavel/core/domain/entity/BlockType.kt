/*
 * Lists block kinds with the API string each maps to; TECHNICAL_SUPPORT uses support, not
 * technical_support.
 */
package ru.zalsavel.core.domain.entity

/**
 * Название значения API это [jsonName]
 */
enum class BlockType(val jsonName: String?) {
    LEGAL_FORM("legal_form"),
    PROFILE("profile"),
    REQUISITES("requisites"),
    FEEDBACK_SUPPORT("feedback_support"),
    ADDITIONAL_MENU("additional_menu"),
    CONTACTS("contacts"),
    TECHNICAL_SUPPORT("support")
}
