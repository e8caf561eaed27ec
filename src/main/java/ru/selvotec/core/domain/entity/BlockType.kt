/*
 * Home screen block kinds, each paired with its name in JSON. The companion maps a JSON name back
 * to its constant.
 */
package ru.selvotec.core.domain.entity

enum class BlockType(val jsonName: String) {
    STORIES("stories"),
    BALANCE("balance"),
    ACTIVE_HISTORY("active_history"),
    LEGAL_FORM("legal_form"),
    PROFILE("profile"),
    REQUISITES("requisites"),
    CASHBOX("cashbox"),
    CURRENCY("currency"),
    JUMPER("jumper"),
    NOTIFICATIONS("notification"),
    ORDERS("orders"),
    PAYMENTS("payments"),
    TAX("taxes"),
    DOCUMENTS("documents"),
    FEEDBACK_SUPPORT("feedback_support"),
    ADDITIONAL_MENU("additional_menu"),
    CONTACTS("contacts"),
    BALANCE_LIST("balance_list"),
    SYSTEM_BANNER("system_banner"),
    MENU_BAR("menu_bar"),
    BANNER_LIST("banner_list"),
    TECHNICAL_SUPPORT("support");

    companion object {
        /**
         * The JSON names differ from the constant names, for example "taxes" gives TAX and
         * "notification" gives NOTIFICATIONS, so valueOf cannot be used here. There is no fallback
         * constant: any name not listed, including an empty one, throws IllegalArgumentException
         * carrying that name. A new constant has to be added both to the enum and to this when, or
         * lookups of its name will throw.
         */
        fun fromJsonName(jsonName: String): BlockType = when (jsonName) {
            "stories" -> STORIES
            "balance" -> BALANCE
            "active_history" -> ACTIVE_HISTORY
            "legal_form" -> LEGAL_FORM
            "profile" -> PROFILE
            "requisites" -> REQUISITES
            "cashbox" -> CASHBOX
            "currency" -> CURRENCY
            "jumper" -> JUMPER
            "notification" -> NOTIFICATIONS
            "orders" -> ORDERS
            "payments" -> PAYMENTS
            "taxes" -> TAX
            "documents" -> DOCUMENTS
            "feedback_support" -> FEEDBACK_SUPPORT
            "additional_menu" -> ADDITIONAL_MENU
            "contacts" -> CONTACTS
            "balance_list" -> BALANCE_LIST
            "system_banner" -> SYSTEM_BANNER
            "menu_bar" -> MENU_BAR
            "banner_list" -> BANNER_LIST
            "support" -> TECHNICAL_SUPPORT
            else -> throw IllegalArgumentException(jsonName)
        }
    }
}
