/*
 * Rebuilds bottom menu items from a Parcel, with one creator serving both kinds by its index.
 * createFromParcel and newArray branch on the same index and throw on any other.
 */
package oo

import android.os.Parcel
import android.os.Parcelable
import ru.zalsavel.core.presentation.dialog.menu.model.BottomMenuDividerItem
import ru.zalsavel.core.presentation.dialog.menu.model.BottomMenuItem
import ru.zalsavel.core.presentation.dialog.menu.model.BottomMenuSelectableItem
import ru.selvotec.core_utils.StringResource

/**
 * One Parcelable.Creator for the bottom menu items; [index] selects the item (0 divider,
 * 1 selectable). Each branch reads what that item's writeToParcel writes.
 */
class ParcelableCreator(private val index: Int) : Parcelable.Creator<BottomMenuItem> {

    override fun createFromParcel(source: Parcel): BottomMenuItem = when (index) {
        0 -> {
            // The divider's one int is read and dropped, so the parcel moves past it. The same
            // single divider object is always returned.
            source.readInt()
            BottomMenuDividerItem
        }
        // Fields are read in the order id, title, icon. A null id or title throws a
        // NullPointerException.
        1 -> BottomMenuSelectableItem(
            id = source.readString()!!,
            title = source.readParcelable(StringResource::class.java.classLoader)!!,
            icon = source.readInt()
        )
        else -> throw IllegalArgumentException("Unknown item index $index")
    }

    /**
     * The array's runtime type is the item's own class, cast to the common type.
     */
    override fun newArray(size: Int): Array<BottomMenuItem?> = when (index) {
        0 -> arrayOfNulls<BottomMenuDividerItem>(size)
        1 -> arrayOfNulls<BottomMenuSelectableItem>(size)
        else -> throw IllegalArgumentException("Unknown item index $index")
    }.let { @Suppress("UNCHECKED_CAST") (it as Array<BottomMenuItem?>) }
}
