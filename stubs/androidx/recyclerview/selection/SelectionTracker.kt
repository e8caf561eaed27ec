// Stand-in for androidx recyclerview-selection (not served here): a list's selection tracker, built for a
// list, its keys, its details lookup, the keys' storage and which keys may be chosen. Only what the
// callers use: the choice itself is kept by the adapter.
package androidx.recyclerview.selection

import androidx.recyclerview.widget.RecyclerView

class SelectionTracker<K> private constructor(val selectionId: String, val predicate: SelectionPredicate<K>) {

    /** Which keys may be chosen, one or many. */
    abstract class SelectionPredicate<K> {
        abstract fun canSelectMultiple(): Boolean
    }

    class Builder<K>(
        private val selectionId: String,
        recyclerView: RecyclerView,
        keyProvider: StableIdKeyProvider,
        detailsLookup: ItemDetailsLookup<K>,
        storage: StorageStrategy<K>
    ) {
        private var predicate: SelectionPredicate<K>? = null

        fun withSelectionPredicate(predicate: SelectionPredicate<K>): Builder<K> = apply { this.predicate = predicate }

        fun build(): SelectionTracker<K> = SelectionTracker(selectionId, predicate ?: SelectionPredicates.createSelectSingleAnything())
    }
}
