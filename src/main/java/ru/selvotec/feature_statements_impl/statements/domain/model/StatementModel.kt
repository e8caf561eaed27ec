/*
 * Defines the statement domain model and its hand-written Parcelable support, so a statement can
 * be written to a Parcel and rebuilt from it. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order. Each nullable nested object is preceded by an int
 * flag (0 for null, 1 for present), and each list is preceded by its size. Nested models are
 * written by calling their own writeToParcel directly, so no class information is stored for them.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import java.time.ZonedDateTime
import ru.selvotec.core_domain.model.Agent

data class StatementModel(
    val id: String,
    val name: String,
    val author: AuthorModel,
    val agent: Agent,
    val substitutions: List<SubstitutionModel>?,
    val status: StatementStatusModel,
    val creationDateTime: ZonedDateTime,
    val abilities: StatementAbilitiesModel?,
    val documentId: String?,
    val approvalStages: List<ApprovalStageModel>,
    val attachmentSettings: AttachmentSettingsModel?,
    val attachments: List<StatementAttachmentModel>
) : Parcelable {
    /**
     * Writes three values in a fixed order: the boolean as an int (1 for true, 0 for false), then
     * the description, then the max count.
     */
    data class AttachmentSettingsModel(
        val areAttachmentsEnabled: Boolean,
        val attachmentsDescription: String,
        val attachmentsMaxCount: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (areAttachmentsEnabled) 1 else 0)
            dest.writeString(attachmentsDescription)
            dest.writeInt(attachmentsMaxCount)
        }

        companion object CREATOR :
            Parcelable.Creator<AttachmentSettingsModel> {
            override fun createFromParcel(parcel: Parcel): AttachmentSettingsModel {
                // The description is read with !!, so a null string at that position throws
                // instead of producing a model.
                return AttachmentSettingsModel(
                    areAttachmentsEnabled = parcel.readInt() != 0,
                    attachmentsDescription = parcel.readString()!!,
                    attachmentsMaxCount = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<AttachmentSettingsModel?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object CREATOR : Creator<StatementModel> {

        override fun createFromParcel(parcel: Parcel): StatementModel {
            // Every read must follow writeToParcel's order, because a single skipped or extra read
            // shifts all later fields.
            return StatementModel(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                author = AuthorModel.CREATOR.createFromParcel(parcel),
                agent = parcel.readParcelable(StatementModel::class.java.classLoader)!!,
                substitutions = if (parcel.readInt() == 0) null else {
                    // The flag was nonzero, so the next int is the list size. For example, the
                    // ints 1 and 2 followed by two substitution records give a two-item list.
                    parcel.readInt().let { count ->
                        buildList(count) {
                            repeat(count) { add(SubstitutionModel.createFromParcel(parcel)) }
                        }
                    }
                },
                status = StatementStatusModel.valueOf(parcel.readString()!!),
                creationDateTime = parcel.readSerializable() as ZonedDateTime,
                abilities = if (parcel.readInt() == 0) {
                    null
                } else {
                    // This reads from the position right after the writer's flag of 1.
                    StatementAbilitiesModel.CREATOR.createFromParcel(parcel)
                },
                documentId = parcel.readString(),
                approvalStages = parcel.readInt().let { count ->
                    buildList(count) {
                        // Approval stages are not nullable, so only a count precedes them, and a
                        // count of 0 gives an empty list.
                        repeat(count) { add(ApprovalStageModel.CREATOR.createFromParcel(parcel)) }
                    }
                },
                attachmentSettings = if (parcel.readInt() != 0) AttachmentSettingsModel.createFromParcel(parcel) else null,
                attachments = parcel.readInt().let { count ->
                    buildList(count) {
                        // Attachments follow the same count-then-items layout as approval stages.
                        repeat(count) { add(StatementAttachmentModel.CREATOR.createFromParcel(parcel)) }
                    }
                }
            )
        }


        override fun newArray(size: Int): Array<StatementModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        author.writeToParcel(dest, flags)
        // writeParcelable stores class information for the agent, which readParcelable needs,
        // together with the class loader, when reading it back.
        dest.writeParcelable(agent, flags)
        // A null list writes only the flag 0, while a list writes 1, then its size, then its
        // items.
        substitutions.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { it.writeToParcel(dest, flags) }
            }
        }
        // The status is stored by its enum name, not its value string, and valueOf throws if the
        // name does not match any constant.
        dest.writeString(status.name)
        // ZonedDateTime goes through Java serialization and is cast back after readSerializable.
        dest.writeSerializable(creationDateTime)
        abilities.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        // writeString accepts null and readString returns null for it, so documentId needs no
        // presence flag.
        dest.writeString(documentId)
        dest.writeInt(approvalStages.size)
        approvalStages.let { it.forEach { it.writeToParcel(dest, flags) } }
        attachmentSettings.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        attachments.let {
            dest.writeInt(it.size)
            it.forEach { it.writeToParcel(dest, flags) }
        }
    }
}
