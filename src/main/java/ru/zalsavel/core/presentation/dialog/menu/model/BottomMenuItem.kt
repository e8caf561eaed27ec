/*
 * Closed set of bottom menu entries that can be diffed and parcelled.
 */
package ru.zalsavel.core.presentation.dialog.menu.model

import android.os.Parcelable

import diff.DiffItem

sealed interface BottomMenuItem : DiffItem, Parcelable
