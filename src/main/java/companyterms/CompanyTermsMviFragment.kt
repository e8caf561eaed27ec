package companyterms

import android.content.Context
import androidx.annotation.LayoutRes
import base.BaseOrbitViewModel
import presentation.BaseMviFragment
import ru.selvotec.app.WalletApp

/** A wallet screen with an orbit ViewModel (state VS, effects E); its dependencies are filled when it attaches. */
abstract class CompanyTermsMviFragment<VM : BaseOrbitViewModel, VS : Any, E : Any>(@LayoutRes layoutRes: Int) :
    BaseMviFragment(layoutRes) {

    abstract override val viewModel: VM

    /** Whether the screen shows the main screen's bottom navigation. */
    open fun hasBottomNavigation(): Boolean = true

    override fun onAttach(context: Context) {
        (requireActivity().application as WalletApp).inject(this)
        super.onAttach(context)
    }
}
