/*
 * Maps the api_key, email, brand_name, themes and channel_api_key JSON fields to
 * TechSupportInfoResp and back. Because every property is nullable, fromJson never throws for a
 * missing or null field; an absent key simply leaves its property null. Topics go to a list
 * adapter, which parses each element with the TopicResp adapter, so a bad theme_id in any topic
 * fails the whole parse.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class TechSupportInfoRespJsonAdapter(moshi: Moshi) : JsonAdapter<TechSupportInfoResp>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("api_key", "email", "brand_name", "themes", "channel_api_key")
    /**
     * One adapter serves all four string fields, and each of them accepts JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "apiKey")
    /**
     * MutableList::class.java is java.util.List, so Moshi supplies its collection adapter for a
     * list of TopicResp; a JSON null for themes gives a null list.
     */
    private val topicsAdapter: JsonAdapter<List<TechSupportInfoResp.TopicResp>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                TechSupportInfoResp.TopicResp::class.java
            ), emptySet(), "topics"
        )

    override fun fromJson(reader: JsonReader): TechSupportInfoResp {
        var apiKey: String? = null
        var stuffEmail: String? = null
        var brandName: String? = null
        var topics: List<TechSupportInfoResp.TopicResp>? = null
        var channelApiKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options.
            when (reader.selectName(options)) {
                0 -> {
                    apiKey = stringAdapter.fromJson(reader)
                }

                1 -> {
                    stuffEmail = stringAdapter.fromJson(reader)
                }

                2 -> {
                    brandName = stringAdapter.fromJson(reader)
                }

                3 -> {
                    topics = topicsAdapter.fromJson(reader)
                }

                4 -> {
                    channelApiKey = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"email":"a","themes":[]} gives null apiKey, brandName and channelApiKey,
        // stuffEmail "a" and an empty topics list.
        return TechSupportInfoResp(apiKey, stuffEmail, brandName, topics, channelApiKey)
    }

    override fun toJson(writer: JsonWriter, value: TechSupportInfoResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("api_key")
        stringAdapter.toJson(writer, value.apiKey)
        writer.name("email")
        stringAdapter.toJson(writer, value.stuffEmail)
        writer.name("brand_name")
        stringAdapter.toJson(writer, value.brandName)
        writer.name("themes")
        topicsAdapter.toJson(writer, value.topics)
        writer.name("channel_api_key")
        stringAdapter.toJson(writer, value.channelApiKey)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TechSupportInfoResp)".toString()
    }
}
