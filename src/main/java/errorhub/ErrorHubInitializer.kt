package errorhub

import android.content.Context
import io.sentry.IScope

/** What the crash reporting (Sentry) starts with: the context and the user the reports name. */
class ErrorHubInitializer(val context: Context, val userIdProvider: UserIdProvider) {

    /** Puts the user on the reports' scope. */
    fun configureScope(scope: IScope) {
        scope.user = io.sentry.protocol.User().apply { id = userIdProvider.userId() }
    }
}

/** The signed-in user's id, kept in the preferences under "user_id"; null until the sign-in stores one. */
class UserIdProvider(context: Context) {
    private val prefs = context.getSharedPreferences("error_hub", Context.MODE_PRIVATE)

    fun userId(): String? = prefs.getString(KEY_USER_ID, null)

    private companion object {
        const val KEY_USER_ID = "user_id"
    }
}
