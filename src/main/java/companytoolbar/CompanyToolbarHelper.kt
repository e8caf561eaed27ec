package companytoolbar

import ru.zalsavel.feature_home.databinding.ToolbarHomeBinding

/** The home toolbar, titled with the current company: a tap on it chooses another company. */
class CompanyToolbarHelper {

    private var binding: ToolbarHomeBinding? = null

    fun attachToolbar(binding: ToolbarHomeBinding) {
        this.binding = binding
    }

    fun setMenuAction(action: () -> Unit) {
        requireNotNull(binding).toolbar.setOnClickListener { action() }
    }
}
