// Stand-in for EditorJSKit (work.upstarts.editorjskit, not served by Maven Central): the block type contract.
package work.upstarts.editorjskit.models

/** A block type of an Editor.js document, named as in its JSON "type" field. */
interface EJAbstractBlockType {
    val jsonName: String
}
