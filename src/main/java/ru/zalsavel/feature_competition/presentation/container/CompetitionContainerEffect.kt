package ru.zalsavel.feature_competition.presentation.container

import android.os.Bundle

/** The stage's screen to show in the container (its destination, its arguments). */
sealed class CompetitionContainerEffect {
    data class Show(val destinationId: Int, val arguments: Bundle? = null) : CompetitionContainerEffect()
}
