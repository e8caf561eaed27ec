package core

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** A screen's ViewModel of [modelClass], kept by [owner] and built by the screen's factory on first use. */
class ViewModelDelegate<VM : ViewModel>(
    private val fragment: Fragment,
    private val modelClass: Class<VM>,
    private val owner: ViewModelStoreOwner,
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(owner, fragment.defaultViewModelProviderFactory)[modelClass].also { cached = it }

    override fun isInitialized() = cached != null
}
