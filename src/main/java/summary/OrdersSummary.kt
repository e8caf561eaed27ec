package summary

/** The user's orders at a glance: how many there are, and how many in each stage (its title and count). */
data class OrdersSummary(val count: Long, val stages: List<Pair<String, Long>>)
