/*
 * Tappable bottom menu entry with an id, a title and a drawable icon. Diff identity rests on the
 * id alone. Content equality uses the data class equals over all three fields. writeToParcel
 * writes id, title and icon in that order.
 */
package ru.zalsavel.core.presentation.dialog.menu.model

import android.os.Parcel

import androidx.annotation.DrawableRes

import diff.DiffItem

import oo.ParcelableCreator

import ru.selvotec.core_utils.StringResource

data class BottomMenuSelectableItem(
  val id: String,
  val title: StringResource,
  @DrawableRes val icon: Int
) : BottomMenuItem {
  override fun areItemsTheSame(other: DiffItem): Boolean {
    // Two items with the same id but a different title or icon count as the same item with changed
    // content.
    return other is BottomMenuSelectableItem && other.id == id
  }

  override fun areContentsTheSame(other: DiffItem): Boolean {
    return equals(other)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)

    out.writeParcelable(title, flags)

    out.writeInt(icon)
  }

  companion object {
    // Shared creator; variant 1 restores this item
    @JvmField
    val CREATOR = ParcelableCreator(1)
  }
}
