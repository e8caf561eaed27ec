package auth

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import ru.selvotec.app.WalletApp

/** A wallet screen with an orbit ViewModel; its dependencies are filled in when it attaches. */
abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModelLazy: ViewModel

    /** Where the dependencies come from: the activity's (true) or the application's; the wallet wires both in WalletApp. */
    open val injectToActivityHierarchy = true

    override fun onAttach(context: Context) {
        (requireActivity().application as WalletApp).inject(this)
        super.onAttach(context)
    }
}
