package mappers

/** Maps the program's analytics values to statist's; the start builds it with its kind (22) and keeps it. */
class PerformanceAnalyticsMapper(val kind: Int)
