/*
 * Models a response body whose response holds the feature items and a nullable errors list. Each
 * Error pairs a code string and message with the paths it concerns.
 */
package ru.tinkoff.analytics.featuretoggle.dco

import androidx.annotation.Keep
import toggles.Feature as AvatarAccessoryLookup

@Keep
@Suppress("ConstructorParameterNaming")
class DcoFeatureApiResponseV2(
    val response: Response
) {

    @Keep
    class Response(
        val items: List<AvatarAccessoryLookup>,
        val errors: List<Error>?
    )

    @Keep
    class Error(
        val code: String, val message: String, val paths: List<String>
    ) {
        /**
         * Known code values; a code outside these three is still kept as its raw string.
         */
        companion object {

            const val NOT_FOUND = "ENOTFOUND"
            const val DISABLED = "EDISABLED"
            const val PERSONALIZATION = "EPERSONALIZATION"

        }
    }
}
