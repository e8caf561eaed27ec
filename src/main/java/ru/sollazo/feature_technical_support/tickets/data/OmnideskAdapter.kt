/*
 * Turns list responses whose items sit under numeric keys into a PagedResult of items plus a total
 * count, for four element types. Moshi calls the @FromJson method that matches the requested
 * PagedResult type and passes in the element's own adapter as delegate. All four methods hand off
 * to parsePagedList, which owns the key-walking logic.
 */
package ru.sollazo.feature_technical_support.tickets.data

import android.text.TextUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import ru.sollazo.feature_technical_support.tickets.data.model.CustomFieldResp
import ru.sollazo.feature_technical_support.tickets.data.model.OmnideskUserResp
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperResp
import ru.sollazo.feature_technical_support.tickets.data.model.TicketWrapperResp
import xj.PagedResult

class OmnideskAdapter {

    // Запись не поддерживается: метод ничего не пишет
    @ToJson
    fun <T> toJson(
        @Suppress("UNUSED_PARAMETER") jsonWriter: JsonWriter,
        @Suppress("UNUSED_PARAMETER") resp: PagedResult<T>
    ) {
    }

    @FromJson
    fun parseTicketRespJson(
        jsonReader: JsonReader,
        delegate: JsonAdapter<TicketWrapperResp.TicketResp>
    ): PagedResult<TicketWrapperResp.TicketResp> {
        return parsePagedList(jsonReader, delegate)
    }

    @FromJson
    fun parseOmnideskUserResp(
        jsonReader: JsonReader,
        delegate: JsonAdapter<OmnideskUserResp>
    ): PagedResult<OmnideskUserResp> {
        return parsePagedList(jsonReader, delegate)
    }

    @FromJson
    fun parseCustomFieldResp(
        jsonReader: JsonReader,
        delegate: JsonAdapter<CustomFieldResp>
    ): PagedResult<CustomFieldResp> {
        return parsePagedList(jsonReader, delegate)
    }

    @FromJson
    fun parseTicketMessageResp(
        jsonReader: JsonReader,
        delegate: JsonAdapter<TicketMessageWrapperResp.TicketMessageResp>
    ): PagedResult<TicketMessageWrapperResp.TicketMessageResp> {
        return parsePagedList(jsonReader, delegate)
    }


    // Элементы лежат под числовыми ключами, каждый обёрнут в объект с одним полем;
    // total_count содержит общее количество
    private fun <T> parsePagedList(
        reader: JsonReader,
        delegate: JsonAdapter<T>
    ): PagedResult<T> {
        // Items are appended in the order their keys appear in the JSON, not sorted by the numeric
        // value of the key.
        val list = mutableListOf<T>()
        // Stays 0 when the response has no total_count field.
        var count: Long = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val tkn = reader.nextName()
            if (TextUtils.isDigitsOnly(tkn)) {
                reader.beginObject()
                // The single inner key is read and discarded without checking its name; if the
                // wrapper object has a second field, endObject below throws.
                reader.nextName()
                // A null result from the delegate is dropped, so the list can be shorter than the
                // number of numeric keys.
                delegate.fromJson(reader)?.let { list.add(it) }
                reader.endObject()
            } else if (tkn == "total_count") {
                count = reader.nextLong()
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
        // Example: {"0":{"x":A},"1":{"x":B},"total_count":42,"other":1} yields items [A, B] and
        // count 42, with "other" skipped.
        return PagedResult(list, count)
    }
}
