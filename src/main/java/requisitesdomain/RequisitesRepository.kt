package requisitesdomain

import requisitesmodel.Requisites

/** The user's requisites (kept after the first load: [refresh] asks the server again). */
interface RequisitesRepository {
    suspend fun getRequisites(refresh: Boolean): en.Result<Requisites>

    suspend fun fetch(refresh: Boolean): failure.Result<Requisites>

    /** A bank card the bank's form registered ([cardId]) becomes a requisite; its id. */
    suspend fun createBankCardRequisite(cardId: String, isDefault: Boolean): Long

    suspend fun deleteRequisite(id: Long): en.Result<Unit>

    suspend fun makeDefault(id: Long): en.Result<Unit>
}
