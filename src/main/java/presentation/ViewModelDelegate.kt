package presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The fragment's ViewModel of the given class, kept by the owner and built by the fragment's factory. */
class ViewModelDelegate<VM : ViewModel>(
    private val fragment: Fragment,
    private val viewModelClass: Class<VM>,
    private val owner: ViewModelStoreOwner,
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(owner.viewModelStore, fragment.defaultViewModelProviderFactory)[viewModelClass]
            .also { cached = it }

    override fun isInitialized() = cached != null
}
