/*
 * Validator that can be written to and restored from a Parcel: it writes only the int 1, and its
 * CREATOR is a ValidatorCreator built with 20.
 */
package ru.zalsavel.feature_requisites_impl.presentation.requisites.validator

import android.os.Parcel
import android.os.Parcelable

import validation.Validator

import parcelers.ValidatorCreator

internal class RequisiteNameValidator : Validator, Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequisiteNameValidator> = ValidatorCreator(20)
    }
}
