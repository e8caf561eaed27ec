/*
 * Models a response body whose one response field holds the feature items and a nullable list of
 * missing strings.
 */
package ru.tinkoff.analytics.featuretoggle.dco

import androidx.annotation.Keep
import toggles.Feature as AvatarAccessoryLookup

@Keep
@Suppress("ConstructorParameterNaming")
class DcoFeatureApiResponse(
    val response: Response
) {

    @Keep
    class Response(
        val items: List<AvatarAccessoryLookup>,
        val missingItems: List<String>?
    )
}
