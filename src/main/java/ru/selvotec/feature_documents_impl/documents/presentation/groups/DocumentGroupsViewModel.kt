/*
 * Holds the groups screen's state and turns each group tap into a DocumentGroup event for the
 * fragment. loadDocumentGroups fetches counts from the repository and publishes them only on
 * success. It then clears both the loading flag and the refreshing flag it was given. onRefresh
 * sets refreshing to true before launching a load in viewModelScope.
 */
package ru.selvotec.feature_documents_impl.documents.presentation.groups

import data.DocumentsRepositoryImpl
import dispatchers.DispatcherProvider
import model.DocumentGroupsInfo
import viewmodel.ViewModelBase as BaseViewModel
import mvvm.LiveEvent as SingleEvent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import result.RequestResult
import pinkman.Pinkman
import repository.DocumentsRepository
import ru.selvotec.core.domain.entity.DocumentGroup
import viewmodel.ViewModelBase

/**
 * Логика экрана списка доступных групп документов (подписанные, не подписанные и т.д.)
 *
 * @property repository работа с данными
 */
internal class DocumentGroupsViewModel(
    repository: DocumentsRepositoryImpl,
    pinkman: Pinkman,
    dispatcher: DispatcherProvider
) : ViewModelBase(pinkman, dispatcher) {

    /**
     * Kept as the interface type, so only DocumentsRepository members are used below.
     */
    private val repository: DocumentsRepository = repository

    val loadingState: BaseViewModel.StateValue<Boolean> = BaseViewModel.StateValue(false)
    /**
     * Holds the last successfully loaded counts, read by the fragment's counters; it is null until
     * the first success.
     */
    val identificationState: BaseViewModel.StateValue<DocumentGroupsInfo?> = BaseViewModel.StateValue(null)

    val groupSelection = BaseViewModel.MutableEvent<DocumentGroup>()

    init {
        SingleEvent<String?>()
    }

    fun onSignedDocumentsClick() {
        groupSelection.emit(DocumentGroup.SIGNED)
    }

    fun onWaitMineClick() {
        groupSelection.emit(DocumentGroup.PENDING_EMPLOYEE_SIGNATURE)
    }

    fun onWaitCompanyClick() {
        groupSelection.emit(DocumentGroup.PENDING_COMPANY_SIGNATURE)
    }

    fun onRejectedClick() {
        groupSelection.emit(DocumentGroup.REJECTED)
    }

    /** The counts of the groups; [showLoading] shows the screen's progress meanwhile, [refreshing] ends with them. */
    suspend fun loadDocumentGroups(refreshing: BaseViewModel.StateValue<Boolean>, showLoading: Boolean, force: Boolean) {
        if (showLoading) loadingState.post(true)
        val result = repository.loadDocumentGroups()
        // Any non-success result keeps the previous counts on screen.
        if (result is RequestResult.Success) identificationState.post(result.data)
        // Cleared whatever the result, so a failed load still ends the overlay and the spinner.
        loadingState.post(false)
        refreshing.post(false)
    }

    /** A pull: the counts again. */
    fun onRefresh() {
        // Set before launching so the spinner also shows when this is called from code, such as
        // the fragment's identification result, not only on a pull.
        refreshing.post(true)
        viewModelScope.launch { loadDocumentGroups(refreshing, false, true) }
    }
}
