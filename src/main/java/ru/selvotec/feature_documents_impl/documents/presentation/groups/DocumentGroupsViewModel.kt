package ru.selvotec.feature_documents_impl.documents.presentation.groups

import data.DocumentsRepositoryImpl
import dispatchers.DispatcherProvider
import model.DocumentGroupsInfo
import mvvm.BaseViewModel
import mvvm.SingleEvent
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

    private val repository: DocumentsRepository = repository

    /**
     * Starts false, so no progress indicator is shown before a load begins.
     */
    val loadingState: BaseViewModel.StateValue<Boolean> = BaseViewModel.StateValue(false)
    /**
     * Null until group counts are loaded. The fragment skips null values.
     */
    val identificationState: BaseViewModel.StateValue<DocumentGroupsInfo?> = BaseViewModel.StateValue(null)

    /**
     * Each tap emits one group, and the fragment opens the documents list for it.
     */
    val groupSelection = BaseViewModel.MutableEvent<DocumentGroup>()

    init {
        SingleEvent<String?>()
    }

    fun onSignedDocumentsClick() {
        groupSelection.emit(DocumentGroup.SIGNED)
    }

    fun onWaitMineClick() {
        groupSelection.emit(DocumentGroup.WAIT_MINE)
    }

    fun onWaitCompanyClick() {
        groupSelection.emit(DocumentGroup.WAIT_COMPANY)
    }

    fun onRejectedClick() {
        groupSelection.emit(DocumentGroup.REJECTED)
    }
}
