/*
 * Parcelable user record with a nullable id and three required strings; @Parcelize generates the
 * Parcel code.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserModel(
    val id: Long?,
    val fullName: String,
    val shortName: String,
    val phone: String
) : Parcelable
