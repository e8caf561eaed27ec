// Stand-in for EditorJSKit (work.upstarts.editorjskit, not served by Maven Central): base of a block's data.
package work.upstarts.editorjskit.models.data

/** The data of one Editor.js block; each block type has its own subclass. */
abstract class EJData
