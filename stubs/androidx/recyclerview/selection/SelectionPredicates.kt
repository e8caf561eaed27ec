// Stand-in for androidx recyclerview-selection (not served here): which keys may be chosen.
package androidx.recyclerview.selection

object SelectionPredicates {
    fun <K> createSelectSingleAnything(): SelectionTracker.SelectionPredicate<K> = object : SelectionTracker.SelectionPredicate<K>() {
        override fun canSelectMultiple() = false
    }
}
