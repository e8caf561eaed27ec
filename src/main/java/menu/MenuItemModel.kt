package menu

import ru.selvotec.core.data.entity.MenuItemResp
import ru.selvotec.core.domain.entity.IconModel
import ru.selvotec.core.domain.entity.MenuType

/** A bottom tab the server's menu gives: [type] names its destination, [selected] opens it first. */
data class MenuItemModel(
    val type: MenuType,
    val title: String,
    val icon: IconModel,
    val isVisible: Boolean,
    val selected: Boolean,
    val position: Int,
)

/** The server's item at [position] of its menu; an unknown type is [MenuType.UNKNOWN]. */
fun MenuItemResp.toModel(position: Int) = MenuItemModel(
    type = MenuType.entries.firstOrNull { it.name.equals(type, ignoreCase = true) } ?: MenuType.UNKNOWN,
    title = title,
    icon = IconModel(icon.url, icon.overlay),
    isVisible = isActive,
    selected = isHome,
    position = position,
)

/** wallet2's bottom tab from the server's menu: [menuItem] names its destination, [isFirst] opens it first. */
data class BottomMenuItem(
    val menuItem: ru.zalsavel.core.domain.entity.MenuItemType,
    val title: String,
    val icon: IconModel,
    val isFirst: Boolean,
)
