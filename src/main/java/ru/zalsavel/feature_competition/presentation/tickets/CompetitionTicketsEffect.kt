/*
 * Tickets screen's single effect, Close, carries no data.
 */
package ru.zalsavel.feature_competition.presentation.tickets

sealed class CompetitionTicketsEffect {
    object Close : CompetitionTicketsEffect()
}
