/*
 * Holds the app-info screen state in an Orbit container and fills it from the repository. A load
 * runs once when the container is created and again on each pull through init. openUrl only posts
 * an OpenUrl side effect for the fragment to handle.
 */
package ru.selvotec.feature_app_info.presentation

import appinfo.AppInfoItem
import appinfo.AppInfoLinkItem
import appinfo.AppInfoState
import appinfo.CommonItem
import cards.baranka.R
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

import appinfodata.AppInfoRepositoryImpl

import base.BaseOrbitViewModel

import org.orbitmvi.orbit.ContainerHost

import common.ResourceProvider

import ru.zalsavel.core.presentation.model.LoadingState

import org.orbitmvi.orbit.viewmodel.container

class AppInfoViewModel(
    private val appInfoRepository: AppInfoRepositoryImpl,
    private val resourceProvider: ResourceProvider,
) : BaseOrbitViewModel(), ContainerHost<AppInfoState, AppInfoEffect> {

    /**
     * The screen starts with no sections and loading EMPTY, and the creation block starts the
     * first load.
     */
    override val container = container<AppInfoState, AppInfoEffect>(AppInfoState(emptyList(), isRefreshing = LoadingState.EMPTY)) {
        loadAppInfo(this)
    }

    /** A pull: everything again. */
    fun init() = intent { loadAppInfo(this) }

    fun openUrl(url: String) = intent { postSideEffect(AppInfoEffect.OpenUrl(url)) }

    /** The version, then the app's documents under their heading (when the server gave any). */
    private suspend fun loadAppInfo(syntax: SimpleSyntax<AppInfoState, AppInfoEffect>) = with(syntax) {
        reduce { state.copy(isRefreshing = LoadingState.LOADING) }
        // A null document list is treated like an empty one, so the heading is left out.
        val documents = appInfoRepository.documents().orEmpty()
        val version = AppInfoItem(resourceProvider.getString(R.string.app_info_version), appInfoRepository.version)
        // With two documents the sections are the version item, the heading, and two links; with
        // none, only the version item.
        val links = if (documents.isEmpty()) emptyList() else
            listOf(CommonItem(resourceProvider.getString(R.string.app_info_documents))) + documents.map { (title, url) -> AppInfoLinkItem(title, url) }
        // Loading goes back to EMPTY in the same reduce that sets the new sections.
        reduce { state.copy(sections = listOf(version) + links, isRefreshing = LoadingState.EMPTY) }
    }
}
