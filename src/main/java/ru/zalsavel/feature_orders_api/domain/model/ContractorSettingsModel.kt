/*
 * Groups a Parcelable address of city, street and optional coordinates inside a
 * contractor-settings holder class.
 */
package ru.zalsavel.feature_orders_api.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.zalsavel.core.domain.entity.CoordinatesModel

class ContractorSettingsModel {

    @Parcelize
    data class AddressModel(
        val city: String,
        val street: String,
        val coordinates: CoordinatesModel?,
    ) : Parcelable
}
