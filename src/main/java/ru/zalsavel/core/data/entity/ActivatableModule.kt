package ru.zalsavel.core.data.entity

/**
 * A server-driven screen module. The JSON "type" names the concrete module; a module with
 * is_active false is not shown.
 */
interface ActivatableModule {
    val title: String?
    val isActive: Boolean
    val type: String
}
