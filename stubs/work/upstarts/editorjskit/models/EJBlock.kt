// Stand-in for EditorJSKit (work.upstarts.editorjskit, not served by Maven Central): one block of an Editor.js document.
package work.upstarts.editorjskit.models

import work.upstarts.editorjskit.models.data.EJData

/** One block of an Editor.js document: its type and its data. */
data class EJBlock(
    val type: EJAbstractBlockType,
    val data: EJData
)
