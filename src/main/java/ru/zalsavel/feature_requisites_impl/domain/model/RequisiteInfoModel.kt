/*
 * Immutable bank requisite record that can travel in Parcels, for example inside Bundles; it
 * writes itself here, and a separate creator instance rebuilds it.
 */
package ru.zalsavel.feature_requisites_impl.domain.model

import android.os.Parcel
import android.os.Parcelable
import v7.RequisiteInfoModelCreator

data class RequisiteInfoModel(
    val bankName: String,
    val bankAccount: String,
    val tin: String,
    val name: String,
    val isDefault: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequisiteInfoModel> = RequisiteInfoModelCreator(21)
    }

    override fun describeContents(): Int = 0

    /**
     * Parcel reads fields back in write order, so the creator must read in this same order;
     * isDefault is stored as the int 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bankName)
        out.writeString(bankAccount)
        out.writeString(tin)
        out.writeString(name)
        out.writeInt(if (isDefault) 1 else 0)
    }
}
