/*
 * Converts between JSON objects and WithdrawnResp. fromJson matches each key against a fixed name
 * table and decodes every value through one shared BigDecimal adapter. It builds the object only
 * once all six fields have been seen. toJson writes the same keys back in a fixed order, mapping
 * in_progress to inProgress in both directions.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.math.BigDecimal

internal class WithdrawnRespJsonAdapter(
   moshi: Moshi
) : JsonAdapter<WithdrawnResp>() {

   /**
    * The order here sets the index that selectName returns, from allow at 0 to max at 5, and it
    * must match the when branches; reordering one needs the other.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(
      "allow",
      "in_progress",
      "success",
      "total",
      "min",
      "max"
   )

   /**
    * One BigDecimal adapter with no qualifiers serves all six fields.
    */
   private val decimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(
      BigDecimal::class.java,
      emptySet(),
      "allow"
   )

   override fun fromJson(
      reader: JsonReader
   ): WithdrawnResp {
      reader.beginObject()
      // Each local stays null until its key is read, which is how missing keys are detected after
      // the loop; a repeated key overwrites the earlier value.
      var allow: BigDecimal? = null
      var inProgress: BigDecimal? = null
      var success: BigDecimal? = null
      var total: BigDecimal? = null
      var min: BigDecimal? = null
      var max: BigDecimal? = null
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            0 -> {
               // An explicit JSON null fails at once, naming both the Kotlin property and the JSON
               // key.
               allow = decimalAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "allow",
                  "allow",
                  reader
               )
            }

            1 -> {
               inProgress = decimalAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "inProgress",
                  "in_progress",
                  reader
               )
            }

            2 -> {
               success = decimalAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "success",
                  "success",
                  reader
               )
            }

            3 -> {
               total = decimalAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "total",
                  "total",
                  reader
               )
            }

            4 -> {
               min = decimalAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "min",
                  "min",
                  reader
               )
            }

            5 -> {
               max = decimalAdapter.fromJson(reader) ?: throw unexpectedNull(
                  "max",
                  "max",
                  reader
               )
            }

            -1 -> {
               // Unknown name, skip it.
               reader.skipName()
               // The value must be skipped as well, so the reader lands on the next key.
               reader.skipValue()
            }

         }
      }
      reader.endObject()
      // Example: an object with every key but max parses through the loop, then fails here with
      // missingProperty for max.
      return WithdrawnResp(
         allow = allow ?: throw missingProperty("allow", "allow", reader),
         inProgress = inProgress
            ?: throw missingProperty("inProgress", "in_progress", reader),
         success = success ?: throw missingProperty("success", "success", reader),
         total = total ?: throw missingProperty("total", "total", reader),
         min = min ?: throw missingProperty("min", "min", reader),
         max = max ?: throw missingProperty("max", "max", reader)
      )
   }

   override fun toJson(
      writer: JsonWriter,
      value: WithdrawnResp?
   ) {
      // Null is rejected here; a nullable value needs the nullSafe wrapper named in the message.
      if (value == null) {
         throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
         )
      }
      writer.beginObject()
      // Keys use the JSON spelling, so this output reads back through fromJson.
      writer.name("allow")
      decimalAdapter.toJson(writer, value.allow)
      writer.name("in_progress")
      decimalAdapter.toJson(writer, value.inProgress)
      writer.name("success")
      decimalAdapter.toJson(writer, value.success)
      writer.name("total")
      decimalAdapter.toJson(writer, value.total)
      writer.name("min")
      decimalAdapter.toJson(writer, value.min)
      writer.name("max")
      decimalAdapter.toJson(writer, value.max)
      writer.endObject()
   }

   override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("WithdrawnResp").append(')')
   }
}
