package ru.zalsavel.core_editorjs.data

import i0.n_2
import jd.b0_2
import jd.i0_2
import jd.r_2
import jd.u_2
import jd.v_2
import ld.f_2
import work.upstarts.editorjskit.models.EJBlock

class EditorJsBlocksRespJsonAdapter(
    moshi: i0_2,
) : r_2<EditorJsBlocksResp>() {
    /**
     * Only "blocks" is recognised; every other key takes the -1 skip branch.
     */
    private val options: u_2 = u_2.a("blocks")

    private val listOfEJBlockAdapter: r_2<List<EJBlock>> =
            moshi.b(n_2.N(List::class.java, EJBlock::class.java),
                emptySet(), "blocks")

    override fun toString(): String = "GeneratedJsonAdapter(EditorJsBlocksResp)"

    override fun fromJson(reader: v_2): EditorJsBlocksResp {
        // This stays null until read; an absent key throws when the result is built.
        var blocks: List<EJBlock>? = null
        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                // An explicit JSON null for blocks throws immediately, separately from an absent
                // key.
                0 ->
                    blocks = listOfEJBlockAdapter.fromJson(reader) ?: throw f_2.m("blocks",
                        "blocks", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        return EditorJsBlocksResp(
            blocks = blocks ?: throw f_2.g("blocks", "blocks", reader)
        )
    }

    override fun toJson(writer: b0_2, value_: EditorJsBlocksResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("blocks")
        listOfEJBlockAdapter.toJson(writer, value_.blocks)
        writer.k()
    }
}
