package country

import diff.DiffItem

/** A country in the passport country list: its code and display name. The same code is the same item. */
open class Country(private val code: String, private val name: String) : DiffItem {

    open fun code(): String = code

    open fun name(): String = name

    override fun areItemsTheSame(other: DiffItem): Boolean = other is Country && other.code() == code()

    override fun areContentsTheSame(other: DiffItem): Boolean =
        other is Country && other.code() == code() && other.name() == name()
}
