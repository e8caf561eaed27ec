package adapter

/** A list row's tie to the item it shows now: the row's view keeps it and reads [current] when its input changes. */
class AdapterBinding(private val item: () -> Any?) {
    fun current(): Any? = item()
}
