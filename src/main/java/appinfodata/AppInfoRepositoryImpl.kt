package appinfodata

import android.content.Context
import com.squareup.moshi.Moshi
import result.Result
import result.resultOf
import ru.selvotec.feature_terms_impl.terms.data.TermsApi

/** The installed app's version, and its documents (the terms of use, `GET api/v1/terms`). */
class AppInfoRepositoryImpl(private val context: Context, private val api: TermsApi, private val moshi: Moshi) {

    /** "name (code)" of the installed package. */
    val version: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).let { "${it.versionName ?: "-"} (${it.longVersionCode})" }

    /** The documents' titles and urls; null when the server could not be asked. */
    suspend fun documents(): List<Pair<String, String>>? =
        (resultOf(moshi) { api.getAuthTerms() } as? Result.Success)?.data?.terms?.map { it.title to it.url }
}
