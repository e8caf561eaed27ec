// Stand-in for EditorJSKit (work.upstarts.editorjskit, not served by Maven Central): the data of the standard blocks.
package work.upstarts.editorjskit.models.data

/** A paragraph's text (HTML inline marks allowed). */
data class EJParagraphData(val text: String) : EJData()

/** A heading's text and level (1..6). */
data class EJHeaderData(val text: String, val level: Int) : EJData()

/** A list's items, in its style. */
data class EJListData(val style: ListType, val items: List<String>) : EJData()

/** A block of a type nobody knows: its data as read. */
data class EJUnknownData(val raw: Map<String, Any?>) : EJData()
