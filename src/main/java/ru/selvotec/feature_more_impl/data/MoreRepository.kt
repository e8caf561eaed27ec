/*
 * Loads the current company's More modules, turns them into menu sections and caches the result in
 * memory. A Moshi adapter factory, added to a copy of the injected Moshi, reads each module by its
 * type field into the matching module class. Unknown types go into a plain record, which toSection
 * later drops. getMoreSections fetches when forced or when nothing is cached, keeps only active
 * modules and returns the cache, which is empty if no load has succeeded.
 */
package ru.selvotec.feature_more_impl.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import modules.ModuleResp
import moremenu.MenuItem
import moresections.MoreSectionItem
import otp.OtpUseCase
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.core.domain.entity.BlockType
import ru.selvotec.feature_more_impl.data.model.MoreModulesResp
import ru.selvotec.feature_more_impl.data.model.module.AdditionalModuleResp
import ru.selvotec.feature_more_impl.data.model.module.ContactsModuleResp
import ru.selvotec.feature_more_impl.data.model.module.FeedbackSupportModuleResp
import ru.selvotec.feature_more_impl.data.model.module.LegalFormModuleResp
import ru.selvotec.feature_more_impl.data.model.module.ProfileModuleResp
import ru.selvotec.feature_more_impl.data.model.module.RequisitesModuleResp
import ru.selvotec.feature_more_impl.data.model.module.TechnicalSupportModuleResp

/** A More module of a type this build does not show. */
private data class OtherModuleResp(override val title: String?, override val isActive: Boolean, override val type: String) : ModuleResp

/** Reads a More module by its "type" into the module class of that type. */
private object MoreModuleFactory : JsonAdapter.Factory {
    /**
     * Answers only when the raw type is ModuleResp. Returning null for every other type lets Moshi
     * use its other adapters.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != ModuleResp::class.java) return null
        return object : JsonAdapter<ModuleResp>() {
            override fun fromJson(reader: JsonReader): ModuleResp? {
                @Suppress("UNCHECKED_CAST")
                val value = reader.readJsonValue() as? Map<String, Any?> ?: return null
                // The type string is compared with each BlockType's jsonName. For example, a type
                // equal to BlockType.CONTACTS.jsonName is read as ContactsModuleResp.
                val moduleClass = when (value["type"]) {
                    BlockType.PROFILE.jsonName -> ProfileModuleResp::class.java
                    BlockType.LEGAL_FORM.jsonName -> LegalFormModuleResp::class.java
                    BlockType.REQUISITES.jsonName -> RequisitesModuleResp::class.java
                    BlockType.CONTACTS.jsonName -> ContactsModuleResp::class.java
                    BlockType.FEEDBACK_SUPPORT.jsonName -> FeedbackSupportModuleResp::class.java
                    BlockType.ADDITIONAL_MENU.jsonName -> AdditionalModuleResp::class.java
                    BlockType.TECHNICAL_SUPPORT.jsonName -> TechnicalSupportModuleResp::class.java
                    else -> return OtherModuleResp(value["title"] as String?, value["is_active"] == true, value["type"] as? String ?: "")
                }
                // The already-read map is converted with the concrete class's adapter. That
                // class's raw type is not ModuleResp, so this factory declines it and does not
                // call itself again.
                return moshi.adapter<ModuleResp>(moduleClass).fromJsonValue(value)
            }

            /**
             * Writing a module through this adapter always throws.
             */
            override fun toJson(writer: JsonWriter, value: ModuleResp?) = throw UnsupportedOperationException("modules are only read")
        }
    }
}

/** The current company's More modules as sections: the active modules this build shows, a section each. */
class MoreRepository(private val api: MoreApi, moshi: Moshi, private val prefs: Prefs) : OtpUseCase {

    /**
     * The factory is added to a copy, so the injected Moshi stays unchanged and this module
     * parsing applies only here.
     */
    private val moshi = moshi.newBuilder().add(MoreModuleFactory).build()
    /**
     * Null until a load succeeds.
     */
    private var sections: List<MoreSectionItem>? = null

    override suspend fun getMoreSections(isForceUpdate: Boolean): List<MoreSectionItem> {
        if (isForceUpdate || sections == null) {
            val result = resultOf(moshi) {
                // use closes the response body after parsing. The !! turns a JSON null body into
                // an exception inside resultOf.
                api.getMoreModules(prefs.companyId).use { moshi.adapter(MoreModulesResp::class.java).fromJson(it.source())!! }
            }
            // Only a success replaces the cache, so a failed forced refresh still returns the old
            // sections. Inactive modules are dropped before mapping.
            if (result is Result.Success) sections = result.data.modules.filter { it.isActive }.mapNotNull { it.toSection() }
        }
        // Returns an empty list when no load has ever succeeded.
        return sections.orEmpty()
    }

    /**
     * Builds one section holding the module's type and its rows. AdditionalModuleResp gives one
     * row per item, and the other shown types give a single row. Any other type, such as
     * OtherModuleResp, gives null, so mapNotNull drops it.
     */
    private fun ModuleResp.toSection(): MoreSectionItem? {
        val rows = when (this) {
            is AdditionalModuleResp -> items.map { MenuItem(it.title, null, it.link, type) }
            is LegalFormModuleResp -> listOf(MenuItem(title.orEmpty(), legalForm.title, null, type))
            is FeedbackSupportModuleResp -> listOf(MenuItem(title.orEmpty(), null, link, type))
            is ProfileModuleResp, is RequisitesModuleResp, is ContactsModuleResp, is TechnicalSupportModuleResp ->
                listOf(MenuItem(title.orEmpty(), null, null, type))
            else -> return null
        }
        return MoreSectionItem(type, rows)
    }
}
