package ru.zalsavel.core_editorjs.data

import i0.n_2
import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ld.f_2

class EditorJsIconListBlockDataJsonAdapter(
    moshi: i0_2,
) : r_2<EditorJsIconListBlockData>() {
    /**
     * A single key; anything else goes to the -1 branch and is skipped.
     */
    private val options: u_2 = u_2.a("items")

    private val listOfItemAdapter: r_2<List<EditorJsIconListBlockData.Item>> =
            moshi.b(n_2.N(List::class.java, EditorJsIconListBlockData.Item::class.java), emptySet(),
                    "items")

    override fun toString(): String = "GeneratedJsonAdapter(EditorJsIconListBlockData)"

    override fun fromJson(reader: v_2): EditorJsIconListBlockData {
        // This is left null if "items" never appears, which throws when the result is built.
        var items: List<EditorJsIconListBlockData.Item>? = null
        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                // A JSON null for items throws here instead of yielding an empty list.
                0 ->
                    items = listOfItemAdapter.fromJson(reader) ?: throw f_2.m("items",
                            "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        return EditorJsIconListBlockData(
                items = items ?: throw f_2.g("items", "items", reader)
        )
    }

    override fun toJson(writer: b0_2, value_: EditorJsIconListBlockData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("items")
        listOfItemAdapter.toJson(writer, value_.items)
        writer.k()
    }
}
