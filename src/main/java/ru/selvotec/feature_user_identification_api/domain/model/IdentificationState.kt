/*
 * Models the stages of user identification as a sealed hierarchy that can be put in a Parcel:
 * upload, pending, contractor approval, errors and final results. Every state exposes stateId,
 * which each subclass maps to its own id field, while Upload and Error.Upload fix it at -1. Each
 * concrete class writes its own fields by hand and has its own CREATOR that reads them back in the
 * same order. No payload carries a type tag, so a reader must already know the concrete class,
 * which Parcel.writeParcelable supplies by writing the class name.
 */
package ru.selvotec.feature_user_identification_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import ru.selvotec.core_utils.StringResource

sealed class IdentificationState(
    open val stateId: Long,
): Parcelable {

    /**
     * A singleton: writeToParcel stores a placeholder int and createFromParcel consumes it and
     * returns the same instance, so equality and when checks still hold after a round trip.
     */
    data object Upload: IdentificationState(stateId = -1) {

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Upload> = object : Parcelable.Creator<Upload> {
            override fun createFromParcel(parcel: Parcel): Upload {
                parcel.readInt()
                return Upload
            }
            override fun newArray(size: Int) = arrayOfNulls<Upload>(size)
        }

    }

    data class Pending(val pendingId: Long): IdentificationState(stateId = pendingId) {

        override val stateId: Long
            get() = pendingId

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(pendingId)
        }

        /**
         * Named CREATOR so the companion compiles to the static CREATOR field that Parcelable
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<Pending> {
            override fun createFromParcel(parcel: Parcel) = Pending(parcel.readLong())
            override fun newArray(size: Int) = arrayOfNulls<Pending>(size)
        }

    }

    data class ContractorApprove(
        val contractorId: Long,
        val passport: Passport,
    ): IdentificationState(stateId = contractorId) {

        override val stateId: Long
            get() = contractorId

        override fun describeContents(): Int = 0

        /**
         * Passport fields are written inline after the id, with no length or marker, so
         * createFromParcel must read the id first and then hand the same parcel to
         * Passport.CREATOR.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(contractorId)
            passport.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<ContractorApprove> {

            override fun createFromParcel(parcel: Parcel) = ContractorApprove(
                contractorId = parcel.readLong(),
                passport = Passport.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<ContractorApprove>(size)

        }

    }

    sealed class Error(
        open val errorId: Long,
        open val message: StringResource?,
    ): IdentificationState(stateId = errorId) {

        override val stateId: Long
            get() = errorId

        data class GenerateKeys(val keyRequestId: Long, override val message: StringResource?): Error(errorId = keyRequestId, message = message) {

            override val stateId: Long
                get() = keyRequestId

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(keyRequestId)
                // writeParcelable accepts a null message, and readParcelable with this class's
                // loader gives null back, so an error without text survives a round trip.
                parcel.writeParcelable(message, flags)
            }

            companion object CREATOR : Parcelable.Creator<GenerateKeys> {

                override fun createFromParcel(parcel: Parcel) = GenerateKeys(
                    keyRequestId = parcel.readLong(),
                    message = parcel.readParcelable(GenerateKeys::class.java.classLoader),
                )

                override fun newArray(size: Int) = arrayOfNulls<GenerateKeys>(size)

            }

        }

        /**
         * errorId is not written, because it is always -1 and the constructor restores it; only
         * the nullable message travels.
         */
        data class Upload(override val message: StringResource?): Error(errorId = -1, message = message) {

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(message, flags)
            }

            companion object CREATOR : Parcelable.Creator<Upload> {

                override fun createFromParcel(parcel: Parcel) = Upload(
                    message = parcel.readParcelable(Upload::class.java.classLoader),
                )

                override fun newArray(size: Int) = arrayOfNulls<Upload>(size)

            }

        }

    }

    /**
     * Groups the outcomes Reject, with an optional reason, and Approved, each reporting its own id
     * as stateId.
     */
    sealed class Success(open val successId: Long): IdentificationState(stateId = successId) {

        override val stateId: Long
            get() = successId

        data class Reject(
            val rejectId: Long,
            val reason: StringResource?,
        ): Success(successId = rejectId) {

            override val stateId: Long
                get() = rejectId

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(rejectId)
                parcel.writeParcelable(reason, flags)
            }

            companion object CREATOR : Parcelable.Creator<Reject> {

                override fun createFromParcel(parcel: Parcel) = Reject(
                    rejectId = parcel.readLong(),
                    reason = parcel.readParcelable(Reject::class.java.classLoader),
                )

                override fun newArray(size: Int) = arrayOfNulls<Reject>(size)

            }

        }

        data class Approved(val approvedId: Long): Success(successId = approvedId) {

            override val stateId: Long
                get() = approvedId

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(approvedId)
            }

            companion object CREATOR : Parcelable.Creator<Approved> {
                override fun createFromParcel(parcel: Parcel) = Approved(parcel.readLong())
                override fun newArray(size: Int) = arrayOfNulls<Approved>(size)
            }

        }

    }

}
