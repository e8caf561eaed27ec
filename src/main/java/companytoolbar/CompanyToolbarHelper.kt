package companytoolbar

import androidx.appcompat.widget.Toolbar
import ru.zalsavel.feature_home.databinding.ToolbarHomeBinding

/** A tab's toolbar that stands for the current company: a tap on it chooses another company. */
class CompanyToolbarHelper {

    private var toolbar: Toolbar? = null

    var onChooseCompanyClicked: (() -> Unit)? = null
        set(value) {
            field = value
            toolbar?.setOnClickListener { value?.invoke() }
        }

    fun init(toolbar: Toolbar) {
        this.toolbar = toolbar
        toolbar.setOnClickListener { onChooseCompanyClicked?.invoke() }
    }

    fun attachToolbar(binding: ToolbarHomeBinding) = init(binding.toolbar)

    fun setMenuAction(action: () -> Unit) {
        onChooseCompanyClicked = action
    }
}
