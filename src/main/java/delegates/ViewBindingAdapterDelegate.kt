package delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/** A list row of item type [I] drawn by a view binding, in the order the screens give its parts. */
@Suppress("FunctionName")
inline fun <reified I : T, T, VB : ViewBinding> ViewBindingAdapterDelegate(
    noinline viewBinding: (LayoutInflater, ViewGroup) -> VB,
    noinline on: (item: T, items: List<T>, position: Int) -> Boolean,
    noinline initializerBlock: AdapterDelegateViewBindingViewHolder<I, VB>.() -> Unit,
    noinline layoutInflater: (ViewGroup) -> LayoutInflater,
): AdapterDelegate<List<T>> = adapterDelegateViewBinding(viewBinding, on, layoutInflater, initializerBlock)
