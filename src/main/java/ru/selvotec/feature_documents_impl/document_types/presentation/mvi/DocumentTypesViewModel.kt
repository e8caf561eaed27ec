/*
 * Drives a screen of document types: it loads document counts, menu settings and, when payslips
 * are enabled, the unread payslip count, and folds each result into DocumentTypesState. Loading
 * runs on container creation, on resume and on pull-to-refresh, all through loadCounts. That
 * method runs the documents and settings requests in parallel and waits for both. Only then does
 * it run the payslip request, because it reads the isPayslips flag that settings just set. Each
 * failure becomes a UiEvent sent through sendEvent, and the click handlers only post navigation
 * side effects.
 */
package ru.selvotec.feature_documents_impl.document_types.presentation.mvi

import androidx.lifecycle.viewModelScope
import base.BaseOrbitViewModel
import documentsinfo.DocumentsInfoRepository
import documentsinfoimpl.DocumentsInfoRepositoryImpl
import effects.DocumentTypesEffect as DocumentTypesSideEffect
import documenttypes.DocumentTypesState
import events.UiEvent
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import payslips.PayslipRepository
import payslipsimpl.PayslipRepositoryImpl
import requesterror.RequestError
import result.RequestResult
import ru.selvotec.core.domain.entity.MenuType
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.HttpErrorHandler
import ru.selvotec.core.presentation.PendingDocumentCountSyncRequester
import ru.selvotec.core_utils.formatErrorMessage
import settings.SettingsRepository
import settingsimpl.SettingsDataSource as SettingsRepositoryImpl
import timber.log.Timber

/**
 * The constructor takes implementation classes and exposes each one through its interface-typed
 * property, which is what loadCounts calls.
 */
public class DocumentTypesViewModel(
    documentInfoRepository: DocumentsInfoRepositoryImpl,
    payslipRepository: PayslipRepositoryImpl,
    settingsRepository: SettingsRepositoryImpl,
) : BaseOrbitViewModel(), ContainerHost<DocumentTypesState, DocumentTypesSideEffect> {

    public val documentInfoRepository: DocumentsInfoRepository = documentInfoRepository

    public val payslipRepository: PayslipRepository = payslipRepository

    public val settingsRepository: SettingsRepository = settingsRepository

    /**
     * Orbit starts from a default DocumentTypesState, and onCreate loads once when the container
     * is first created, passing false so the repositories are not asked to show loading.
     */
    override val container: Container<DocumentTypesState, DocumentTypesSideEffect> =
        container(
            initialState = DocumentTypesState(),
            onCreate = { loadCounts(this, false) }
        )

    /**
     * The label is the caller's Orbit intent scope, so every reduce and state read here goes
     * through it. showLoading reaches the documents and payslips requests only, because settings
     * are always fetched with false.
     */
    public suspend fun loadCounts(
        label: SimpleSyntax<DocumentTypesState, DocumentTypesSideEffect>,
        showLoading: Boolean
    ) {
        // The documents and settings requests are started with async so that they run at the same
        // time. Each reduces into different fields (documents, or isActs and isPayslips), so it
        // does not matter which one finishes first.
        val loadDocumentsInfo = viewModelScope.async {
            val result = documentInfoRepository.getDocumentsInfo(showLoading)
            // Every result is logged at error level under this tag, including successes and
            // Loading.
            Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
            when (result) {
                is RequestResult.Success -> {
                    val documentsInfo = result.data
                    // Only documents is replaced, and the other fields keep whatever earlier loads
                    // set.
                    label.reduce { state.copy(documents = documentsInfo.documents) }
                }
                is RequestResult.Loading -> Unit
                is RequestResult.Failure -> when (val error = result.error) {
                    is RequestError.Api -> {
                        val apiError = error.apiError
                        val validationErrors = apiError.validationErrors
                        val message = apiError.message
                        // The first message of the first validation error is used, and the API
                        // message is the fallback. Example: with [{messages: ["Bad"]}] and message
                        // "M" the text is "Bad". With an empty list the text is "M". With neither,
                        // an empty string goes to formatErrorMessage.
                        if (validationErrors != null) {
                            val firstMessage = validationErrors.firstOrNull()?.messages?.firstOrNull()
                                ?: message
                                ?: ""
                            sendEvent(UiEvent.ValidationError(validationErrors, formatErrorMessage(firstMessage)))
                        } else {
                            val title = apiError.title
                            // A titled error is shown if either the title or the message is
                            // non-empty, and the missing part becomes "". Example: title null with
                            // message "Oops" gives ErrorEvent("", "Oops"), while both being empty
                            // gives GenericError.
                            val event = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                UiEvent.ShowError(ErrorEvent(title ?: "", message ?: ""))
                            } else {
                                UiEvent.GenericError
                            }
                            sendEvent(event)
                        }
                    }
                    is RequestError.Network -> sendEvent(UiEvent.NetworkError)
                    is RequestError.Http -> HttpErrorHandler.handle(
                        error.info,
                        null,
                        { sendEvent(UiEvent.Unauthorized) },
                        { sendEvent(UiEvent.GenericError) },
                        { sendEvent(UiEvent.GenericError) },
                        { sendEvent(UiEvent.ServerError) }
                    )
                    is RequestError.Cancelled -> Unit
                }
            }
        }
        // Settings ignore showLoading and always pass false.
        val loadSettings = viewModelScope.async {
            val result = settingsRepository.getSettings(false)
            Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
            when (result) {
                is RequestResult.Success -> {
                    val settings = result.data
                    // Each flag is true when any menu entry has that type, so an empty menu turns
                    // both flags off.
                    label.reduce {
                        state.copy(
                            isActs = settings.menu.any { it.type == MenuType.ACTS },
                            isPayslips = settings.menu.any { it.type == MenuType.PAYSLIPS }
                        )
                    }
                }
                is RequestResult.Loading -> Unit
                is RequestResult.Failure -> when (val error = result.error) {
                    is RequestError.Api -> {
                        // Settings failures map to the same events as documents failures.
                        val apiError = error.apiError
                        val validationErrors = apiError.validationErrors
                        val message = apiError.message
                        if (validationErrors != null) {
                            val firstMessage = validationErrors.firstOrNull()?.messages?.firstOrNull()
                                ?: message
                                ?: ""
                            sendEvent(UiEvent.ValidationError(validationErrors, formatErrorMessage(firstMessage)))
                        } else {
                            val title = apiError.title
                            val event = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                UiEvent.ShowError(ErrorEvent(title ?: "", message ?: ""))
                            } else {
                                UiEvent.GenericError
                            }
                            sendEvent(event)
                        }
                    }
                    is RequestError.Network -> sendEvent(UiEvent.NetworkError)
                    is RequestError.Http -> HttpErrorHandler.handle(
                        error.info,
                        null,
                        { sendEvent(UiEvent.Unauthorized) },
                        { sendEvent(UiEvent.GenericError) },
                        { sendEvent(UiEvent.GenericError) },
                        { sendEvent(UiEvent.ServerError) }
                    )
                    is RequestError.Cancelled -> Unit
                }
            }
        }
        // Waiting for both requests is what lets the isPayslips check below see this load's
        // settings. If settings failed, no reduce ran and the flag keeps its previous value.
        listOf(loadDocumentsInfo, loadSettings).awaitAll()

        // Depends on the menu flags reduced by the settings request above.
        if (label.state.isPayslips) {
            // The payslip request runs only after the parallel pair has finished, and it runs in
            // viewModelScope's context.
            withContext(viewModelScope.coroutineContext) {
                val result = payslipRepository.getPayslipsInfo(showLoading)
                Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
                when (result) {
                    is RequestResult.Success -> {
                        val payslipsInfo = result.data
                        // Only payslipsNotReadCount changes. When payslips are disabled, this
                        // branch is skipped and the count keeps its previous value.
                        label.reduce { state.copy(payslipsNotReadCount = payslipsInfo.notReadCount) }
                    }
                    is RequestResult.Loading -> Unit
                    is RequestResult.Failure -> when (val error = result.error) {
                        is RequestError.Api -> {
                            val apiError = error.apiError
                            val validationErrors = apiError.validationErrors
                            val message = apiError.message
                            if (validationErrors != null) {
                                val firstMessage = validationErrors.firstOrNull()?.messages?.firstOrNull()
                                    ?: message
                                    ?: ""
                                sendEvent(UiEvent.ValidationError(validationErrors, formatErrorMessage(firstMessage)))
                            } else {
                                val title = apiError.title
                                val event = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                    UiEvent.ShowError(ErrorEvent(title ?: "", message ?: ""))
                                } else {
                                    UiEvent.GenericError
                                }
                                sendEvent(event)
                            }
                        }
                        is RequestError.Network -> sendEvent(UiEvent.NetworkError)
                        is RequestError.Http -> HttpErrorHandler.handle(
                            error.info,
                            null,
                            { sendEvent(UiEvent.Unauthorized) },
                            { sendEvent(UiEvent.GenericError) },
                            { sendEvent(UiEvent.GenericError) },
                            { sendEvent(UiEvent.ServerError) }
                        )
                        is RequestError.Cancelled -> Unit
                    }
                }
            }
        }
        // This is reached after the handled outcomes, failed or not, because each failure branch
        // sends an event instead of throwing.
        PendingDocumentCountSyncRequester.requestSync(false)
    }

    /** Back on the screen (also from identification or signing): the counts again. */
    public fun onResumed() {
        // Resuming reloads everything without asking the repositories to show loading.
        intent { loadCounts(this, false) }
    }

    /** A pull: the counts again, the spinner shown until they are in. */
    public fun onRefreshed() {
        // isLoading stays true for the whole of loadCounts, including the sequential payslip
        // request, because the second reduce runs only after loadCounts returns.
        intent {
            reduce { state.copy(isLoading = true) }
            loadCounts(this, true)
            reduce { state.copy(isLoading = false) }
        }
    }

    /**
     * This handler and the ones below post a single navigation side effect each and leave state
     * untouched.
     */
    public fun onNotificationsClicked() {
        intent { postSideEffect(DocumentTypesSideEffect.OpenNotifications) }
    }

    public fun onChoseCompanyClicked() {
        intent { postSideEffect(DocumentTypesSideEffect.OpenCompanies) }
    }

    public fun onDocumentsClicked() {
        intent { postSideEffect(DocumentTypesSideEffect.OpenDocumentGroups) }
    }

    public fun onActsClicked() {
        intent { postSideEffect(DocumentTypesSideEffect.OpenActGroups) }
    }

    public fun onPayslipsClicked() {
        intent { postSideEffect(DocumentTypesSideEffect.OpenPayslips) }
    }
}
