// Stand-in for EditorJSKit (work.upstarts.editorjskit, not served by Maven Central): reading blocks with Moshi (the
// library reads them with Gson).
package work.upstarts.editorjskit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import work.upstarts.editorjskit.models.EJAbstractBlockType
import work.upstarts.editorjskit.models.EJBlock
import work.upstarts.editorjskit.models.EJBlockType
import work.upstarts.editorjskit.models.data.EJData
import work.upstarts.editorjskit.models.data.EJHeaderData
import work.upstarts.editorjskit.models.data.EJListData
import work.upstarts.editorjskit.models.data.EJParagraphData
import work.upstarts.editorjskit.models.data.EJUnknownData
import work.upstarts.editorjskit.models.data.ListType

/**
 * Reads an Editor.js block `{"type","data"}`: the standard types (paragraph, header, list) into their data, an app's
 * [custom] types into their data classes (read by Moshi), any other type as EJUnknownData.
 */
class EJBlockJsonAdapterFactory(private val custom: Map<EJAbstractBlockType, Class<out EJData>> = emptyMap()) : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != EJBlock::class.java) return null
        return object : JsonAdapter<EJBlock>() {
            override fun fromJson(reader: JsonReader): EJBlock? {
                @Suppress("UNCHECKED_CAST")
                val block = reader.readJsonValue() as? Map<String, Any?> ?: return null
                val name = block["type"] as? String
                @Suppress("UNCHECKED_CAST")
                val data = block["data"] as? Map<String, Any?> ?: emptyMap()
                custom.entries.firstOrNull { it.key.jsonName == name }?.let { (blockType, dataClass) ->
                    return EJBlock(blockType, moshi.adapter(dataClass).fromJsonValue(data) ?: EJUnknownData(data))
                }
                return when (name) {
                    EJBlockType.PARAGRAPH.jsonName -> EJBlock(EJBlockType.PARAGRAPH, EJParagraphData(data["text"] as? String ?: ""))
                    EJBlockType.HEADER.jsonName -> EJBlock(EJBlockType.HEADER,
                        EJHeaderData(data["text"] as? String ?: "", (data["level"] as? Number)?.toInt() ?: 2))
                    EJBlockType.LIST.jsonName -> EJBlock(EJBlockType.LIST, EJListData(
                        runCatching { ListType.fromStyle(data["style"] as? String ?: "") }.getOrDefault(ListType.UNORDERED),
                        (data["items"] as? List<*>).orEmpty().map { it.toString() }))
                    else -> EJBlock(EJBlockType.UNKNOWN, EJUnknownData(data))
                }
            }

            override fun toJson(writer: JsonWriter, value: EJBlock?) = throw UnsupportedOperationException("blocks are only read")
        }
    }
}
