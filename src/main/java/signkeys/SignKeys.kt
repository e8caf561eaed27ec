package signkeys

import android.content.Context
import android.util.Base64
import androidx.room.Room
import java.io.File
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import ru.selvotec.feature_documents_api.domain.model.KeyOwner
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_impl.documents.data.room.KeysDatabase
import ru.selvotec.feature_documents_impl.documents.data.room.SignKeyEntity

/**
 * The user's signing keys on the device: each key's owner in the keys' database (table `signs`, one key an owner:
 * the user as a contractor of one company), its EC key pair in the app's files. A key signs a document's hash
 * (SHA256withECDSA, Base64); its public part goes to the server.
 */
class SignKeys(context: Context) {

    private val dir = File(context.filesDir, "sign_keys").apply { mkdirs() }
    private val dao by lazy {
        Room.databaseBuilder(context, KeysDatabase::class.java, "sign_keys.db")
            .allowMainThreadQueries().build().keysDao()
    }

    /** Every key on the device. */
    fun all(): List<SignKeyInfo> = dao.getAll().map { it.toInfo() }

    /** The key of that owner (the user in a company), if the device has one. */
    fun keyOf(ownerId: String): SignKeyInfo? = dao.findByOwner(ownerId)?.toInfo()

    /** A new key for [owner]; its public part (Base64, X.509) is given back to be sent to the server. */
    fun create(owner: KeyOwner): Pair<SignKeyInfo, String> {
        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val id = (dao.getAll().maxOfOrNull { it.id } ?: 0L) + 1
        File(dir, "$id.key").writeBytes(pair.private.encoded)
        File(dir, "$id.pub").writeBytes(pair.public.encoded)
        dao.insert(SignKeyEntity(id, owner.id, owner.firstName, owner.middleName, owner.lastName, owner.company))
        return SignKeyInfo(id, owner) to Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP)
    }

    /** The public part of [key] (Base64, X.509), as [create] gives it. */
    fun publicKey(key: SignKeyInfo): String = Base64.encodeToString(File(dir, "${key.id}.pub").readBytes(), Base64.NO_WRAP)

    /** [key]'s pair for another [owner] (the same user in another company); its public part is given back. */
    fun copy(key: SignKeyInfo, owner: KeyOwner): Pair<SignKeyInfo, String> {
        val id = (dao.getAll().maxOfOrNull { it.id } ?: 0L) + 1
        File(dir, "${key.id}.key").copyTo(File(dir, "$id.key"), overwrite = true)
        val publicKey = File(dir, "${key.id}.pub").copyTo(File(dir, "$id.pub"), overwrite = true).readBytes()
        dao.insert(SignKeyEntity(id, owner.id, owner.firstName, owner.middleName, owner.lastName, owner.company))
        return SignKeyInfo(id, owner) to Base64.encodeToString(publicKey, Base64.NO_WRAP)
    }

    /** The key's signature over [hash] (Base64). */
    fun sign(key: SignKeyInfo, hash: String): String {
        val private = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(File(dir, "${key.id}.key").readBytes()))
        val signature = Signature.getInstance("SHA256withECDSA").apply { initSign(private); update(hash.toByteArray()) }.sign()
        return Base64.encodeToString(signature, Base64.NO_WRAP)
    }

    private fun SignKeyEntity.toInfo() = SignKeyInfo(id, KeyOwner(ownerId, ownerFirstName, ownerMiddleName, ownerLastName, ownerCompany))
}
