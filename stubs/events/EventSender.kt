// Stand-in for the statist analytics library (not served): sends events; here it logs them and keeps them in
// memory, so a run or a test can see what was sent.
package events

import timber.log.Timber

class EventSender {

    /** Every event sent through this sender. */
    val sentEvents: MutableList<StatistEvent> = mutableListOf()

    operator fun invoke(event: StatistEvent) {
        Timber.tag("Statist").d("%s %s", event.name, event.params)
        synchronized(sentEvents) { sentEvents += event }
    }
}
