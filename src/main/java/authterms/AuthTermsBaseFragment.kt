package authterms

import android.content.Intent
import android.net.Uri
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import base.BaseOrbitViewModel
import ru.selvotec.app.WalletApp

/** A terms screen: its ViewModel is the program's; a term opens in the browser. */
abstract class AuthTermsBaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun getViewModel(): BaseOrbitViewModel

    /** Whether the screen shows the bottom navigation (the terms before sign-in don't). */
    open fun isNavigationEnabled(): Boolean = true

    val navController: NavController get() = findNavController()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as WalletApp).viewModelFactory

    fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
