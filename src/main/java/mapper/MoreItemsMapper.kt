package mapper

import moredelegates.BottomPlaceholderItem
import moredelegates.ThinDividerItem
import moresections.MoreSectionItem
import recycler.ListItem

/** The More tab's sections as rows: a section's rows, a thin divider between sections, room at the end. */
class MoreItemsMapper {
    fun map(sections: List<MoreSectionItem>): List<ListItem> = buildList {
        sections.filter { it.items.isNotEmpty() }.forEachIndexed { index, section ->
            if (index > 0) add(ThinDividerItem(section.type))
            addAll(section.items)
        }
        add(BottomPlaceholderItem)
    }
}
