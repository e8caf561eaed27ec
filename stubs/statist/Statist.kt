// Stand-in for the statist analytics library (not served): its entry point, holding the user-property and event
// senders.
package statist

import events.EventSender
import properties.UserPropertiesSender

class Statist {
    val userProperties = UserPropertiesSender()
    val eventSender = EventSender()
}
