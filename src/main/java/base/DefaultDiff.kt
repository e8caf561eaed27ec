package base

/** Rows told apart by their own identity and content. */
val defaultDiff = DiffItemCallback
