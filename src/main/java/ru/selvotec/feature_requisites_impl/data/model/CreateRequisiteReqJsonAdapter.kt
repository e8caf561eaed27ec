/*
 * Converts CreateRequisiteReq to and from JSON and applies its default arguments. fromJson reads
 * the keys in any order into nullable locals. For each of the nine properties that have defaults,
 * it clears one bit in mask0 when that key is seen; isDefault and typeId have no defaults and so
 * no bit. When all nine were present, it calls the primary constructor. Otherwise it uses Kotlin's
 * synthetic defaults constructor, found by reflection and cached in constructorRef, which reads
 * the mask to decide which arguments get their defaults.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateRequisiteReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateRequisiteReq>() {
    @Volatile

    private var constructorRef: Constructor<CreateRequisiteReq>? = null

    /**
     * Positions match the when branches and the mask bits: name at index 2 through card at index
     * 10 each own the bit with the same number.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_default", "type_id",
            "name", "account_number", "bik", "inn", "first_name", "last_name", "middle_name",
            "sbp_bank_id", "card")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isDefault")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "typeId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val cardReqAdapter: JsonAdapter<CreateRequisiteReq.CardReq?> =
            moshi.adapter(CreateRequisiteReq.CardReq::class.java, emptySet(), "card")

    override fun fromJson(reader: JsonReader): CreateRequisiteReq {
        var isDefault: Boolean? = null
        var typeId: Int? = null
        var name: String? = null
        var accountNumber: String? = null
        var bik: String? = null
        var tin: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var sbpBankId: String? = null
        var card: CreateRequisiteReq.CardReq? = null
        // -1 sets every bit, meaning every defaulted property is still missing; a bit is cleared
        // when its key appears, even if the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No mask bit and no null check: an absent or null is_default or type_id simply
                // stays null.
                0 -> isDefault = booleanAdapter.fromJson(reader)
                1 -> typeId = integerAdapter.fromJson(reader)
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 2).inv()
                }
                3 -> {
                    accountNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 3).inv()
                }
                4 -> {
                    bik = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 4).inv()
                }
                5 -> {
                    tin = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 5).inv()
                }
                6 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 6).inv()
                }
                7 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 7).inv()
                }
                8 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 8).inv()
                }
                9 -> {
                    sbpBankId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 9).inv()
                }
                10 -> {
                    card = cardReqAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 10).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff803 has bits 2 to 10 clear and all others set, which happens only when all nine
        // defaulted keys were read. Example: JSON holding just is_default, type_id and name leaves
        // -1 with only bit 2 cleared, that is 0xfffffffb, so the reflective path runs.
        return if (mask0 == 0xfffff803.toInt()) {
            CreateRequisiteReq(
                    isDefault = isDefault,
                    typeId = typeId,
                    name = name,
                    accountNumber = accountNumber,
                    bik = bik,
                    tin = tin,
                    firstName = firstName,
                    lastName = lastName,
                    middleName = middleName,
                    sbpBankId = sbpBankId,
                    card = card
                    )
        } else {
            // The parameter list is the eleven property types, then an int mask and a
            // DefaultConstructorMarker, which is the shape Kotlin emits for a constructor with
            // default arguments; any change to the properties must change this list too.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CreateRequisiteReq> = this.constructorRef ?:
            CreateRequisiteReq::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, CreateRequisiteReq.CardReq::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // A set mask bit tells the constructor to use that argument's default instead of the
            // value passed, and the trailing null fills the marker slot.
            localConstructor.newInstance(
                    isDefault,
                    typeId,
                    name,
                    accountNumber,
                    bik,
                    tin,
                    firstName,
                    lastName,
                    middleName,
                    sbpBankId,
                    card,
                    mask0,
                    null
                    )
        }
    }

    /**
     * Writes all eleven names in a fixed order; whether the null-valued ones appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: CreateRequisiteReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_default")
        booleanAdapter.toJson(writer, value.isDefault)
        writer.name("type_id")
        integerAdapter.toJson(writer, value.typeId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("account_number")
        stringAdapter.toJson(writer, value.accountNumber)
        writer.name("bik")
        stringAdapter.toJson(writer, value.bik)
        writer.name("inn")
        stringAdapter.toJson(writer, value.tin)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("middle_name")
        stringAdapter.toJson(writer, value.middleName)
        writer.name("sbp_bank_id")
        stringAdapter.toJson(writer, value.sbpBankId)
        writer.name("card")
        cardReqAdapter.toJson(writer, value.card)
        writer.endObject()
    }

    /**
     * The capacity of 40 only sets the builder's initial size.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CreateRequisiteReq").append(')')
    }
}
