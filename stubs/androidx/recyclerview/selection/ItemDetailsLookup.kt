// Stand-in for androidx recyclerview-selection (not served here): what item a touch is over.
package androidx.recyclerview.selection

import android.view.MotionEvent

abstract class ItemDetailsLookup<K> {
    abstract fun getItemDetails(event: MotionEvent): ItemDetails<K>?

    /** A list item: its position and its selection key. */
    abstract class ItemDetails<K> {
        abstract fun getPosition(): Int
        abstract fun getSelectionKey(): K?
    }
}
