package recycler

/** A row of a list; rows are compared by value. */
interface ListItem
