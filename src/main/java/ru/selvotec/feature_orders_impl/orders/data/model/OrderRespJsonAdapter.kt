/*
 * Reads and writes OrderResp. fromJson maps each recognised key to an index through the option
 * table and decodes the value with a child adapter that Moshi supplies once, in the constructor.
 * Each value is kept in a nullable local. After the closing brace, fromJson builds OrderResp and
 * throws for any required field that never arrived, while nullable fields stay null when they are
 * absent or null. toJson writes all twelve keys in table order with the same child adapters.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.selvotec.core.data.entity.CostRes

internal class OrderRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OrderResp>() {
    /**
     * The index in this list equals the branch number in fromJson. For example, "need_action" is
     * the eleventh entry, so selectName returns 10 and the value goes to action. Inserting or
     * reordering names means renumbering every branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "end_at", "start_at",
            "can_confirm_fulfillment_at", "address", "cost",
            "profession", "requirements", "status",
            "bid", "need_action", "is_need_approve_photo",
        )

    /**
     * Used only for the required strings id, endAt and startAt; the caller turns a null result
     * into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Has the same String type as stringAdapter, but its results are stored as they are, so JSON
     * null is accepted for canConfirmFulfillmentAt, profession and requirements.
     */
    private val optionalStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "canConfirmFulfillmentAt")

    private val addressAdapter: JsonAdapter<AddressDto> =
        moshi.adapter(AddressDto::class.java, emptySet(), "address")

    private val costAdapter: JsonAdapter<CostRes> =
        moshi.adapter(CostRes::class.java, emptySet(), "cost")

    private val statusAdapter: JsonAdapter<OrderResp.StatusRes> =
        moshi.adapter(OrderResp.StatusRes::class.java, emptySet(), "status")

    /**
     * Typed as nullable so that a null bid from JSON is kept rather than rejected.
     */
    private val bidAdapter: JsonAdapter<OrderResp.BidRes?> =
        moshi.adapter(OrderResp.BidRes::class.java, emptySet(), "bid")

    /**
     * Nullable for the same reason as bidAdapter; its value comes from the "need_action" key.
     */
    private val actionAdapter: JsonAdapter<OrderResp.ActionRes?> =
        moshi.adapter(OrderResp.ActionRes::class.java, emptySet(), "action")

    /**
     * The flag has no default in OrderResp, so it is required like the other non-null fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "shouldApprovePhoto")

    /**
     * Locals start as null so that "never seen" can be detected after the loop. A repeated key
     * overwrites its slot, and for nullable fields a later JSON null erases an earlier value.
     */
    override fun fromJson(reader: JsonReader): OrderResp {
        var id: String? = null
        var endAt: String? = null
        var startAt: String? = null
        var canConfirmFulfillmentAt: String? = null
        var address: AddressDto? = null
        var cost: CostRes? = null
        var profession: String? = null
        var requirements: String? = null
        var status: OrderResp.StatusRes? = null
        var bid: OrderResp.BidRes? = null
        var action: OrderResp.ActionRes? = null
        var shouldApprovePhoto: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys land here; skipping both the name and the value keeps the
                    // reader aligned on the next key, so extra fields in the JSON are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    id = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("id", "id", reader)

                1 ->
                    endAt = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("endAt", "end_at", reader)

                2 ->
                    startAt = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("startAt", "start_at", reader)

                // There is no null check, so an explicit null and an absent key both leave
                // canConfirmFulfillmentAt null.
                3 ->
                    canConfirmFulfillmentAt = optionalStringAdapter.fromJson(reader)

                4 ->
                    address = addressAdapter.fromJson(reader)
                        ?: throw unexpectedNull("address", "address", reader)

                5 ->
                    cost = costAdapter.fromJson(reader)
                        ?: throw unexpectedNull("cost", "cost", reader)

                6 -> profession = optionalStringAdapter.fromJson(reader)

                7 -> requirements = optionalStringAdapter.fromJson(reader)

                8 ->
                    status = statusAdapter.fromJson(reader)
                        ?: throw unexpectedNull("status", "status", reader)

                9 -> bid = bidAdapter.fromJson(reader)

                10 -> action = actionAdapter.fromJson(reader)

                // Example: "is_need_approve_photo": null throws here, while omitting the key fails
                // later with missingProperty.
                11 ->
                    shouldApprovePhoto = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "shouldApprovePhoto",
                            "is_need_approve_photo",
                            reader,
                        )
            }
        }
        reader.endObject()

        // A required slot that is still null here means its key was absent, and the error reports
        // both the Kotlin name and the JSON name; optional slots pass through unchecked.
        return OrderResp(
            id = id ?: throw missingProperty("id", "id", reader),
            endAt = endAt ?: throw missingProperty("endAt", "end_at", reader),
            startAt = startAt ?: throw missingProperty("startAt", "start_at", reader),
            canConfirmFulfillmentAt = canConfirmFulfillmentAt,
            address = address ?: throw missingProperty("address", "address", reader),
            cost = cost ?: throw missingProperty("cost", "cost", reader),
            profession = profession,
            requirements = requirements,
            status = status ?: throw missingProperty("status", "status", reader),
            bid = bid,
            action = action,
            shouldApprovePhoto = shouldApprovePhoto
                ?: throw missingProperty("shouldApprovePhoto", "is_need_approve_photo", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: OrderResp?,
    ) {
        if (value == null) {
            // Writing a null OrderResp is refused; wrap this adapter with nullSafe() to emit JSON
            // null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("end_at"); stringAdapter.toJson(writer, value.endAt)
        writer.name("start_at"); stringAdapter.toJson(writer, value.startAt)
        // Nullable values are written through the null-capable adapters; whether a key with a null
        // value appears in the output depends on the writer's serializeNulls setting.
        writer.name("can_confirm_fulfillment_at"); optionalStringAdapter.toJson(writer, value.canConfirmFulfillmentAt)
        writer.name("address"); addressAdapter.toJson(writer, value.address)
        writer.name("cost"); costAdapter.toJson(writer, value.cost)
        writer.name("profession"); optionalStringAdapter.toJson(writer, value.profession)
        writer.name("requirements"); optionalStringAdapter.toJson(writer, value.requirements)
        writer.name("status"); statusAdapter.toJson(writer, value.status)
        writer.name("bid"); bidAdapter.toJson(writer, value.bid)
        // The Kotlin property action is written back under its JSON key "need_action" so that
        // fromJson can read it again.
        writer.name("need_action"); actionAdapter.toJson(writer, value.action)
        writer.name("is_need_approve_photo"); booleanAdapter.toJson(writer, value.shouldApprovePhoto)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderResp)"
}
