package ru.zalsavel.feature_competition.analytics

/**
 * CompetitionStatus constants are alphabetical, so their ordinal is not the stage order.
 */
class CompetitionAnalytics {

    /** Этап соревнования. */
    enum class CompetitionStatus {
        /** Ожидание подведения результатов. */
        AWAITING_RESULT,

        /** Определены победители. */
        FINISHED,

        /** Соревнования. */
        IN_PROGRESS,

        /** Период регистрации. */
        REGISTRATION
    }
}
