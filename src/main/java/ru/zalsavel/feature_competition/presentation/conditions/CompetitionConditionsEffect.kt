package ru.zalsavel.feature_competition.presentation.conditions

/** The conditions screen is told nothing. */
sealed class CompetitionConditionsEffect
