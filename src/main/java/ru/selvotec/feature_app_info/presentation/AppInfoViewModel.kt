package ru.selvotec.feature_app_info.presentation

import appinfo.AppInfoState

import appinfodata.AppInfoRepositoryImpl

import base.BaseOrbitViewModel

import host.ContainerHost

import resources.ResourceProvider

import ru.selvotec.core.presentation.model.LoadingState

import viewmodelcontainer.container

class AppInfoViewModel(
    private val appInfoRepository: AppInfoRepositoryImpl,
    private val resourceProvider: ResourceProvider,
) : BaseOrbitViewModel<AppInfoState, AppInfoEffect>(), ContainerHost<AppInfoState, AppInfoEffect> {

    /**
     * Starts with no sections and EMPTY loading state, so the spinner stays hidden at first;
     * loadAppInfo runs as the container's start-up block.
     */
    override val container = container<AppInfoState, AppInfoEffect>(AppInfoState(emptyList(), isRefreshing = LoadingState.EMPTY)) {
        loadAppInfo(this)
    }
}
