package providers

/** An Application that holds the program's dependency component. */
interface ComponentProvider {
    fun component(): Any
}
