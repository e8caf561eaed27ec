/*
 * Reads and writes RequisitesWrapperResp JSON by passing each property to an adapter that the
 * Moshi instance supplies at construction. fromJson walks the object once and keeps each
 * recognised key in a local variable, ignoring unknown keys. After endObject it builds the
 * wrapper, throwing if can_create, can_edit or pci_dss never appeared. items and allow_types may
 * be missing or null and then end up null. toJson writes all five keys in declaration order under
 * their JSON names.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class RequisitesWrapperRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisitesWrapperResp>() {

    /**
     * The when branches 0 through 4 rely on this order; reordering the list would send values into
     * the wrong properties.
     */
    private val options = JsonReader.Options.of("items", "allow_types", "can_create", "can_edit", "pci_dss")

    private val itemsAdapter =
        moshi.adapter<List<RequisiteResp>>(Types.newParameterizedType(List::class.java, RequisiteResp::class.java), emptySet(), "items")
    private val allowedTypesAdapter =
        moshi.adapter<List<RequisiteTypeResp>>(Types.newParameterizedType(List::class.java, RequisiteTypeResp::class.java), emptySet(), "allowedTypes")
    /**
     * A single AbilityResp adapter is used for both can_create and can_edit, since the two
     * properties share the type.
     */
    private val abilityAdapter =
        moshi.adapter<RequisitesWrapperResp.AbilityResp>(RequisitesWrapperResp.AbilityResp::class.java, emptySet(), "creationAbility")
    private val pciDssAdapter = moshi.adapter<PciDssResp>(PciDssResp::class.java, emptySet(), "pciDss")

    override fun fromJson(reader: JsonReader): RequisitesWrapperResp {
        var items: List<RequisiteResp>? = null
        var allowedTypes: List<RequisiteTypeResp>? = null
        var creationAbility: RequisitesWrapperResp.AbilityResp? = null
        var editingAbility: RequisitesWrapperResp.AbilityResp? = null
        var pciDss: PciDssResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For a repeated key, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                // items has no null check, so a JSON null or a missing key both leave it null.
                0 -> items = itemsAdapter.fromJson(reader)
                1 -> allowedTypes = allowedTypesAdapter.fromJson(reader)
                // An explicit null for a required key throws here and names both the Kotlin
                // property and the JSON key. A key that is simply absent is caught later, when the
                // constructor arguments are evaluated.
                2 -> creationAbility = abilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creationAbility", "can_create", reader)
                3 -> editingAbility = abilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editingAbility", "can_edit", reader)
                4 -> pciDss = pciDssAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pciDss", "pci_dss", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run in argument order, so if several required keys are missing,
        // can_create is reported first.
        return RequisitesWrapperResp(
            items = items,
            allowedTypes = allowedTypes,
            creationAbility = creationAbility ?: throw Util.missingProperty("creationAbility", "can_create", reader),
            editingAbility = editingAbility ?: throw Util.missingProperty("editingAbility", "can_edit", reader),
            pciDss = pciDss ?: throw Util.missingProperty("pciDss", "pci_dss", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequisitesWrapperResp?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.name("allow_types")
        allowedTypesAdapter.toJson(writer, value_.allowedTypes)
        writer.name("can_create")
        abilityAdapter.toJson(writer, value_.creationAbility)
        writer.name("can_edit")
        abilityAdapter.toJson(writer, value_.editingAbility)
        writer.name("pci_dss")
        pciDssAdapter.toJson(writer, value_.pciDss)
        writer.endObject()
    }

    /**
     * 43 is the 21-character prefix, plus the 21-character class name, plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RequisitesWrapperResp").append(')')
    }
}
