/*
 * Reads and writes ApplicationResp with the same pattern as the account adapter, across thirteen
 * keys. fromJson fills one nullable local per field while scanning the object, then checks the
 * required ones only after endObject, so a missing field is reported even when other keys follow
 * it. Required fields reject an explicit JSON null immediately; the five nullable ones, error,
 * error_reason, receipt, from and to, accept both null and absence. Nested icon, receipt and
 * account objects are delegated to their own adapters obtained from the Moshi instance.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.math.BigDecimal
import java.time.LocalDateTime
import ru.selvotec.core.data.entity.IconResp

internal class ApplicationRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationResp>() {

    /**
     * Position in this list is the index selectName returns, so it must stay aligned with the when
     * branches below; for instance created_at is 12 and maps to date.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "icon", "title", "error", "error_reason",
        "receipt", "descriptions", "amount", "theme", "from", "to", "created_at"
    )

    /**
     * Kotlin's Long::class.java is the primitive long type, so this lookup asks Moshi for its
     * primitive adapter.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Shared by all four required strings: type, title, descriptions and theme.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val iconRespAdapter: JsonAdapter<IconResp> =
        moshi.adapter(IconResp::class.java, emptySet(), "icon")

    /**
     * Differs from stringAdapter only in its declared nullability; it is used for error and
     * error_reason, whose nulls are kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    private val nullableReceiptRespAdapter: JsonAdapter<ReceiptResp?> =
        moshi.adapter(ReceiptResp::class.java, emptySet(), "receipt")

    /**
     * Moshi has no built-in adapter for BigDecimal or LocalDateTime, so the Moshi passed in must
     * have adapters for them registered, otherwise this constructor fails.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "amount")

    /**
     * Used for both from and to.
     */
    private val nullableAccountRespAdapter: JsonAdapter<AccountResp?> =
        moshi.adapter(AccountResp::class.java, emptySet(), "fromAccount")

    private val localDateTimeAdapter: JsonAdapter<LocalDateTime> =
        moshi.adapter(LocalDateTime::class.java, emptySet(), "date")

    override fun fromJson(reader: JsonReader): ApplicationResp {
        var id: Long? = null
        var type: String? = null
        var icon: IconResp? = null
        var title: String? = null
        var error: String? = null
        var errorReason: String? = null
        var receipt: ReceiptResp? = null
        var descriptions: String? = null
        var amount: BigDecimal? = null
        var theme: String? = null
        var fromAccount: AccountResp? = null
        var toAccount: AccountResp? = null
        var date: LocalDateTime? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type", "type", reader
                )
                2 -> icon = iconRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "icon", "icon", reader
                )
                3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title", "title", reader
                )
                4 -> error = nullableStringAdapter.fromJson(reader)  // no throw — nullable
                5 -> errorReason = nullableStringAdapter.fromJson(reader)  // no throw — nullable
                6 -> receipt = nullableReceiptRespAdapter.fromJson(reader)  // no throw — nullable
                7 -> descriptions = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "descriptions", "descriptions", reader
                )
                8 -> amount = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "amount", "amount", reader
                )
                9 -> theme = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "theme", "theme", reader
                )
                10 -> fromAccount = nullableAccountRespAdapter.fromJson(reader)  // no throw — nullable
                11 -> toAccount = nullableAccountRespAdapter.fromJson(reader)    // no throw — nullable
                // The error reports both names, date and created_at, because the Kotlin property
                // and the JSON key differ; for example {"created_at": null} fails here rather than
                // at the final check.
                12 -> date = localDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "date", "created_at", reader
                )
                -1 -> {
                    // Extra server keys are dropped here, so new fields in the response do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Nullable fields pass through as read, so an absent error and an explicit null error both
        // become null. A required field still null here means its key never appeared; for example,
        // a payload without amount throws missingProperty.
        return ApplicationResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            error = error,
            errorReason = errorReason,
            receipt = receipt,
            descriptions = descriptions ?: throw Util.missingProperty("descriptions", "descriptions", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            theme = theme ?: throw Util.missingProperty("theme", "theme", reader),
            fromAccount = fromAccount,
            toAccount = toAccount,
            date = date ?: throw Util.missingProperty("date", "created_at", reader),
        )
    }

    /**
     * Writes all thirteen keys in the same order as options, including the nullable ones, whose
     * null values go to their adapter after the key is written.
     */
    override fun toJson(writer: JsonWriter, value_: ApplicationResp?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id"); longAdapter.toJson(writer, value_.id)
        writer.name("type"); stringAdapter.toJson(writer, value_.type)
        writer.name("icon"); iconRespAdapter.toJson(writer, value_.icon)
        writer.name("title"); stringAdapter.toJson(writer, value_.title)
        writer.name("error"); nullableStringAdapter.toJson(writer, value_.error)
        writer.name("error_reason"); nullableStringAdapter.toJson(writer, value_.errorReason)
        writer.name("receipt"); nullableReceiptRespAdapter.toJson(writer, value_.receipt)
        writer.name("descriptions"); stringAdapter.toJson(writer, value_.descriptions)
        writer.name("amount"); bigDecimalAdapter.toJson(writer, value_.amount)
        writer.name("theme"); stringAdapter.toJson(writer, value_.theme)
        writer.name("from"); nullableAccountRespAdapter.toJson(writer, value_.fromAccount)
        writer.name("to"); nullableAccountRespAdapter.toJson(writer, value_.toAccount)
        writer.name("created_at"); localDateTimeAdapter.toJson(writer, value_.date)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplicationResp)"
}
