/*
 * Singleton divider entry of a bottom menu with no data of its own. Diff checks only test its
 * type, and parcelling writes one int.
 */
package ru.zalsavel.core.presentation.dialog.menu.model

import android.os.Parcel

import diff.DiffItem

import oo.ParcelableCreator

object BottomMenuDividerItem : BottomMenuItem {
  override fun areItemsTheSame(other: DiffItem): Boolean {
    // All dividers count as the same item.
    return other is BottomMenuDividerItem
  }

  override fun areContentsTheSame(other: DiffItem): Boolean {
    return equals(other)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(1)
  }

  // Shared creator; variant 0 restores this object
  @JvmField
  val CREATOR = ParcelableCreator(0)
}
