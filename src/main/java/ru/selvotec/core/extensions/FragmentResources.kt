package ru.selvotec.core.extensions

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment
import ext.getColorFromAttr as colorFromAttr

/** A dimension in pixels. */
fun Fragment.dimenPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/** The theme's colour for the attribute. */
fun Context.getColorFromAttr(@AttrRes attr: Int): Int = colorFromAttr(attr)
