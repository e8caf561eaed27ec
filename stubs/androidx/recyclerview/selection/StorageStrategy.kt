// Stand-in for androidx recyclerview-selection (not served here): how the chosen keys are kept (Long keys).
package androidx.recyclerview.selection

class StorageStrategy<K> private constructor() {
    companion object {
        fun createLongStorage(): StorageStrategy<Long> = StorageStrategy()
    }
}
