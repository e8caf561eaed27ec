package terms

import result.Result

/** Whether the current company's agreements are all signed. */
interface TermsRepository {
    suspend fun execute(): Result<Boolean>
}
