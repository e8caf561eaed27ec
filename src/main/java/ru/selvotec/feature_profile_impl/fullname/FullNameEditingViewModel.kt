/*
 * Keeps the name-editing screen's state in an Orbit container that starts with empty names and no
 * loading, and runs FullNameInit as its creation hook.
 */
package ru.selvotec.feature_profile_impl.fullname

import base.BaseOrbitViewModel

import data.OtpRepository

import domain.OtpUseCase

import fullname.FullNameEditingState
import fullname.FullNameInit

import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

import ru.selvotec.core.presentation.model.LoadingState

internal class FullNameEditingViewModel(
    repository: OtpRepository
) : BaseOrbitViewModel(),
    ContainerHost<FullNameEditingState, FullNameEditingEffect> {

    /**
     * The constructor's OtpRepository is stored as an OtpUseCase, so only that type's members are
     * reachable here.
     */
    private val repository: OtpUseCase = repository

    /**
     * Orbit runs onCreate lazily when the container is first used, not when the view model is
     * constructed.
     */
    override val container = container<FullNameEditingState, FullNameEditingEffect>(
        initialState =  FullNameEditingState(
            loadingState = LoadingState.NONE,
            firstName = "",
            middleName = "",
            lastName = "",
        ),
        onCreate = FullNameInit(this),
    )
}
