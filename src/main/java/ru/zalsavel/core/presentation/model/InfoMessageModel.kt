/*
 * Parcelable content of an info message: an optional icon, optional title, message and button
 * texts, a tint color and a rate-app flag. writeToParcel writes them in declaration order, so the
 * shared creator must read them back in that same order.
 */
package ru.zalsavel.core.presentation.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.ColorInt

import ru.selvotec.core_utils.StringResource

import s8.ParcelableCreator

data class InfoMessageModel(
  val icon: IconResource?,
  @ColorInt val iconTintColor: Int,
  val title: StringResource?,
  val messageTitle: StringResource?,
  val messageSubtitle: StringResource?,
  val buttonText: StringResource?,
  val isRateAppDialogEnabled: Boolean
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeParcelable(icon, flags)
    // Written as a plain color int, since @ColorInt marks a resolved color and not a resource id.
    out.writeInt(iconTintColor)
    out.writeParcelable(title, flags)
    out.writeParcelable(messageTitle, flags)
    out.writeParcelable(messageSubtitle, flags)
    out.writeParcelable(buttonText, flags)
    // The flag is stored as 1 for true and 0 for false.
    out.writeInt(if (isRateAppDialogEnabled) 1 else 0)
  }

  companion object {
    // Shared creator; variant 12 restores this model
    @JvmField
    val CREATOR = ParcelableCreator(12)
  }
}
