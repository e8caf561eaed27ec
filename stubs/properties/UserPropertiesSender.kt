// Stand-in for the statist analytics library (not served): sets user properties; here it logs them and keeps the
// last value of each in memory.
package properties

import timber.log.Timber

class UserPropertiesSender {

    /** The properties set so far: name to its description (value under "__alias_statist_value"). */
    val properties: MutableMap<String, Map<String, Any?>> = linkedMapOf()

    fun setProperty(name: String, description: Map<String, Any?>, once: Boolean, extra: Any?) {
        Timber.tag("Statist").d("property %s = %s", name, description["__alias_statist_value"])
        synchronized(properties) { if (!once || name !in properties) properties[name] = description }
    }
}
