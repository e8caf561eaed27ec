package recycler

/** Rows of text (the competition's conditions): the same as CompositeAdapter. */
typealias DelegateAdapter = CompositeAdapter
