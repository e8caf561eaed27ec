/*
 * Parcelable bank record holding id, bik and name, so it can be put into a Bundle.
 */
package ru.selvotec.core.domain.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BankModel(
    val id: String,
    val bik: String,
    val name: String
) : Parcelable
