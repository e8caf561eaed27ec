package ru.zalsavel.feature_auth_impl.auth.data.model

import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi
import jd.u_2
import ld.Util

class AuthCredentialsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthCredentialsResp>() {
    /**
     * The when branches 0 to 3 in fromJson follow this name order, so reorder both together.
     */
    private val options: u_2 =
        u_2.a("access_token", "refresh_token", "expires_in", "created_at")

    /**
     * One adapter instance serves all four string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): AuthCredentialsResp {
        reader.c()

        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresIn: String? = null
        var createdAt: String? = null

        while (reader.m()) {
            // Only index -1 goes to K and L; any other unmatched index falls through the when and
            // is ignored.
            when (reader.G(options)) {
                -1 -> {
                    reader.K()
                    reader.L()
                }

                // An explicit JSON null throws here at once, while a repeated key just overwrites
                // the earlier value.
                0 -> accessToken = stringAdapter.fromJson(reader)
                    ?: throw Util.m("accessToken", "access_token", reader)

                1 -> refreshToken = stringAdapter.fromJson(reader)
                    ?: throw Util.m("refreshToken", "refresh_token", reader)

                2 -> expiresIn = stringAdapter.fromJson(reader)
                    ?: throw Util.m("expiresIn", "expires_in", reader)

                3 -> createdAt = stringAdapter.fromJson(reader)
                    ?: throw Util.m("createdAt", "created_at", reader)
            }
        }

        reader.h()

        // A key absent from the input leaves its local null, so construction throws and an empty
        // object always fails.
        return AuthCredentialsResp(
            accessToken = accessToken ?: throw Util.g("accessToken", "access_token", reader),
            refreshToken = refreshToken ?: throw Util.g("refreshToken", "refresh_token", reader),
            expiresIn = expiresIn ?: throw Util.g("expiresIn", "expires_in", reader),
            createdAt = createdAt ?: throw Util.g("createdAt", "created_at", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AuthCredentialsResp?,
    ) {
        // Null values are rejected, so a nullable use needs the nullSafe wrapper the message
        // names.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.c()
        // Keys are written in declaration order, under the same snake_case names read in fromJson.
        writer.p("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.p("refresh_token")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.p("expires_in")
        stringAdapter.toJson(writer, value_.expiresIn)
        writer.p("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.k()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthCredentialsResp)"
}
