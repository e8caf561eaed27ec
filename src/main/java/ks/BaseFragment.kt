package ks

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import mvvm.BaseViewModel
import ru.selvotec.app.WalletApp

/** A screen of the signing flow whose ViewModel the program's factory builds ([isSigningEnabled]: it can sign). */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    open val isSigningEnabled: Boolean = true

    abstract fun getViewModel(): BaseViewModel<*>

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as WalletApp).viewModelFactory

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }
}

/** "OK" on the no-signature screen: back to the document. */
class NoAstralSignatureOkHandler(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().navigateUp()
    }
}
