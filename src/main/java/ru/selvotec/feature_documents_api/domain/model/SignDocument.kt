/*
 * Represents a document to sign, with its metadata, an optional agent and two separate signature
 * lists, for diffed lists and Parcel transfer. The writer and the reader share one flat layout:
 * strings, an agent presence marker, the date, each list as a count followed by inline Signature
 * records, then the type. Both user lookups search only employeeSignatures.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import diff.DiffItem
import java.time.LocalDate

data class SignDocument(
    val id: String,
    val title: String,
    val hash: String,
    val agent: DocumentAgentItem?,
    val createdAt: LocalDate,
    val employeeSignatures: List<Signature>,
    val managerSignatures: List<Signature>,
    val documentType: String?
) : DiffItem, Parcelable {

    /**
     * Documents are the same item when ids match; the content check then uses full equality,
     * including both signature lists.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean {
        return other is SignDocument && other.id == id
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(hash)
        // A 0 or 1 marker before the agent tells the reader whether agent fields follow; nested
        // objects are written inline without class info.
        if (agent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            agent.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(createdAt)
        // Each list is prefixed with its size: two employee signatures write 2 and then two
        // Signature records, which createFromParcel reads back with repeat.
        parcel.writeInt(employeeSignatures.size)
        for (i in employeeSignatures) {
            i.writeToParcel(parcel, flags)
        }
        parcel.writeInt(managerSignatures.size)
        for (i in managerSignatures) {
            i.writeToParcel(parcel, flags)
        }
        parcel.writeString(documentType)
    }

    companion object CREATOR : Parcelable.Creator<SignDocument> {
        override fun createFromParcel(parcel: Parcel): SignDocument {
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            val hash = parcel.readString()!!
            val agent = if (parcel.readInt() == 0) {
                null
            } else {
                DocumentAgentItem.CREATOR.createFromParcel(parcel)
            }
            val createdAt = parcel.readSerializable() as LocalDate

            val barcodeSize = parcel.readInt()
            val employeeSignatures = buildList {
                repeat(barcodeSize) {
                    add(Signature.CREATOR.createFromParcel(parcel))
                }
            }
            val managerSignaturesSize = parcel.readInt()
            val managerSignatures = buildList {
                repeat(managerSignaturesSize) {
                    add(Signature.CREATOR.createFromParcel(parcel))
                }
            }
            // documentType is nullable, so it is read without !! and stays null when null was
            // written.
            val documentType = parcel.readString()
            return SignDocument(
                id,
                title,
                hash,
                agent,
                createdAt,
                employeeSignatures,
                managerSignatures,
                documentType
            )
        }

        override fun newArray(size: Int): Array<SignDocument?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Returns the first employee signature whose user id equals userId, or null when none match;
     * manager signatures are not searched.
     */
    fun findSignatureByUserId(userId: Long): Signature? {
        employeeSignatures.forEach {
            if (it.user.id == userId) return it
        }
        return null
    }

    /**
     * Collects every matching employee signature into a new ArrayList in list order, empty when
     * none match.
     */
    fun getSignaturesByUserId(userId: Long): ArrayList<Signature> {
        return arrayListOf<Signature>().apply {
            employeeSignatures.forEach {
                if (it.user.id == userId) add(it)
            }
        }
    }
}
