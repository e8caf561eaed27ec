package companies

import android.content.Context
import ru.selvotec.core.data.prefs.Prefs

/** The user's companies: the one selected is kept in the preferences (0: none yet). */
class CompaniesInteractor(context: Context) {
    private val prefs = Prefs(context)

    fun companyId(): Long? = prefs.companyId.takeIf { it != 0L }
}
