/*
 * Gson deserializer for one feature object: it reads the id, value and params fields and passes
 * them to deserializeFeature. Any exception thrown while building the feature is wrapped in
 * FeatureParsingException with the id.
 */
package ru.tinkoff.analytics.featuretoggle.gson

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonDeserializationContext
import toggles.FeatureParsingException
import toggles.FeatureSerializers
import toggles.TypeTokenRegistry
import java.lang.reflect.Type

class FeatureDeserializer(
    private val typeTokenRegistry: TypeTokenRegistry,
    private val serializers: FeatureSerializers,
) : BaseFeatureDeserializer(typeTokenRegistry, serializers) {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
        val jsonObject = json as JsonObject
        // The id is read before the try block, so the wrapped exception can name the toggle.
        val id = jsonObject["id"].asString
        // The error map holds one errorMessage entry, which is an empty string when the exception
        // has no message.
        val errorMapCreator = { e: Exception -> mapOf("errorMessage" to (e.message ?: "")) }
        return try {
            val value = jsonObject["value"]
            val params = jsonObject["params"]
            deserializeFeature(context, id, value, params)
        } catch (e: Exception) {
            throw FeatureParsingException(
                id,
                e,
                errorMapCreator.invoke(e)
            )
        }
    }
}
