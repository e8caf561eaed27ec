/*
 * Rebuilds the agreements info, with its nested placeholders and agreements, from a parcel,
 * reading fields strictly in write order. Nested items are read by their CREATORs inline from the
 * same parcel. Each record's reads must therefore match its writer exactly, or every later field
 * shifts.
 */
package ru.zalsavel.feature_agreements_impl.domain.model

import android.os.Parcel
import android.os.Parcelable
import ru.zalsavel.feature_agreements_impl.domain.model.AgreementsInfoModel.AgreementModel
import ru.zalsavel.feature_agreements_impl.domain.model.AgreementsInfoModel.PlaceholderModel

/** Reads an [AgreementsInfoModel] in the order its writeToParcel writes it (lists as count, then items inline). */
internal class AgreementsInfoModelCreator : Parcelable.Creator<AgreementsInfoModel> {

    /**
     * The read order is title, image, description, placeholders, buttonTitle, agreements. A null
     * string throws NullPointerException at the !!.
     */
    override fun createFromParcel(source: Parcel): AgreementsInfoModel = AgreementsInfoModel(
        title = source.readString()!!,
        image = source.readString()!!,
        description = source.readString()!!,
        placeholders = ArrayList<PlaceholderModel>().apply {
            // A count of 2 reads two records of id, text and link; a count of zero or a negative
            // count reads none.
            repeat(source.readInt()) { add(PlaceholderModel.CREATOR.createFromParcel(source)) }
        },
        buttonTitle = source.readString()!!,
        agreements = ArrayList<AgreementModel>().apply {
            repeat(source.readInt()) { add(AgreementModel.CREATOR.createFromParcel(source)) }
        }
    )

    override fun newArray(size: Int): Array<AgreementsInfoModel?> = arrayOfNulls(size)
}

internal class PlaceholderModelCreator : Parcelable.Creator<PlaceholderModel> {

    override fun createFromParcel(source: Parcel): PlaceholderModel =
        PlaceholderModel(id = source.readString()!!, text = source.readString()!!, link = source.readString()!!)

    override fun newArray(size: Int): Array<PlaceholderModel?> = arrayOfNulls(size)
}

internal class AgreementModelCreator : Parcelable.Creator<AgreementModel> {

    /**
     * The id comes first, written as a long, then the title.
     */
    override fun createFromParcel(source: Parcel): AgreementModel =
        AgreementModel(id = source.readLong(), title = source.readString()!!)

    override fun newArray(size: Int): Array<AgreementModel?> = arrayOfNulls(size)
}
