// Stand-in for the statist analytics library (not served): puts one parameter on an event.
package events

object EventParams {
    val putParam: (StatistEvent, String, Any?) -> Unit = { event, key, value -> event.params[key] = value }
}
