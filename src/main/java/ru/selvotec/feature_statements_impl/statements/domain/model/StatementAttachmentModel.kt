/*
 * Describes a file attached to a statement and parcels it. Before each nullable field it writes an
 * int presence flag, followed by the value only when one exists. A nested AbilitiesModel carries
 * the attachment's own permissions and is written inline.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable

data class StatementAttachmentModel(
    val abilities: AbilitiesModel?,
    val fileSize: Long?,
    val id: String,
    val name: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag means the field is absent and nothing else is written for it. A 1 flag is
        // followed by the value, so the reader must check the flag before consuming any data.
        if (abilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            abilities.writeToParcel(parcel, flags)
        }
        if (fileSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(fileSize)
        }
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<StatementAttachmentModel> {
        override fun createFromParcel(parcel: Parcel): StatementAttachmentModel {
            return StatementAttachmentModel(
                if (parcel.readInt() == 0) null else AbilitiesModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StatementAttachmentModel?> = arrayOfNulls(size)
    }

    /**
     * Holds the permissions for a single attachment, written as one int.
     */
    data class AbilitiesModel(
        val canDelete: Boolean,
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (canDelete) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<AbilitiesModel> {
            override fun createFromParcel(parcel: Parcel): AbilitiesModel {
                // Any non-zero int reads as true.
                return AbilitiesModel(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<AbilitiesModel?> = arrayOfNulls(size)
        }
    }
}
