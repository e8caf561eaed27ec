/*
 * Turns one JSON toggle entry into a feature object by reading its path, value and dco fields and
 * handing them to the inherited deserializeFeature. Any exception raised inside the try becomes a
 * FeatureDeserializationException. That exception carries the path, whatever dcoGeneralId was read
 * so far, the error message and the raw JSON.
 */
package ru.tinkoff.analytics.featuretoggle.dco

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonDeserializationContext
import toggles.FeatureParsingException as FeatureDeserializationException
import toggles.FeatureSerializers
import toggles.TypeTokenRegistry as FeatureTypeRegistry
import ru.tinkoff.analytics.featuretoggle.gson.BaseFeatureDeserializer
import java.lang.reflect.Type

class DcoFeatureDeserializer(
    typeTokenRegistry: FeatureTypeRegistry,
    serializers: FeatureSerializers
) : BaseFeatureDeserializer(
    typeTokenRegistry,
    serializers
) {


    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any {
        // These first two steps run outside the try, so their failures escape unwrapped: the cast
        // throws for a non-object element, and the next line throws for a missing or non-primitive
        // path.
        val jsonObject = json as JsonObject
        val updateFeaturePath = jsonObject.get("path").asString
        // Stays empty when reading the dco block fails
        var dcoGeneralId = ""

        return try {
            val value = jsonObject.get("value")
            val dco = jsonObject.get("dco")
            // A dco that is absent or not an object, or that lacks dcoGeneralId, gives an empty id
            // instead of failing.
            dcoGeneralId = (dco as? JsonObject)?.get("dcoGeneralId")?.asString.orEmpty()
            deserializeFeature(
                context,
                updateFeaturePath,
                value,
                dco
            )
        } catch (exception: Exception) {
            throw FeatureDeserializationException(
                updateFeaturePath,
                exception,
                mapOf(
                    "dcoGeneralId" to dcoGeneralId,
                    "errorMessage" to exception.message.orEmpty(),
                    "toggleValue" to json.toString()
                )
            )
        }

    }

}
