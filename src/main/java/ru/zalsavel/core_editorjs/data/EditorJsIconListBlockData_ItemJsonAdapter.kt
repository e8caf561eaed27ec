package ru.zalsavel.core_editorjs.data

import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ld.f_2

class EditorJsIconListBlockData_ItemJsonAdapter(
    moshi: i0_2,
) : r_2<EditorJsIconListBlockData.Item>() {
    /**
     * The order sets the branch numbers: icon is 0, title is 1.
     */
    private val options: u_2 = u_2.a("icon", "title")

    /**
     * One non-null String adapter serves both icon and title.
     */
    private val stringAdapter: r_2<String> = moshi.b(String::class.java, emptySet(),
            "icon")

    override fun toString(): String = "GeneratedJsonAdapter(EditorJsIconListBlockData.Item)"

    override fun fromJson(reader: v_2): EditorJsIconListBlockData.Item {
        // Null here means the key was absent; each such field throws when the Item is built.
        var icon: String? = null
        var title: String? = null
        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                // An explicit null for either field throws immediately.
                0 ->
                    icon = stringAdapter.fromJson(reader) ?: throw f_2.m("icon", "icon",
                        reader)
                1 ->
                    title = stringAdapter.fromJson(reader) ?: throw f_2.m("title", "title",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        return EditorJsIconListBlockData.Item(
                icon = icon ?: throw f_2.g("icon", "icon", reader),
                title = title ?: throw f_2.g("title", "title", reader)
        )
    }

    override fun toJson(writer: b0_2, value_: EditorJsIconListBlockData.Item?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.p("title")
        stringAdapter.toJson(writer, value_.title)
        writer.k()
    }
}
