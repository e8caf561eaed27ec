package y60

/**
 * Push SDK handle of an asynchronous operation that completes without a value.
 */
interface Completion
