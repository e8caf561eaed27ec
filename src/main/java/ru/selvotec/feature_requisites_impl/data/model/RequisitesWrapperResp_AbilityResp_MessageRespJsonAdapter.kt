/*
 * Converts MessageResp, a pair of title and text strings, to and from JSON with Moshi. One String
 * adapter, taken from Moshi at construction, reads and writes both keys. Both keys must be present
 * and non-null when reading.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_requisites_impl.data.model.RequisitesWrapperResp.AbilityResp.MessageResp

/**
 * A [JsonAdapter] for [MessageResp].
 */
public class RequisitesWrapperResp_AbilityResp_MessageRespJsonAdapter(moshi: Moshi) :
		JsonAdapter<MessageResp>() {
	/**
	 * Index 0 is title and 1 is text in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("title", "text")

	private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"title")

	/**
	 * 67 is 21 prefix characters, 45 for the dotted name and 1 closing parenthesis.
	 */
	override fun toString(): String = buildString(67) {
		append("GeneratedJsonAdapter(").append("RequisitesWrapperResp.AbilityResp.MessageResp").append(')')
	}

	override fun fromJson(reader: JsonReader): MessageResp {
		var title: String? = null
		var text: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null fails immediately, while an absent key fails later, after endObject.
				0 -> title = textAdapter.fromJson(reader) ?: throw
				Util.unexpectedNull("title", "title", reader)
				1 -> text = textAdapter.fromJson(reader) ?: throw
				Util.unexpectedNull("text", "text", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return MessageResp(
			title ?: throw Util.missingProperty("title", "title", reader),
			text ?: throw Util.missingProperty("text", "text", reader)
		)
	}

	/**
	 * A null value throws, so callers that need null must wrap this adapter with nullSafe.
	 */
	override fun toJson(writer: JsonWriter, value: MessageResp?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("title")
		textAdapter.toJson(writer, value.title)
		writer.name("text")
		textAdapter.toJson(writer, value.text)
		writer.endObject()
	}
}
