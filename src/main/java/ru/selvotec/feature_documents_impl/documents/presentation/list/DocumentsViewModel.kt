package ru.selvotec.feature_documents_impl.documents.presentation.list

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import repository.DocumentsRepository
import result.RequestResult
import ru.selvotec.core.domain.entity.DocumentGroup
import ru.selvotec.feature_documents_api.domain.model.SignDocument

/** The documents of a group loaded so far (the last page asked for, whether the last came), what loads, whether the last load failed. */
data class DocumentsState(
    val group: DocumentGroup,
    val documents: List<SignDocument> = emptyList(),
    val page: Int = 0,
    val endReached: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isError: Boolean = false,
)

sealed class DocumentsEffect {
    data class OpenDocument(val document: SignDocument) : DocumentsEffect()
}

/** The documents of [group] (the groups' screen's pick), a page at a time; a tap opens a document. */
class DocumentsViewModel(private val group: DocumentGroup, private val repository: DocumentsRepository) :
    BaseOrbitViewModel(), ContainerHost<DocumentsState, DocumentsEffect> {

    /** Builds the screen's ViewModel for its group (the screen's argument). */
    fun interface Factory {
        fun create(group: DocumentGroup): DocumentsViewModel
    }

    override val container: Container<DocumentsState, DocumentsEffect> = container(DocumentsState(group)) { refreshDocuments() }

    /** The first page again (a pull, a return from a document). */
    fun refresh() = intent { refreshDocuments() }

    fun loadMore() = intent {
        if (state.isRefreshing || state.isLoadingMore || state.endReached) return@intent
        reduce { state.copy(isLoadingMore = true) }
        loadPage(state.page + 1)
    }

    fun onDocumentClick(document: SignDocument) = intent { postSideEffect(DocumentsEffect.OpenDocument(document)) }

    private suspend fun SimpleSyntax<DocumentsState, DocumentsEffect>.refreshDocuments() {
        reduce { state.copy(isRefreshing = true) }
        loadPage(1)
    }

    private suspend fun SimpleSyntax<DocumentsState, DocumentsEffect>.loadPage(page: Int) {
        when (val result = repository.loadDocuments(group, page)) {
            is RequestResult.Success -> reduce {
                state.copy(
                    documents = if (page == 1) result.data else state.documents + result.data,
                    page = page,
                    endReached = result.data.isEmpty(),
                    isRefreshing = false,
                    isLoadingMore = false,
                    isError = false,
                )
            }
            else -> reduce { state.copy(isRefreshing = false, isLoadingMore = false, isError = true) }
        }
    }
}
