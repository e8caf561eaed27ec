/*
 * Holds the content of an agreements screen: texts, an image, link placeholders, a button title
 * and a list of agreements. It flattens that content into an Android Parcel. Each writeToParcel
 * writes its fields in a fixed order. Nested lists are written as a size followed by each
 * element's own writeToParcel output, so anything reading the parcel must consume values in
 * exactly this order.
 */
package ru.zalsavel.feature_agreements_impl.domain.model

import android.os.Parcel
import android.os.Parcelable

internal data class AgreementsInfoModel(
    val title: String,
    val image: String,
    val description: String,
    val placeholders: ArrayList<PlaceholderModel>,
    val buttonTitle: String,
    val agreements: ArrayList<AgreementModel>
) : Parcelable {

    override fun describeContents(): Int  = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        writeString(image)
        writeString(description)
        writeInt(placeholders.size)
        // For example, two placeholders produce the int 2, then id, text and link for the first,
        // then the same three for the second.
        placeholders.forEach { it.writeToParcel(out, flags) }
        writeString(buttonTitle)
        writeInt(agreements.size)
        agreements.forEach { it.writeToParcel(out, flags) }
        return@with
    }

    data class PlaceholderModel(
        val id: String,
        val text: String,
        val link: String
    ) : Parcelable {

        override fun describeContents(): Int  = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(id)
            writeString(text)
            writeString(link)
            return@with
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlaceholderModel> = PlaceholderModelCreator()
        }
    }

    data class AgreementModel(
        val id: Long,
        val title: String
    ) : Parcelable {

        override fun describeContents(): Int  = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeLong(id)
            writeString(title)
            return@with
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AgreementModel> = AgreementModelCreator()
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AgreementsInfoModel> = AgreementsInfoModelCreator()
    }
}
