/*
 * Reads and writes WithdrawalBannerResp, whose message and banner may both be absent or null.
 * fromJson collects the two keys into locals and skips any other key. A banner object is handed to
 * the BannerResp adapter looked up from moshi. toJson always writes both names, message first.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ru.zalsavel.feature_withdrawal_impl.data.model.WithdrawalBannerResp.BannerResp

/**
 * ADAPTER для WithdrawalBannerResp — сериализация ответа с баннером для вывода средств.
 */
class WithdrawalBannerRespJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawalBannerResp>() {
    val options: JsonReader.Options = JsonReader.Options.of("message", "banner")
    val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
    val bannerAdapter: JsonAdapter<BannerResp?> = moshi.adapter(BannerResp::class.java, emptySet(), "banner")

    override fun toString(): String =
        buildString(42) { append("GeneratedJsonAdapter(WithdrawalBannerResp)") }

    override fun fromJson(reader: JsonReader): WithdrawalBannerResp {
        reader.beginObject()
        var message: String? = null
        var banner: BannerResp? = null
        while (reader.hasNext()) {
            // Index 0 is "message" and index 1 is "banner", following the order in options.
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> message = this.messageAdapter.fromJson(reader)
                1 -> banner = this.bannerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No missing-property check happens, so a body of {} gives WithdrawalBannerResp(null,
        // null).
        return WithdrawalBannerResp(message, banner)
    }

    override fun toJson(writer: JsonWriter, value: WithdrawalBannerResp?) {
        // A null top-level value is refused, so a caller that needs one must wrap this adapter
        // with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("message")
        this.messageAdapter.toJson(writer, value.message)
        writer.name("banner")
        this.bannerAdapter.toJson(writer, value.banner)
        writer.endObject()
    }
}
