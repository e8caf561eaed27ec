package ru.selvotec.core.data.entity

/**
 * A server-driven home module. The JSON "type" names the concrete module; a module with
 * is_active false is not shown.
 */
interface ModuleItem {
    val title: String?
    val isActive: Boolean
    val type: String
}
