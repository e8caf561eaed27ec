package signkeys

import ru.selvotec.feature_documents_impl.documents.data.room.SignKeyEntity

/** The keys kept on the device (table `signs`). */
interface SignKeyDao {
    fun getAll(): List<SignKeyEntity>

    fun findByOwner(ownerId: String): SignKeyEntity?

    /** A key of an owner who had one replaces it. */
    fun insert(key: SignKeyEntity)
}
