package ru.selvotec.feature_requisites_impl.presentation.requisites

import c0.container
import ck.LogFormatter
import dq.IdentificationRepository
import en.Result
import fn.ApiResult
import g00.RequisitesState
import ga0.Logger2
import gj.ContainerHost
import hm.BaseOrbitViewModel
import ij.Container
import km.ViewEvent
import lj.SimpleSyntax
import lj.intent
import lj.reduce
import qz.RequisitesRepository
import rz.Requisites
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.TextUtils

/**
 * Loads identification details and requisites on creation, keeps the last successful results, and
 * turns failures into view events.
 */
internal class RequisitesViewModel(
    private val requisitesRepository: RequisitesRepository,
    private val settingsRepository: IdentificationRepository,
) : BaseOrbitViewModel(),
    ContainerHost<RequisitesState, RequisitesSideEffect> {

    private var requisites: Requisites? = null
    private var cachedFlag: Boolean? = null

    /**
     * Runs once when the container is created. The two loads run one after the other, and a failed
     * identification load does not stop the requisites load.
     */
    override val container: Container<RequisitesState, RequisitesSideEffect> =
        container(initialState = RequisitesState(0), onCreate = {
            loadRequisites()
            refreshRequisites(false)
        })

    private suspend fun SimpleSyntax<RequisitesState, RequisitesSideEffect>.loadRequisites() {
        val result = settingsRepository.getIdentification(true)
        Logger2.log(LogFormatter.format(Logger2, "BaseOrbitViewModel", "unwrap: result ", result))

        when (result) {
            is Result.Success -> {
                val detailsData = result.value.details
                // cachedFlag keeps the flag from the last successful identification load, and
                // failures leave it unchanged.
                cachedFlag = detailsData.flag
                reduce { state }
            }

            is Result.Loading -> Unit

            is Result.Failure -> {
                when (val error = result.error) {
                    is ApiResult.Api -> {
                        val model = error.model
                        val message = model.message
                        // при ошибках валидации показываем первое сообщение первого поля
                        val shown = model.fields?.let { fields ->
                            val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                            sendEvent(ViewEvent.ShowValidationErrors(fields, TextUtils.normalize(text)))
                        }
                        // When fields is null the let block is skipped, shown stays null, and the
                        // title/message path runs. An empty fields list still sends
                        // ShowValidationErrors, using the model message or an empty string.
                        if (shown == null) {
                            val title = model.title
                            sendEvent(
                                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                    ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", message ?: ""))
                                } else {
                                    ViewEvent.UnknownError
                                }
                            )
                        }
                    }

                    is ApiResult.Network -> sendEvent(ViewEvent.NetworkError)

                    is ApiResult.Technical -> {
                        // The first callback is the retry. It starts a new intent that repeats
                        // loadRequisites, and the remaining callbacks do nothing.
                        ErrorHandler.handle(
                            error.details,
                            null,
                            { intent { loadRequisites() } },
                            { },
                            { },
                            { },
                        )
                    }

                    is ApiResult.Unknown -> Unit
                }
            }
        }
    }

    /**
     * Обновить реквизиты
     */
    private suspend fun SimpleSyntax<RequisitesState, RequisitesSideEffect>.refreshRequisites(refresh: Boolean) {
        val result = requisitesRepository.getRequisites(refresh)
        Logger2.log(LogFormatter.format(Logger2, "BaseOrbitViewModel", "unwrap: result ", result))

        when (result) {
            is Result.Success -> {
                // Only a success overwrites requisites, so Loading and failures keep the previous
                // value.
                this@RequisitesViewModel.requisites = result.value
                reduce { state }
            }

            is Result.Loading -> Unit

            is Result.Failure -> {
                when (val error = result.error) {
                    is ApiResult.Api -> {
                        val model = error.model
                        val message = model.message
                        // при ошибках валидации показываем первое сообщение первого поля
                        val shown = model.fields?.let { fields ->
                            val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                            sendEvent(ViewEvent.ShowValidationErrors(fields, TextUtils.normalize(text)))
                        }
                        if (shown == null) {
                            val title = model.title
                            sendEvent(
                                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                    ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", message ?: ""))
                                } else {
                                    ViewEvent.UnknownError
                                }
                            )
                        }
                    }

                    is ApiResult.Network -> sendEvent(ViewEvent.NetworkError)

                    is ApiResult.Technical -> {
                        // The retry passes refresh=true, unlike the first call from onCreate,
                        // which passes false.
                        ErrorHandler.handle(
                            error.details,
                            null,
                            { intent { refreshRequisites(true) } },
                            { },
                            { },
                            { },
                        )
                    }

                    is ApiResult.Unknown -> Unit
                }
            }
        }
    }
}
