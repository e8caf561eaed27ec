/*
 * Converts BalanceResp to and from JSON with Moshi, delegating each field to a sub-adapter fetched
 * once from the Moshi instance in the constructor. Reading walks the object and collects fields
 * into nullable locals. It then builds the result, throwing if id, icon or messages never arrived.
 * Writing emits all nine keys in a fixed order under their JSON names, so balance goes out as
 * value and frozenBalance as frozen.
 */
package ru.zalsavel.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.math.BigDecimal

import ru.zalsavel.core.data.entity.IconResp

class BalanceRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BalanceResp>() {

    /**
     * The position of each name is the index selectName returns, so this list and the branches in
     * fromJson must keep the same order; e.g. "frozen" sits at index 5 and lands in frozenBalance.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "icon", "title",
            "description", "value", "frozen", "permissions", "messages", "statuses")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    private val iconRespAdapter: JsonAdapter<IconResp> = moshi.adapter(IconResp::class.java,
            emptySet(), "icon")

    /**
     * Shared by title and description, just as the BigDecimal adapter below serves both amounts.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
            moshi.adapter(BigDecimal::class.java, emptySet(), "balance")

    private val nullablePermissionsRespAdapter: JsonAdapter<BalanceResp.PermissionsResp?> =
            moshi.adapter(BalanceResp.PermissionsResp::class.java, emptySet(), "permissions")

    private val messagesRespAdapter: JsonAdapter<BalanceResp.MessagesResp> =
            moshi.adapter(BalanceResp.MessagesResp::class.java, emptySet(), "messages")

    private val nullableStatusesRespAdapter: JsonAdapter<BalanceResp.StatusesResp?> =
            moshi.adapter(BalanceResp.StatusesResp::class.java, emptySet(), "statuses")

    override fun toString(): String = "GeneratedJsonAdapter(BalanceResp)"

    override fun fromJson(reader: JsonReader): BalanceResp {
        var id: Long? = null
        var icon: IconResp? = null
        var title: String? = null
        var description: String? = null
        var balance: BigDecimal? = null
        var frozenBalance: BigDecimal? = null
        var permissions: BalanceResp.PermissionsResp? = null
        var messages: BalanceResp.MessagesResp? = null
        var statuses: BalanceResp.StatusesResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, since each branch simply
            // reassigns its local.
            when (reader.selectName(options)) {
                // An explicit null for id, icon or messages fails at once with unexpectedNull,
                // whereas an absent key is only caught after the loop by missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> icon = iconRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon",
                        "icon", reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> balance = nullableBigDecimalAdapter.fromJson(reader)
                5 -> frozenBalance = nullableBigDecimalAdapter.fromJson(reader)
                6 -> permissions = nullablePermissionsRespAdapter.fromJson(reader)
                7 -> messages = messagesRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "messages", "messages", reader)
                8 -> statuses = nullableStatusesRespAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The whole object is consumed before the required fields are checked; e.g.
        // {"id":1,"icon":{}} reaches this point and then fails on messages.
        reader.endObject()
        return BalanceResp(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                title = title,
                description = description,
                balance = balance,
                frozenBalance = frozenBalance,
                permissions = permissions,
                messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
                statuses = statuses
        )
    }

    override fun toJson(writer: JsonWriter, value: BalanceResp?) {
        // Null is refused here; a caller that may hold a null BalanceResp must use the nullSafe()
        // wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("icon")
        iconRespAdapter.toJson(writer, value.icon)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("value")
        nullableBigDecimalAdapter.toJson(writer, value.balance)
        writer.name("frozen")
        nullableBigDecimalAdapter.toJson(writer, value.frozenBalance)
        writer.name("permissions")
        nullablePermissionsRespAdapter.toJson(writer, value.permissions)
        writer.name("messages")
        messagesRespAdapter.toJson(writer, value.messages)
        writer.name("statuses")
        nullableStatusesRespAdapter.toJson(writer, value.statuses)
        writer.endObject()
    }
}
