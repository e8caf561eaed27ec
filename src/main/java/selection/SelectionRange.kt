package selection

/** A text's selection: from [start] to [end]. */
data class SelectionRange(val start: Int, val end: Int)
