/*
 * Builds a Feature from a feature's id, value and params JSON, for the Gson deserializers that
 * extend this class. The target type comes from the type token registry, looked up by id. If a
 * FeatureSerializer is registered for that id, the value is decoded with its kotlinx format.
 * Otherwise, or when that decode yields null, Gson's context parses it. Params are always read by
 * Gson as a map.
 */
package ru.tinkoff.analytics.featuretoggle.gson

import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonParseException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import serializers.FeatureSerializer
import toggles.Feature
import toggles.TypeTokenRegistry
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST")
abstract class BaseFeatureDeserializer(
    private val typeTokenRegistry: TypeTokenRegistry,
    private val serializers: Map<String, @JvmSuppressWildcards FeatureSerializer>
) : JsonDeserializer<Any?> {

    fun deserializeFeature(
        context: JsonDeserializationContext,
        id: String,
        value: JsonElement?,
        params: JsonElement?
    ): Feature {
        // Ids without a registered type fall back to Any, which leaves the shape of the value to
        // Gson.
        val type = typeTokenRegistry.types[id] ?: Any::class.java

        val featureSerializer = serializers[id]

        val parsedValue: Any = if (featureSerializer != null) {
            val stringJson = value.toString()
            val decoded = try {
                featureSerializer.format.decodeFromString(
                    featureSerializer.format.serializersModule.serializer(type),
                    stringJson
                )
            } catch (e: SerializationException) {
                // kotlinx decoding errors are rethrown as Gson's JsonParseException, so callers
                // only handle Gson's exception family.
                throw JsonParseException(e)
            }
            decoded ?: context.deserialize<Any>(value, type)
        } else {
            context.deserialize<Any>(value, type)
        }

        val parsedParams = context.deserialize<Any>(params, Map::class.java) as Map<String, Any?>

        return Feature(id, parsedValue, parsedParams)
    }
}
