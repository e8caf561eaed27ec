package adapter

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/** A list of rows drawn by their delegates, its changes found by [diff]. */
open class DiffItemAdapter<T>(diff: DiffUtil.ItemCallback<T>, vararg delegates: AdapterDelegate<List<T>>) :
    AsyncListDifferDelegationAdapter<T>(diff, *delegates)
