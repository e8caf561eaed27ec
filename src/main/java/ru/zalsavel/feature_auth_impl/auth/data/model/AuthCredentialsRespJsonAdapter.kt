/*
 * Converts between a JSON object and AuthCredentialsResp by stepping through a JsonReader or
 * JsonWriter directly. fromJson walks the object's keys once, puts each recognized value in a
 * nullable local and skips the rest, then checks that all four values were found before it builds
 * the result. toJson writes the four keys back in a fixed order. One String adapter, fetched from
 * Moshi at construction, serves both directions.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthCredentialsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthCredentialsResp>() {
    /**
     * The position of each key in this list is its branch number in fromJson, so access_token is 0
     * and created_at is 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("access_token", "refresh_token", "expires_in", "created_at")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): AuthCredentialsResp {
        reader.beginObject()

        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresIn: String? = null
        var createdAt: String? = null

        while (reader.hasNext()) {
            // selectName returns the index of a matching key or -1, and an unknown key such as
            // "scope" has both its name and its value skipped so the loop can go on.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that is present but holds a JSON null fails here at once rather than later
                // as missing, and a repeated key overwrites the earlier value.
                0 -> accessToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accessToken", "access_token", reader)

                1 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)

                2 -> expiresIn = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)

                3 -> createdAt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
            }
        }

        reader.endObject()

        // A key that never appeared leaves its local null, so the object is rejected with an error
        // naming that property and its JSON key.
        return AuthCredentialsResp(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
            expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AuthCredentialsResp?,
    ) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("expires_in")
        stringAdapter.toJson(writer, value_.expiresIn)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthCredentialsResp)"
}
