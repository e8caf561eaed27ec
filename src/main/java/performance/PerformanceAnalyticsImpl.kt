package performance

import statist.Statist

/** The program's performance analytics, sent through statist. */
class PerformanceAnalyticsImpl {
    val statist = Statist()
}
