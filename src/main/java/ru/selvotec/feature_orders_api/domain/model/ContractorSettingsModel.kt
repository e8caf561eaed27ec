/*
 * Holds a contractor's settings: the professions and schedule dates on offer, plus a choice of
 * profession ids, dates, a medical-book flag and an optional address.
 */
package ru.selvotec.feature_orders_api.domain.model

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDate

import kotlinx.parcelize.Parcelize

import ru.selvotec.core.domain.entity.CoordinatesModel

data class ContractorSettingsModel(
    val professions: List<ProfessionModel>,
    val scheduleDates: List<LocalDate>,
    val choice: ChoiceModel
) {
    /**
     * Parcelize generates the Parcelable code, so an address can be put into a Bundle or an
     * Intent.
     */
    @Parcelize
    data class AddressModel(
        val city: String,
        val street: String,
        val coordinates: CoordinatesModel?
    ) : Parcelable

    data class ChoiceModel(
        val professionIds: List<String>,
        val scheduleDates: List<LocalDate>,
        val hasMedicalBook: Boolean,
        val address: AddressModel?
    )

    data class ProfessionModel(val id: String, val title: String)
}
