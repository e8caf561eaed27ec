package common

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** A screen's ViewModel, kept by [owner] and built (on first use) by the factory of the screen's activity, the component's. */
class InjectedViewModelLazy<VM : ViewModel>(
    private val fragment: Fragment,
    private val viewModelClass: Class<VM>,
    private val owner: ViewModelStoreOwner
) : Lazy<VM> {

    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(owner.viewModelStore, fragment.requireActivity().defaultViewModelProviderFactory, fragment.defaultViewModelCreationExtras)
            .get(viewModelClass).also { cached = it }

    override fun isInitialized(): Boolean = cached != null
}
