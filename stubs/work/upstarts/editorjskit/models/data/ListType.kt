// Stand-in for EditorJSKit (work.upstarts.editorjskit, not served by Maven Central): style of an Editor.js list block.
package work.upstarts.editorjskit.models.data

/** The "style" of an Editor.js list block. */
enum class ListType(private val style: String) {
    ORDERED("ordered"),
    UNORDERED("unordered");

    override fun toString(): String = style

    companion object {
        fun fromStyle(style: String): ListType =
            entries.firstOrNull { it.style == style } ?: throw IllegalArgumentException("Unknown list style: $style")
    }
}
