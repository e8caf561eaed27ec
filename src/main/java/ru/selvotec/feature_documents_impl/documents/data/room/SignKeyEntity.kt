package ru.selvotec.feature_documents_impl.documents.data.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A signing key kept on the device (table `signs`): whose it is (one key an owner) and the owner's company. */
@Entity(tableName = "signs", indices = [Index(value = ["owner_id"], unique = true)])
data class SignKeyEntity(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "owner_id") val ownerId: String,
    @ColumnInfo(name = "owner_first_name") val ownerFirstName: String,
    @ColumnInfo(name = "owner_middle_name") val ownerMiddleName: String,
    @ColumnInfo(name = "owner_last_name") val ownerLastName: String,
    @ColumnInfo(name = "owner_company") val ownerCompany: String,
)
