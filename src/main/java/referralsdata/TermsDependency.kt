/*
 * Loads the programme settings on each call and turns every description block into one display
 * string, keeping block order and dropping block kinds it cannot show.
 */
package referralsdata

import data.ReferralsRepository
import work.upstarts.editorjskit.models.data.EJHeaderData
import work.upstarts.editorjskit.models.data.EJListData
import work.upstarts.editorjskit.models.data.EJParagraphData

/** The programme's terms: its settings' description (Editor.js blocks), a text row each. */
class TermsDependency(private val repository: ReferralsRepository) {
    /**
     * Missing settings, description or blocks all give an empty list rather than an error.
     */
    suspend fun getTerms(): List<String> = repository.getSettings()?.description?.blocks.orEmpty().mapNotNull { block ->
        when (val data = block.data) {
            is EJParagraphData -> data.text
            is EJHeaderData -> "<b>${data.text}</b>"
            is EJListData -> data.items.joinToString("<br>") { "• $it" }
            else -> null
        }
    }
}
