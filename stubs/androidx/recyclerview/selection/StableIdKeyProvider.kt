// Stand-in for androidx recyclerview-selection (not served here): a list item's key is its adapter's stable id.
package androidx.recyclerview.selection

import androidx.recyclerview.widget.RecyclerView

class StableIdKeyProvider(recyclerView: RecyclerView)
