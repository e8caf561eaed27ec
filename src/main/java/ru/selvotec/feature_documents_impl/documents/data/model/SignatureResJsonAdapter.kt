/*
 * Reads and writes SignatureRes as a JSON object with seven keys. fromJson walks the object once
 * and dispatches each recognised key, by its position in the options table, to a per-type delegate
 * adapter. Values are collected in local nullable variables, and unknown keys are skipped together
 * with their values. The required id and provider are checked twice: an explicit JSON null fails
 * during the loop, and an absent key fails when the object is built. toJson writes all seven keys
 * in a fixed order and passes null values on to the delegates.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignatureResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignatureRes>() {
    /**
     * The order of these names fixes the integers that selectName returns, and the when branches
     * below rely on them; inserting or reordering a name means renumbering every branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "signed_at",
            "status",
            "provider",
            "abilities",
            "reject_reason",
            "user",
        )

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Also used for reject_reason, since both values are nullable strings.
     */
    private val signedAtAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "signedAt")

    private val statusAdapter: JsonAdapter<SigningStatusRes?> =
        moshi.adapter(SigningStatusRes::class.java, emptySet(), "status")

    private val providerAdapter: JsonAdapter<SignatureProviderRes> =
        moshi.adapter(SignatureProviderRes::class.java, emptySet(), "provider")

    private val abilitiesAdapter: JsonAdapter<DocActionAbilitiesRes?> =
        moshi.adapter(DocActionAbilitiesRes::class.java, emptySet(), "abilities")

    private val userAdapter: JsonAdapter<UserRes?> =
        moshi.adapter(UserRes::class.java, emptySet(), "user")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SignatureRes {
        // All locals start null so that a key absent from the input can be detected after the
        // loop, which is why even the required id and provider are declared nullable here.
        var id: String? = null
        var signedAt: String? = null
        var status: SigningStatusRes? = null
        var provider: SignatureProviderRes? = null
        var abilities: DocActionAbilitiesRes? = null
        var rejectReason: String? = null
        var user: UserRes? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    signedAt = signedAtAdapter.fromJson(reader)
                }

                2 -> {
                    status = statusAdapter.fromJson(reader)
                }

                3 -> {
                    provider = providerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider", reader)
                }

                4 -> {
                    abilities = abilitiesAdapter.fromJson(reader)
                }

                5 -> {
                    // Shares the signedAt delegate because both values are nullable strings; a
                    // JSON null stays null.
                    rejectReason = signedAtAdapter.fromJson(reader)
                }

                6 -> {
                    user = userAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects
                    // included, so extra fields in the input do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SignatureRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            signedAt = signedAt,
            status = status,
            provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
            abilities = abilities,
            rejectReason = rejectReason,
            user = user,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SignatureRes?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("signed_at")
        signedAtAdapter.toJson(writer, value.signedAt)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("provider")
        providerAdapter.toJson(writer, value.provider)
        writer.name("abilities")
        abilitiesAdapter.toJson(writer, value.abilities)
        writer.name("reject_reason")
        signedAtAdapter.toJson(writer, value.rejectReason)
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SignatureRes)"
}
