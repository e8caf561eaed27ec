/*
 * Closed set of bottom menu entries, each diffable and parcelable.
 */
package ru.selvotec.core.presentation.dialog.menu.model

import android.os.Parcelable

import diff.DiffItem

sealed interface BottomMenuItem : DiffItem, Parcelable
