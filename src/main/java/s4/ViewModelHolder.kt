package s4

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** A screen's view model of [modelClass], kept by [owner], built (first time asked) by the screen's factory. */
class ViewModelHolder<VM : ViewModel>(
    private val fragment: Fragment,
    private val modelClass: Class<VM>,
    private val owner: ViewModelStoreOwner,
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(owner.viewModelStore, fragment.defaultViewModelProviderFactory)[modelClass].also { cached = it }

    override fun isInitialized() = cached != null
}
