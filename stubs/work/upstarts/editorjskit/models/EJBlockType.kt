// Stand-in for EditorJSKit (work.upstarts.editorjskit, not served by Maven Central): Editor.js's own block types.
package work.upstarts.editorjskit.models

/** Editor.js's own block types (an app adds its custom ones); a type nobody knows reads as UNKNOWN. */
enum class EJBlockType(override val jsonName: String) : EJAbstractBlockType {
    PARAGRAPH("paragraph"),
    HEADER("header"),
    LIST("list"),
    UNKNOWN("unknown"),
}
