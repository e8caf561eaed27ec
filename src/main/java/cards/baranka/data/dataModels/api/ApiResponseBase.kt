package cards.baranka.data.dataModels.api

/**
 * Envelope of the refuel service's answers; any of the three may be missing.
 */
interface ApiResponseBase<T> {
    fun result(): Boolean?

    fun error(): String?

    fun response(): T?
}
