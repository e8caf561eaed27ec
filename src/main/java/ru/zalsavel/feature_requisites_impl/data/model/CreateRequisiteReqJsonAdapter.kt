/*
 * Converts CreateRequisiteReq to and from JSON. It tracks which parameters that have defaults were
 * actually present, so absent ones can get their Kotlin defaults. When all of them were read it
 * calls the normal constructor. Otherwise it finds Kotlin's synthetic defaults constructor by
 * reflection and caches it. toJson writes every property in declaration order.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class CreateRequisiteReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateRequisiteReq>() {
  /**
   * The index of each name here is the selectName result handled by the matching when branch
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_default", "type_id", "name",
      "account_number", "bik", "inn", "first_name", "last_name", "middle_name", "sbp_bank_id",
      "card")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDefault")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "typeId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableCardReqAdapter: JsonAdapter<CreateRequisiteReq.CardReq?> =
      moshi.adapter(CreateRequisiteReq.CardReq::class.java, emptySet(), "card")

  /**
   * Caches the reflective constructor lookup across calls. Volatile makes a value stored by one
   * thread visible to others. Two threads racing may both look it up, but they store the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<CreateRequisiteReq>? = null

  public override fun fromJson(reader: JsonReader): CreateRequisiteReq {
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
    // Every bit starts set, and a set bit means use the default for that parameter. Bit n
    // corresponds to constructor parameter n, so name is bit 2 and card is bit 10.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // isDefault and typeId have no defaults and therefore no mask bit. If absent, they are
        // simply passed as null.
        0 -> isDefault = nullableBooleanAdapter.fromJson(reader)
        1 -> typeId = nullableIntAdapter.fromJson(reader)
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          // 0xFFFFFFFB clears bit 2 (value 4). A JSON null also clears it, so an explicit null is
          // kept instead of the default.
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          accountNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          bik = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          tin = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          middleName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          sbpBankId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
          card = nullableCardReqAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 2 through 10 from -1 leaves 0xFFFFF803, so equality means all nine defaulted
    // keys were present. For example, JSON with only is_default, type_id and name leaves mask
    // 0xFFFFFFFB and takes the reflective branch.
    return if (mask0 == 0xFFFFF803.toInt()) {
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
      @Suppress("UNCHECKED_CAST", "RedundantNullableReturnType")
      var constructorRef = constructorRef
      // The synthetic constructor takes the 11 properties, then the Int mask, then a
      // DefaultConstructorMarker, and that signature must match exactly or the lookup throws
      // NoSuchMethodException.
      val constructor: Constructor<CreateRequisiteReq> = constructorRef ?:
          CreateRequisiteReq::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, CreateRequisiteReq.CardReq::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which parameters to replace with their defaults,
      // and the trailing null fills the marker slot.
      constructor.newInstance(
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
   * Keys are written even for null values. Moshi drops a name followed by null unless the writer
   * is set to serialize nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: CreateRequisiteReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_default")
    nullableBooleanAdapter.toJson(writer, value_.isDefault)
    writer.name("type_id")
    nullableIntAdapter.toJson(writer, value_.typeId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("account_number")
    nullableStringAdapter.toJson(writer, value_.accountNumber)
    writer.name("bik")
    nullableStringAdapter.toJson(writer, value_.bik)
    writer.name("inn")
    nullableStringAdapter.toJson(writer, value_.tin)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("middle_name")
    nullableStringAdapter.toJson(writer, value_.middleName)
    writer.name("sbp_bank_id")
    nullableStringAdapter.toJson(writer, value_.sbpBankId)
    writer.name("card")
    // A null card goes through the nullable adapter as JSON null rather than failing.
    nullableCardReqAdapter.toJson(writer, value_.card)
    writer.endObject()
  }

  /**
   * 40 is only the builder's starting capacity.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CreateRequisiteReq").append(')')
    }
}
