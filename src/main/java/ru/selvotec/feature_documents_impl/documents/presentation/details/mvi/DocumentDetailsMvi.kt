package ru.selvotec.feature_documents_impl.documents.presentation.details.mvi

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import signing.DocumentSigner
import signing.SignStep
import signing.SigningRepository

/**
 * A document's details: the document, the signed-in user (whose signature is theirs), the signed file's downloads
 * (name, percent), and what runs (a refusal, a signing, a pull's reload, the first load).
 */
data class DocumentDetailsState(
    val document: SignDocument,
    val userId: Long = -1,
    val isDownloading: Boolean = false,
    val downloads: List<Pair<String, Int>> = emptyList(),
    val isProcessing: Boolean = false,
    val isSigning: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoading: Boolean = true,
)

sealed class DocumentDetailsEffect {
    /** The signing failed: said, with another try. */
    object ShowError : DocumentDetailsEffect()
    /** The document was refused: back to the documents. */
    object NavigateToDocuments : DocumentDetailsEffect()
    data class CopySigns(val keys: List<SignKeyInfo>) : DocumentDetailsEffect()
    /** No document to show. */
    object Close : DocumentDetailsEffect()
    data class ShowIdentificationStatus(val state: IdentificationState) : DocumentDetailsEffect()
    data class RejectDocument(val document: SignDocument) : DocumentDetailsEffect()
    object UserIdentification : DocumentDetailsEffect()
    /** The document could not be loaded: a reload is offered. */
    object ShowAlertDialog : DocumentDetailsEffect()
    /** The qualified signature is activated by a code first. */
    object SignConfirmation : DocumentDetailsEffect()
    object NoAstralSignature : DocumentDetailsEffect()
    data class SimpleSignConfirmation(val document: SignDocument) : DocumentDetailsEffect()
    object DocumentSigned : DocumentDetailsEffect()
}

/**
 * The document's details screen: loads the document again as the server has it (`GET api/v1/documents/<id>`) and
 * the user (`GET api/v1/profile`); signs the user's signature by its provider (see [DocumentSigner]), refuses it
 * (the refusal's screen), downloads the signed file.
 */
class RequisiteCreationViewModel(
    private val document: SignDocument?,
    private val repository: SigningRepository,
    private val signer: DocumentSigner,
) : BaseOrbitViewModel(), ContainerHost<DocumentDetailsState, DocumentDetailsEffect> {

    /** Builds the screen's ViewModel for its document (the screen's argument). */
    fun interface Factory {
        fun create(document: SignDocument?): RequisiteCreationViewModel
    }

    /** A signing waits for the qualified signature's activation (by its code's screen). */
    private var waitsForActivation = false

    override val container: Container<DocumentDetailsState, DocumentDetailsEffect> =
        container(DocumentDetailsState(document ?: SignDocument("", "", "", null, java.time.LocalDate.now(), emptyList(), emptyList(), null))) {
            if (document == null) postSideEffect(DocumentDetailsEffect.Close) else load()
        }

    fun onRefresh() = intent {
        reduce { state.copy(isRefreshing = true) }
        load()
        if (waitsForActivation) {
            waitsForActivation = false
            sign()
        }
    }

    /** The document was refused (its refusal's screen says so). */
    fun onDocumentUpdated() = intent {
        load()
        postSideEffect(DocumentDetailsEffect.NavigateToDocuments)
    }

    fun onSimpleSignConfirmed() = intent {
        load()
        postSideEffect(DocumentDetailsEffect.DocumentSigned)
    }

    fun onRejectDocumentClicked() = intent { postSideEffect(DocumentDetailsEffect.RejectDocument(state.document)) }

    fun onSignDocumentClicked() = intent { sign() }

    /** Another try after a failed signing. */
    fun onReissueClicked() = intent { sign() }

    fun onReloadModelClicked() = intent { load() }

    fun onDownloadClicked() = intent {
        val name = state.document.title.ifEmpty { state.document.id }
        reduce { state.copy(isDownloading = true, downloads = state.downloads + (name to 0)) }
        val result = repository.download(state.document) { percent ->
            intent { reduce { state.copy(downloads = state.downloads.map { if (it.first == name) name to percent else it }) } }
        }
        reduce { state.copy(isDownloading = false, downloads = state.downloads.filterNot { it.first == name }) }
        if (result !is Result.Success) postSideEffect(DocumentDetailsEffect.ShowAlertDialog)
    }

    private suspend fun SimpleSyntax<DocumentDetailsState, DocumentDetailsEffect>.load() {
        val userId = (repository.userId() as? Result.Success)?.data
        when (val result = repository.document(state.document.id)) {
            is Result.Success -> reduce {
                state.copy(document = result.data, userId = userId ?: state.userId, isLoading = false, isRefreshing = false)
            }
            else -> {
                reduce { state.copy(isLoading = false, isRefreshing = false) }
                postSideEffect(DocumentDetailsEffect.ShowAlertDialog)
            }
        }
    }

    private suspend fun SimpleSyntax<DocumentDetailsState, DocumentDetailsEffect>.sign() {
        if (state.isSigning) return
        reduce { state.copy(isSigning = true) }
        val step = signer.sign(state.document, state.userId)
        reduce { state.copy(isSigning = false) }
        when (step) {
            SignStep.Signed -> {
                load()
                postSideEffect(DocumentDetailsEffect.DocumentSigned)
            }
            is SignStep.SimpleSign -> postSideEffect(DocumentDetailsEffect.SimpleSignConfirmation(step.document))
            SignStep.AstralCode -> {
                waitsForActivation = true
                postSideEffect(DocumentDetailsEffect.SignConfirmation)
            }
            SignStep.NoAstral -> postSideEffect(DocumentDetailsEffect.NoAstralSignature)
            is SignStep.CopyKeys -> postSideEffect(DocumentDetailsEffect.CopySigns(step.keys))
            SignStep.Identification -> postSideEffect(DocumentDetailsEffect.UserIdentification)
            is SignStep.IdentificationStatus -> postSideEffect(DocumentDetailsEffect.ShowIdentificationStatus(step.state))
            is SignStep.Failed -> postSideEffect(DocumentDetailsEffect.ShowError)
        }
    }
}
