// Stand-in for the statist analytics library (not served): an event, its name and parameters.
package events

class StatistEvent(val name: String, val category: String?, val params: MutableMap<String, Any?>)
