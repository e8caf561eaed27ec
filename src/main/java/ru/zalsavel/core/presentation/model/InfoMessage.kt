/*
 * Namespace for info message themes. Each theme pairs an icon drawable with a background color,
 * both held as resource ids rather than as resolved values.
 */
package ru.zalsavel.core.presentation.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import cards.baranka.R

object InfoMessage {
  enum class Theme(@DrawableRes val icon: Int, @ColorRes val backgroundColor: Int) {
    INFO(R.drawable.ic_info, R.color.bg_info_message_info),
    SUCCESS(R.drawable.ic_success, R.color.bg_info_message_success),
    WARNING(R.drawable.ic_warning, R.color.bg_info_message_warning),
    DANGER(R.drawable.ic_danger, R.color.bg_info_message_danger),
    NEUTRAL(R.drawable.ic_neutral, R.color.bg_info_message_neutral),
  }
}
