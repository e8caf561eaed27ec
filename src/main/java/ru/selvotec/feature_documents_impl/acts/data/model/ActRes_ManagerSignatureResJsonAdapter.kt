/*
 * Reads and writes the manager signature block of an act: a required contractor object plus an
 * optional signature object. fromJson matches keys by index against options, skips unknown ones
 * and builds ManagerSignatureRes once the object closes. toJson writes both keys back. Parsing of
 * the two nested objects goes to the ContractorRes and SignatureRes adapters taken from Moshi.
 */
package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.selvotec.feature_documents_impl.acts.data.model.ActRes.ManagerSignatureRes

class ActRes_ManagerSignatureResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActRes.ManagerSignatureRes>() {
    /**
     * Index 0 is contractor and index 1 is signature, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contractor", "signature")
    private val contractorAdapter: JsonAdapter<ContractorRes> =
        moshi.adapter<ContractorRes>(ContractorRes::class.java, emptySet(), "contractor")
    private val signatureAdapter: JsonAdapter<ActRes.ManagerSignatureRes.SignatureRes> =
        moshi.adapter<ActRes.ManagerSignatureRes.SignatureRes>(
            ActRes.ManagerSignatureRes.SignatureRes::class.java,
            emptySet(),
            "signature",
        )

    override fun fromJson(reader: JsonReader): ManagerSignatureRes {
        reader.beginObject()
        var contractor: ContractorRes? = null
        var signature: ManagerSignatureRes.SignatureRes? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null contractor throws here at once; a contractor key that never
                    // appears throws only after the loop.
                    contractor = contractorAdapter.fromJson(reader) ?: throw unexpectedNull("contractor", "contractor", reader)
                }

                1 -> {
                    // Signature may be null: {"contractor":{...},"signature":null} yields a block
                    // with signature = null.
                    signature = signatureAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are discarded together with their entire value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ManagerSignatureRes(
            contractor = contractor ?: throw missingProperty("contractor", "contractor", reader),
            signature = signature,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ManagerSignatureRes?,
    ) {
        // A null block is refused; wrap the adapter with nullSafe() to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes contractor, then signature; for a null signature the writer's serializeNulls
        // setting decides whether the key is kept.
        writer.beginObject()
        writer.name("contractor")
        contractorAdapter.toJson(writer, value.contractor)
        writer.name("signature")
        signatureAdapter.toJson(writer, value.signature)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ActRes.ManagerSignatureRes)"
}
