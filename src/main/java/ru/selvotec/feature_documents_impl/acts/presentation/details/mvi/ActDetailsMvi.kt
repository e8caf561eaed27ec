/*
 * Holds the act details screen's state and effects, and the Orbit ViewModel that drives them.
 * Creating the container runs load. load fetches the user id and, when the act has an act document
 * id, that document. From these it derives the signature rows, the signed flags and the user's
 * signable signature. Sign and reissue run sign, which hands the document to DocumentSigner and
 * turns each SignStep into an effect. A finished signing runs signed, which reloads before telling
 * the view and navigating back.
 */
package ru.selvotec.feature_documents_impl.acts.presentation.details.mvi

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.feature_documents_api.acts.domain.model.ActModel
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_api.domain.model.Signature
import ru.selvotec.feature_documents_api.domain.model.SigningStatus
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import signing.DocumentSigner
import signing.SignStep
import signing.SigningRepository

/**
 * An act's details: the act, its document (the act's signing is its document's), the signatures' rows (who, 1 when
 * signed), whether the user and the company signed, what loads, and the user's signature that can be signed now.
 */
data class ActDetailsState(
    val model: ActModel,
    val document: SignDocument? = null,
    val userId: Long = -1,
    val signatures: List<Pair<String, Int>> = emptyList(),
    val isEmployeeSigned: Boolean = model.employeeSignature.signature != null,
    val isCompanySigned: Boolean = model.managerSignature.signature != null,
    val isLoading: Boolean = true,
    val isSigning: Boolean = false,
    val signInfo: Signature? = null,
)

sealed class ActDetailsEffect {
    /** The act was signed: back to the acts, which load again. */
    object NavigateBack : ActDetailsEffect()
    /**
     * Carries the keys from a CopyKeys step for the view to show.
     */
    data class ShowSignKeys(val keys: List<SignKeyInfo>) : ActDetailsEffect()
    /** The act is shared. */
    object ShowCommonAction : ActDetailsEffect()
    /**
     * Carries the state from an IdentificationStatus step; ShowUserIdentification comes from a
     * plain Identification step.
     */
    data class ShowIdentificationStatus(val state: IdentificationState) : ActDetailsEffect()
    object ShowUserIdentification : ActDetailsEffect()
    /** The act can't be signed here (its document is missing, or signed by a qualified signature). */
    object ShowErrorDialog : ActDetailsEffect()
    /** The signing failed: another try is offered. */
    object ShowReissueDialog : ActDetailsEffect()
    /**
     * Sent right before NavigateBack once a signing completes.
     */
    object ActSigned : ActDetailsEffect()
    /**
     * Carries the document from a SimpleSign step; onSimpleSignConfirmed then finishes it as a
     * completed signing.
     */
    data class SimpleSignConfirmation(val document: SignDocument) : ActDetailsEffect()
}

/**
 * An act's details: its document (`GET api/v1/documents/<act_document_id>`) and the user (`GET api/v1/profile`);
 * Sign signs the user's signature of the document (see [DocumentSigner]: by an SMS code, the device's key, its copy
 * or an identification first).
 */
class RequisiteCreationViewModel(
    act: ActModel?,
    document: SignDocument?,
    private val repository: SigningRepository,
    private val signer: DocumentSigner,
) : BaseOrbitViewModel(), ContainerHost<ActDetailsState, ActDetailsEffect> {

    fun interface Factory {
        fun create(act: ActModel?, document: SignDocument?): RequisiteCreationViewModel
    }

    /**
     * requireNotNull throws IllegalArgumentException for a null act. The passed document stays in
     * state until a successful load replaces it.
     */
    override val container: Container<ActDetailsState, ActDetailsEffect> =
        container(ActDetailsState(requireNotNull(act), document)) { load() }

    fun onRefresh() = intent { load() }

    fun onSignClicked() = intent { sign() }

    /**
     * A retry goes through the same sign path as the first tap.
     */
    fun onReissueClicked() = intent { sign() }

    fun onActionRowClicked() = intent { postSideEffect(ActDetailsEffect.ShowCommonAction) }

    fun onSimpleSignConfirmed() = intent { signed() }

    private suspend fun SimpleSyntax<ActDetailsState, ActDetailsEffect>.load() {
        // Shows the spinner before any request; both branches below clear it.
        reduce { state.copy(isLoading = true) }
        // A failed user-id fetch keeps the previous id, which is -1 on the first load.
        val userId = (repository.userId() as? Result.Success)?.data ?: state.userId
        val id = state.model.actDocumentId
        // A null actDocumentId skips the request and leaves document null, so the else branch runs
        // without an error dialog.
        val document = id?.let { repository.document(it) }
        if (document is Result.Success) {
            // signInfo is set only for the user's own signature that is still UNSIGNED and allowed
            // to sign; a null abilities counts as not allowed.
            val signature = document.data.findSignatureByUserId(userId)
                ?.takeIf { it.status == SigningStatus.UNSIGNED && it.abilities?.canSign == true }
            // Employee signatures come first, then manager ones. Each row pairs the full name with
            // 1 if SIGNED, else 0. An empty name falls back to the provider's title, so an empty
            // name IN_PROGRESS gives (title, 0).
            val rows = (document.data.employeeSignatures + document.data.managerSignatures).map {
                it.user.fullName.ifEmpty { it.signatureProvider.title } to if (it.status == SigningStatus.SIGNED) 1 else 0
            }
            reduce {
                // The signed flags only switch on, from the act's own signature or any SIGNED
                // entry, and a reload never clears them.
                state.copy(document = document.data, userId = userId, signatures = rows, signInfo = signature, isLoading = false,
                    isEmployeeSigned = state.isEmployeeSigned || document.data.employeeSignatures.any { it.status == SigningStatus.SIGNED },
                    isCompanySigned = state.isCompanySigned || document.data.managerSignatures.any { it.status == SigningStatus.SIGNED })
            }
        } else {
            reduce { state.copy(userId = userId, isLoading = false) }
            // The error dialog appears only when an id existed but its fetch failed.
            if (id != null) postSideEffect(ActDetailsEffect.ShowErrorDialog)
        }
    }

    private suspend fun SimpleSyntax<ActDetailsState, ActDetailsEffect>.sign() {
        // With no loaded document (no id, or a failed fetch), Sign shows the error dialog instead.
        val document = state.document ?: return postSideEffect(ActDetailsEffect.ShowErrorDialog)
        // A tap while a signing is in flight is ignored, so a double tap cannot start a second
        // signing.
        if (state.isSigning) return
        reduce { state.copy(isSigning = true) }
        val step = signer.sign(document, state.userId)
        reduce { state.copy(isSigning = false) }
        when (step) {
            SignStep.Signed -> signed()
            is SignStep.SimpleSign -> postSideEffect(ActDetailsEffect.SimpleSignConfirmation(step.document))
            is SignStep.CopyKeys -> postSideEffect(ActDetailsEffect.ShowSignKeys(step.keys))
            SignStep.Identification -> postSideEffect(ActDetailsEffect.ShowUserIdentification)
            is SignStep.IdentificationStatus -> postSideEffect(ActDetailsEffect.ShowIdentificationStatus(step.state))
            // Both of these steps end in the error dialog on this screen.
            SignStep.AstralCode, SignStep.NoAstral -> postSideEffect(ActDetailsEffect.ShowErrorDialog)
            is SignStep.Failed -> postSideEffect(ActDetailsEffect.ShowReissueDialog)
        }
    }

    private suspend fun SimpleSyntax<ActDetailsState, ActDetailsEffect>.signed() {
        // Reloads first, so state holds the new signatures before ActSigned and then NavigateBack
        // are sent.
        load()
        postSideEffect(ActDetailsEffect.ActSigned)
        postSideEffect(ActDetailsEffect.NavigateBack)
    }
}
