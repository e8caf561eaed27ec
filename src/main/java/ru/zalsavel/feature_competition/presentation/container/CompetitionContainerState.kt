/*
 * Names the container's loading phases, which drive the refresh spinner.
 */
package ru.zalsavel.feature_competition.presentation.container

object CompetitionContainerState {

    enum class LoadingState {
        LOADING,
        REFRESHING,
        NONE;
    }
}
