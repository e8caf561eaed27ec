package modules

/**
 * A server-driven module of the More tab. The JSON "type" names the concrete module; a module with
 * is_active false is not shown.
 */
interface ModuleResp {
    val title: String?
    val isActive: Boolean
    val type: String
}
