package ic

/** Chosen ids, in the order they were chosen, at most [limit] of them. */
class SelectedItems(private val limit: Int) {

    val values = LinkedHashSet<String>()

    fun selected(): Set<String> = values

    /** Chooses the id, or drops it when chosen; a choice past the limit is not taken (false). */
    fun toggle(id: String): Boolean = values.remove(id) || (values.size < limit && values.add(id))

    /** The choice becomes [ids] (the first [limit] of them). */
    fun set(ids: Collection<String>) {
        values.clear()
        values.addAll(ids.take(limit))
    }
}
