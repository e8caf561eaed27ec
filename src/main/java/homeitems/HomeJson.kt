/*
 * Moshi glue for the home modules. A factory claims only the ModuleItem type and picks a concrete
 * class from each module's "type" field. An adapter pair reads server date-times with or without
 * an offset. Modules are read one way only, and writing a ModuleItem throws.
 */
package homeitems

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.time.OffsetDateTime
import ru.selvotec.core.data.entity.BannerListModuleResp
import ru.selvotec.core.data.entity.HomeMenuBarModuleResp
import ru.selvotec.core.data.entity.ModuleItem
import ru.selvotec.core.data.entity.TaxModule
import ru.selvotec.core.data.entity.TaxiSystemBannerModule
import ru.selvotec.feature_balances_api.data.model.BalanceResp

/** A home module of a type that carries no own fields beyond its title. */
data class ModuleResp(override val title: String?, override val isActive: Boolean, override val type: String) : ModuleItem

/** The "balance" and "balance_list" modules: their balances. */
data class BalancesModuleResp(
    override val title: String?,
    override val isActive: Boolean,
    override val type: String,
    val items: List<BalanceResp>,
) : ModuleItem

/** Reads a home module by its "type" into the module class of that type. */
object ModuleItemFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try its other factories. The concrete module classes asked for
        // below have other raw types, so they never loop back here.
        if (Types.getRawType(type) != ModuleItem::class.java) return null
        return object : JsonAdapter<ModuleItem>() {
            override fun fromJson(reader: JsonReader): ModuleItem? {
                @Suppress("UNCHECKED_CAST")
                val value = reader.readJsonValue() as? Map<String, Any?> ?: return null
                val title = value["title"] as String?
                val isActive = value["is_active"] == true
                // A missing type becomes "" and so ends as a plain ModuleResp.
                val moduleType = value["type"] as? String ?: ""
                // "balance_list" with no "items", or with "items": null, gives a
                // BalancesModuleResp with an empty list. An unknown type keeps only its title,
                // active flag and type.
                return when (moduleType) {
                    "banner_list" -> moshi.adapter(BannerListModuleResp::class.java).fromJsonValue(value)
                    "system_banner" -> moshi.adapter(TaxiSystemBannerModule::class.java).fromJsonValue(value)
                    "menu_bar" -> moshi.adapter(HomeMenuBarModuleResp::class.java).fromJsonValue(value)
                    "taxes" -> moshi.adapter(TaxModule::class.java).fromJsonValue(value)
                    "balance", "balance_list" -> BalancesModuleResp(
                        title, isActive, moduleType,
                        moshi.adapter<List<BalanceResp>>(Types.newParameterizedType(List::class.java, BalanceResp::class.java))
                            .fromJsonValue(value["items"] ?: emptyList<Any>()).orEmpty(),
                    )
                    else -> ModuleResp(title, isActive, moduleType)
                }
            }

            override fun toJson(writer: JsonWriter, value: ModuleItem?) = throw UnsupportedOperationException("modules are only read")
        }
    }
}

/** Dates as the server writes them: ISO local date-time, or with an offset. */
object LocalDateTimeJson {
    /**
     * The ISO local form is tried first. A value with an offset such as "+03:00" fails that parse
     * and is read as an OffsetDateTime, keeping the wall-clock time and dropping the offset. If
     * both parses fail, the second exception is thrown.
     */
    @FromJson
    fun fromJson(value: String): LocalDateTime =
        runCatching { LocalDateTime.parse(value) }.getOrElse { OffsetDateTime.parse(value).toLocalDateTime() }

    /**
     * Written without an offset, so an offset read in is not written back.
     */
    @ToJson
    fun toJson(value: LocalDateTime): String = value.toString()
}
