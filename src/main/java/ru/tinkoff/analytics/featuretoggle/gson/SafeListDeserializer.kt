/*
 * Deserializes a JSON array into an ArrayList while tolerating bad elements. The whole array is
 * first parsed in one Gson call. If that throws, each element is parsed on its own with the list's
 * element type, and elements that fail are dropped. Each failure is reported through EventReporter
 * as ParsingMetric.FAIL, with the toggle id and extra params taken from FeatureParsingException
 * when available.
 */
package ru.tinkoff.analytics.featuretoggle.gson

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonDeserializationContext
import timber.log.Timber
import reporting.EventReporter
import ru.tinkoff.analytics.featuretoggle.metrics.ParsingMetric
import toggles.FeatureParsingException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

internal class SafeListDeserializer(
    private val gson: Gson,
    private val eventReporter: EventReporter
) : JsonDeserializer<Any?> {

    @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
    /**
     * Десериализуем входящий json в обертку.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Any {
        try {
            return gson.fromJson<Any>(json, typeOfT) as ArrayList<Any?>
        } catch (e: Exception) {
            // При ошибке разбираем элементы по одному, пропуская неразобранные
            val firstParameterizedType =
                (typeOfT as ParameterizedType).actualTypeArguments.first()
            val cleanType =
                (firstParameterizedType as? WildcardType)?.upperBounds?.first()
                    ?: firstParameterizedType

            val jsonArray = json as JsonArray
            // Failed elements are skipped, so the result can be shorter than the input: three
            // items with one bad item give a list of two.
            val result = ArrayList<Any?>(jsonArray.size())
            for (item in jsonArray) {
                try {
                    result.add(context.deserialize<Any>(item, cleanType))
                } catch (e: Exception) {
                    val featureId =
                        if (e is FeatureParsingException) e.toggleId else "unable to parse toggleId"
                    val additionalParams =
                        if (e is FeatureParsingException) e.params else emptyMap()

                    val metric = ParsingMetric.FAIL
                    val params = ParsingMetric.Params(featureId)
                    val logTree = Timber.Forest
                    logTree.tag("METRICS")
                    logTree.d("send $metric with $params")
                    // Entries with a blank key or value are dropped before the merge; in the plus
                    // below the right map wins, so a toggleId entry here replaces the one set
                    // first.
                    val filteredParams = additionalParams.filter { (key, value) ->
                        !key.isBlank() && !value.isBlank()
                    }
                    val eventParams = HashMap<String, String>()
                    eventParams.putAll(mapOf("toggleId" to featureId) + filteredParams)
                    eventParams["system"] = "mobile_core"
                    eventReporter.send(metric, eventParams)
                }
            }
            return result
        }
    }
}
