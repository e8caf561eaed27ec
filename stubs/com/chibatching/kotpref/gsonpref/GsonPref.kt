// Stand-in for Kotpref's gson-support (com.chibatching.kotpref:gson-support, not served here): Kotpref.gson and gsonNullablePref.
package com.chibatching.kotpref.gsonpref

import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.KotprefModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private var kotprefGson: Gson? = null

/** The Gson that reads and writes every gson pref; set it once at start. */
var Kotpref.gson: Gson?
    get() = kotprefGson
    set(value) {
        kotprefGson = value
    }

/** A pref kept as the JSON of its value under the property's name; null when nothing is stored. */
inline fun <reified T : Any> KotprefModel.gsonNullablePref(
    default: T? = null,
    key: String? = null
): ReadWriteProperty<KotprefModel, T?> = GsonNullablePref(object : TypeToken<T>() {}.type, default, key)

class GsonNullablePref<T : Any>(
    private val type: Type,
    private val default: T?,
    private val key: String?
) : ReadWriteProperty<KotprefModel, T?> {

    override fun getValue(thisRef: KotprefModel, property: KProperty<*>): T? {
        val json = thisRef.preferences.getString(key ?: property.name, null) ?: return default
        return gson().fromJson<T>(json, type)
    }

    override fun setValue(thisRef: KotprefModel, property: KProperty<*>, value: T?) {
        val editor = thisRef.preferences.edit()
        if (value == null) {
            editor.remove(key ?: property.name)
        } else {
            editor.putString(key ?: property.name, gson().toJson(value, type))
        }
        editor.apply()
    }

    private fun gson(): Gson = Kotpref.gson ?: Gson()
}
