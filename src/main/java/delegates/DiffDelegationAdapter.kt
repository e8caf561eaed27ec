package delegates

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import diff.DiffItem

/** A list of rows, each drawn by the delegate that takes it, told apart by [callback]. */
class DiffDelegationAdapter(callback: DiffUtil.ItemCallback<DiffItem>, vararg delegates: AdapterDelegate<List<DiffItem>>) :
    AsyncListDifferDelegationAdapter<DiffItem>(callback, *delegates)
