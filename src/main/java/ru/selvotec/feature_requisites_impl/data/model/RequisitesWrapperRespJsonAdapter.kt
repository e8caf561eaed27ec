/*
 * Converts RequisitesWrapperResp to and from JSON with Moshi's streaming reader and writer. Child
 * adapters are fetched from Moshi once at construction and reused in both directions. fromJson
 * gathers the four fields into locals and builds the object only after the JSON object ends, so
 * absent required keys are caught there.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_requisites_impl.data.model.RequisitesWrapperResp.AbilityResp

/**
 * A [JsonAdapter] for [RequisitesWrapperResp].
 */
public class RequisitesWrapperRespJsonAdapter(moshi: Moshi) : JsonAdapter<RequisitesWrapperResp>()
    {
    /**
     * Key order fixes the indexes that selectName returns in fromJson, for example can_edit is 3,
     * so this list and the when branches must be reordered together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "allow_types",
            "can_create", "can_edit")

    private val itemsAdapter: JsonAdapter<List<RequisiteResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RequisiteResp::class.java),
            emptySet(), "items")

    private val allowedTypesAdapter: JsonAdapter<List<RequisiteTypeResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RequisiteTypeResp::class.java), emptySet(), "allowedTypes")

    /**
     * Both can_create and can_edit hold an AbilityResp, so this one adapter serves both keys.
     */
    private val creationAbilityAdapter: JsonAdapter<AbilityResp> =
            moshi.adapter(AbilityResp::class.java,
            emptySet(), "creationAbility")

    /**
     * 43 is the exact result length: 21 characters for the prefix, 21 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RequisitesWrapperResp").append(')')
        }

    override fun fromJson(reader: JsonReader): RequisitesWrapperResp {
        var items: List<RequisiteResp>? = null
        var allowedTypes: List<RequisiteTypeResp>? = null
        var creationAbility: AbilityResp? = null
        var editingAbility: AbilityResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> items = itemsAdapter.fromJson(reader)
                1 -> allowedTypes = allowedTypesAdapter.fromJson(reader)
                // An explicit JSON null fails here at once, whereas items and allow_types accept
                // null.
                2 -> creationAbility = creationAbilityAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("creationAbility", "can_create", reader)
                3 -> editingAbility = creationAbilityAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("editingAbility", "can_edit", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent items or allow_types is passed on as null, but an absent can_create or
        // can_edit throws.
        return RequisitesWrapperResp(
            items,
            allowedTypes,
            creationAbility ?: throw Util.missingProperty("creationAbility", "can_create", reader),
            editingAbility ?: throw Util.missingProperty("editingAbility", "can_edit", reader)
        )
    }

    /**
     * All four keys are always written, in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value: RequisitesWrapperResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("allow_types")
        allowedTypesAdapter.toJson(writer, value.allowedTypes)
        writer.name("can_create")
        creationAbilityAdapter.toJson(writer, value.creationAbility)
        writer.name("can_edit")
        creationAbilityAdapter.toJson(writer, value.editingAbility)
        writer.endObject()
    }
}
