package go

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/** Small helpers shared by the hand-kept JSON adapters. */
object MessageFormatter {

    /** Builds [text] in a StringBuilder sized [capacity]; [expression] names the call whose result must not be null. */
    @JvmStatic
    fun buildString(capacity: Int, text: String, expression: String): String {
        val result: String? = StringBuilder(capacity).append(text).toString()
        return checkNotNull(result) { "$expression must not be null" }
    }

    /** Writes [value] with [adapter], then the name of the next property. */
    @JvmStatic
    fun writeLongThenName(value: Long, adapter: JsonAdapter<Long>, writer: JsonWriter, name: String) {
        adapter.toJson(writer, value)
        writer.name(name)
    }

    /** Writes [value] with [adapter], then the name of the next property. */
    @JvmStatic
    fun writeBooleanThenName(value: Boolean, adapter: JsonAdapter<Boolean>, writer: JsonWriter, name: String) {
        adapter.toJson(writer, value)
        writer.name(name)
    }
}
