/*
 * Converts StatementReq to and from a JSON object with snake_case keys, handing each field to a
 * child adapter obtained from the Moshi instance given to the constructor. fromJson reads keys in
 * any order into local variables and matches each name against the options table, then builds the
 * object only after the JSON object closes. toJson always writes all four keys in one fixed order,
 * whatever the field values are.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class StatementReqJsonAdapter(moshi: Moshi) : JsonAdapter<StatementReq>() {

    /**
     * Indices 0 to 3 of this table are the branch numbers in fromJson, so keys must keep this
     * order or be renumbered there as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "author",
        "author_comment",
        "substitutions",
        "template_id"
    )

    private val authorAdapter: JsonAdapter<StatementReq.AuthorResp> =
        moshi.adapter<StatementReq.AuthorResp>(StatementReq.AuthorResp::class.java, emptySet(), "author")

    private val authorCommentAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "authorComment"
    )

    private val substitutionsAdapter: JsonAdapter<List<StatementReq.SubstitutionRes>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, StatementReq.SubstitutionRes::class.java
    ), emptySet(), "substitutions")

    private val templateIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "templateId")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StatementReq {
        // Locals start as null so that a key absent from the input can be detected after the loop;
        // a key that appears twice keeps its last value.
        var author: StatementReq.AuthorResp? = null
        var authorComment: String? = null
        var substitutions: List<StatementReq.SubstitutionRes>? = null
        var templateId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // author and author_comment get no null check, so whatever their adapters return,
                // null included, is kept and both stay optional.
                0 -> author = authorAdapter.fromJson(reader)
                1 -> authorComment = authorCommentAdapter.fromJson(reader)

                // substitutions and template_id reject an explicit JSON null at once, with an
                // error that carries the reader's path.
                2 -> substitutions = substitutionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("substitutions", "substitutions", reader)

                3 -> templateId = templateIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "templateId",
                    "template_id",
                    reader
                )

                -1 -> {
                    // Unknown keys are skipped with their values, so
                    // {"extra":1,"substitutions":[],"template_id":"t1"} yields StatementReq(null,
                    // null, [], "t1").
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared fails here, after endObject, because its local is
        // still null.
        return StatementReq(
            author,
            authorComment,
            substitutions
                ?: throw Util.missingProperty("substitutions", "substitutions", reader),
            templateId ?: throw Util.missingProperty("templateId", "template_id", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: StatementReq?) {
        // Null is refused outright, so a caller that needs nullable output must use a null-safe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException( "value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        writer.name("author")
        authorAdapter.toJson(writer, value_.author)
        writer.name("author_comment")
        authorCommentAdapter.toJson(writer, value_.authorComment)
        writer.name("substitutions")
        substitutionsAdapter.toJson(writer, value_.substitutions)
        writer.name("template_id")
        templateIdAdapter.toJson(writer, value_.templateId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "StatementReq" + ")"
    }
}
