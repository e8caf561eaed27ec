package presentation

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import diff.DiffItem
import ru.selvotec.app.WalletApp

/** A screen with its orbit ViewModel ([presenter]), whose factory the program gives it. */
abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val presenter: ViewModel

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }
}

/** What the attachments' list shows: its rows, and whether it only shows (the progress overlay meanwhile). */
data class AttachmentsModel(val attachments: List<DiffItem>, val isReadOnly: Boolean)
