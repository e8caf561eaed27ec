/*
 * Holds an act document with its period, price, status and two signature blocks, and flattens it
 * to an Android Parcel for passing between components. ActModel.writeToParcel writes its fields in
 * declaration order and hands each signature block and its contractor to their own writeToParcel.
 * The Parcel constructors read the fields back in the same order through the nested CREATOR
 * objects. A Parcel carries no field names, so the read and write sequences in every class here
 * must stay in step; changing one side alone shifts every later read.
 */
package ru.selvotec.feature_documents_api.acts.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.time.LocalDate
import ru.selvotec.core.domain.entity.ActGroup
import ru.selvotec.core_domain.model.Agent

data class ActModel(
    val agent: Agent?,
    val createdAt: LocalDate,
    val description: String,
    val employeeSignature: EmployeeSignatureModel,
    val id: String,
    val actDocumentId: String?,
    val sourceDocumentId: String?,
    val managerSignature: ManagerSignatureModel,
    val name: String,
    val number: String,
    val periodFrom: LocalDate,
    val periodTo: LocalDate,
    val status: ActGroup,
    val totalPrice: BigDecimal?,
) : Parcelable {

    /**
     * The employee's block: the contractor is always present, but the signature may be null, so
     * the parcel form writes a presence flag before it.
     */
    data class EmployeeSignatureModel(
        val contractor: ContractorModel,
        val signature: SignatureModel?,
    ) : Parcelable {

        data class SignatureModel(
            val employeeSignatureAt: String,
            val id: Int,
        ) : Parcelable {

            /**
             * Reads in write order, the string and then the int; the string must not have been
             * written as null, or the assertion throws.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readInt(),
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(employeeSignatureAt)
                dest.writeInt(id)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<SignatureModel> {
                override fun createFromParcel(parcel: Parcel): SignatureModel {
                    return SignatureModel(parcel)
                }

                override fun newArray(size: Int): Array<SignatureModel?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The contractor's bytes come first with no null marker, then the int flag from
         * writeToParcel: 0 means no signature, and any other value means a SignatureModel follows.
         */
        constructor(parcel: Parcel) : this(
            ContractorModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else SignatureModel.CREATOR.createFromParcel(parcel),
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            contractor.writeToParcel(dest, flags)
            // Example: a null signature writes the contractor followed by a single 0, so the
            // reader takes one int and stops.
            signature?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: run {
                dest.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EmployeeSignatureModel> {
            override fun createFromParcel(parcel: Parcel): EmployeeSignatureModel {
                return EmployeeSignatureModel(parcel)
            }

            override fun newArray(size: Int): Array<EmployeeSignatureModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ManagerSignatureModel(
        val contractor: ContractorModel,
        val signature: SignatureModel?,
    ) : Parcelable {

        /**
         * Unlike the employee variant, the id comes first and the timestamp may be null;
         * writeString and readString carry that null without an extra flag.
         */
        data class SignatureModel(
            val id: Int,
            val managerSignatureAt: String?,
        ) : Parcelable {

            constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString(),
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(id)
                dest.writeString(managerSignatureAt)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<SignatureModel> {
                override fun createFromParcel(parcel: Parcel): SignatureModel {
                    return SignatureModel(parcel)
                }

                override fun newArray(size: Int): Array<SignatureModel?> {
                    return arrayOfNulls(size)
                }
            }
        }

        constructor(parcel: Parcel) : this(
            ContractorModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else SignatureModel.CREATOR.createFromParcel(parcel),
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            contractor.writeToParcel(dest, flags)
            signature?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: run {
                dest.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }


        companion object CREATOR : Parcelable.Creator<ManagerSignatureModel> {
            override fun createFromParcel(parcel: Parcel): ManagerSignatureModel {
                return ManagerSignatureModel(parcel)
            }

            override fun newArray(size: Int): Array<ManagerSignatureModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each read matches the write at the same position in writeToParcel. The Agent is read through
     * this class's loader, the dates and price come back through Serializable casts, and the
     * strings that may not be null are asserted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ActModel::class.java.classLoader),
        parcel.readSerializable() as LocalDate,
        parcel.readString()!!,
        EmployeeSignatureModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        ManagerSignatureModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as LocalDate,
        parcel.readSerializable() as LocalDate,
        ActGroup.valueOf(parcel.readString()!!),
        parcel.readSerializable() as BigDecimal?,
    )

    /**
     * The signature blocks are written inline, not through writeParcelable, so they add no class
     * name and cannot be null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(agent, flags)
        dest.writeSerializable(createdAt)
        dest.writeString(description)
        employeeSignature.writeToParcel(dest, flags)
        dest.writeString(id)
        dest.writeString(actDocumentId)
        dest.writeString(sourceDocumentId)
        managerSignature.writeToParcel(dest, flags)
        dest.writeString(name)
        dest.writeString(number)
        dest.writeSerializable(periodFrom)
        dest.writeSerializable(periodTo)
        // The status travels as its enum constant name; on read, valueOf throws
        // IllegalArgumentException if the name matches no ActGroup constant.
        dest.writeString(status.name)
        dest.writeSerializable(totalPrice)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework uses this creator to rebuild instances and typed arrays; newArray
     * returns only empty slots.
     */
    companion object CREATOR : Parcelable.Creator<ActModel> {
        override fun createFromParcel(parcel: Parcel): ActModel {
            return ActModel(parcel)
        }

        override fun newArray(size: Int): Array<ActModel?> {
            return arrayOfNulls(size)
        }
    }
}
