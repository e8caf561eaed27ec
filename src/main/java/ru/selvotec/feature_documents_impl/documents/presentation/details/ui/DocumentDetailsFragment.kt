/*
 * Shows one document's details and lets the user sign it, reject it, refresh it and download the
 * signed copy. The view model is built from the "document" argument and emits
 * DocumentDetailsState. buildUiState turns each state into a DocumentDetailsUiState holding the
 * list rows and the button states, and a ModelWatcher pushes only the changed fields into the
 * views. One-off effects go to handleSideEffect, which navigates or shows dialogs. Screens opened
 * from here send fragment results under "DocumentDetails" or the simple-sign key, and onCreate
 * routes those back into view model calls.
 */
package ru.selvotec.feature_documents_impl.documents.presentation.details.ui

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import signing.MviFragment

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import com.badoo.mvicore.ModelWatcher
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

import base.DiffItemCallback
import common.LambdaViewModelFactory as ViewModelFactory

import decorations.SpacingItemDecoration

import delegates.documentAgentDelegate
import delegates.documentInfoRowDelegate
import delegates.documentRejectedInfoDelegate
import delegates.documentTitleDelegate
import delegates.signedDocumentDelegate

import diff.DiffItem

import dividers.RowDividerItemDecoration

import documents.DocumentDetailsCommon

import downloads.downloadProgressDelegate

import extensions.popBackStackInclusive
import extensions.setOnSafeClickListener
import utils.toFormattedString

import items.DownloadProgressItem
import items.TitleItem

import javax.inject.Inject

import messages.showMessage

import navigation.navigateSafe

import observers.observe

import ru.selvotec.core.data.DateConversion
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_documents_api.domain.model.DocumentInfoRowItem
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_api.domain.model.SigningStatus
import ru.selvotec.feature_documents_impl.databinding.FragmentDocumentDetailsBinding
import ru.selvotec.feature_documents_impl.documents.domain.model.document.DocumentRejectedInfo
import ru.selvotec.feature_documents_impl.documents.presentation.details.mvi.DocumentDetailsEffect
import ru.selvotec.feature_documents_impl.documents.presentation.details.mvi.DocumentDetailsState
import ru.selvotec.feature_documents_impl.documents.presentation.details.mvi.RequisiteCreationViewModel
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState

import signed.SignedDocumentItem

/**
 * Binds the store to the views. The model watcher must exist before the state subscription is
 * made, which onViewCreated ensures by building it first.
 */
class DocumentDetailsFragment :
    MviFragment<RequisiteCreationViewModel, DocumentDetailsState, DocumentDetailsEffect>(R.layout.fragment_document_details) {

    @Inject
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory
    @Inject
    lateinit var mapper: DocumentDetailsMapper
    @Inject
    lateinit var documentDetailsCommon: DocumentDetailsCommon

    /**
     * Recreated on every onViewCreated, so each new view starts with an empty previous model and
     * gets every field applied once.
     */
    private lateinit var modelWatcher: ModelWatcher<DocumentDetailsUiState>

    /**
     * The producer lambda runs only when the view model is first created for this fragment. It
     * reads the "document" parcelable from the arguments and passes it unchanged to the injected
     * factory.
     */
    override val viewModel: RequisiteCreationViewModel by viewModels {
        val signDocument = requireArguments().getParcelable<SignDocument>("document")
        ViewModelFactory { viewModelFactory.create(signDocument) }
    }

    private val viewBinding: FragmentDocumentDetailsBinding by viewBinding(FragmentDocumentDetailsBinding::bind)

    /**
     * Lives as a fragment field, so it outlives individual views. The agent delegate reads the
     * list's measured width lazily at bind time. The signed-document delegate forwards its click
     * to onDownloadClicked.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        documentTitleDelegate(),
        documentInfoRowDelegate(),
        documentAgentDelegate { viewBinding.rvDocumentDetails.measuredWidth },
        documentRejectedInfoDelegate(),
        signedDocumentDelegate { viewModel.onDownloadClicked() },
        downloadProgressDelegate(),
    )

    override fun getMviStore(): RequisiteCreationViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same "DocumentDetails" key is registered on two managers. A result set through the
        // activity's manager triggers onRefresh. A result set through this fragment's parent
        // manager triggers onDocumentUpdated. Which one runs depends on where the opened screen
        // posts its result.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "DocumentDetails",
            this
        ) { _, _ -> viewModel.onRefresh() }

        setFragmentResultListener("DocumentDetails") { _, _ ->
            viewModel.onDocumentUpdated()
        }

        // The key matches the request key passed in the SimpleSignConfirmation bundle, so that
        // screen's result comes back here.
        setFragmentResultListener("DOCUMENT_SIMPLE_SIGN_CONFIRMATION_NEED_REFRESH_KEY") { _, _ ->
            viewModel.onSimpleSignConfirmed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.btnDocumentDetailsReject.setOnSafeClickListener(viewModel::onRejectDocumentClicked)
        viewBinding.btnDocumentDetailsSign.setOnSafeClickListener(viewModel::onSignDocumentClicked)
        viewBinding.srlDocumentDetails.setOnRefreshListener(viewModel::onRefresh)
        with(viewBinding.toolbarDocumentDetails) {
            setNavigationIcon(R.drawable.ic_back)
            setTitle(R.string.documents_title)
            // Pops up to and including this destination, leaving the details screen.
            setNavigationOnClickListener { popBackStackInclusive(R.id.documentDetailsFragment) }
        }
        with(viewBinding.rvDocumentDetails) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DocumentDetailsFragment.adapter
            // The decorations receive a function reference rather than a list, so they always read
            // the adapter's current items.
            addItemDecoration(SpacingItemDecoration(this@DocumentDetailsFragment.adapter::getItems))
            // Dividers are drawn only for DocumentInfoRowItem entries.
            addItemDecoration(
                RowDividerItemDecoration(
                    drawable = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_document_details_row_divider
                    )!!,
                    adapterItems = this@DocumentDetailsFragment.adapter::getItems,
                    onDecorationShowCondition = { item -> item is DocumentInfoRowItem }
                )
            )
        }
        // Each watch block runs only when its field changes between consecutive UI states, so
        // unchanged lists are not resubmitted.
        modelWatcher = com.badoo.mvicore.modelWatcher<DocumentDetailsUiState> {
            watch(DocumentDetailsUiState::items) { adapter.items = it }
            watch(DocumentDetailsUiState::isRefreshing) { viewBinding.srlDocumentDetails.isRefreshing = it }
            // Swipe-to-refresh is disabled while a load is in progress.
            watch(DocumentDetailsUiState::isLoading) { viewBinding.srlDocumentDetails.isEnabled = !it }
            // The isProcessing field here is true during a download or while processing, because
            // of how buildUiState fills it.
            watch(DocumentDetailsUiState::isProcessing) { viewBinding.btnDocumentDetailsReject.isEnabled = !it }
            // NONE hides the button, SIGNING shows it with a loading indicator, and ACTIVE shows
            // it without one.
            watch(DocumentDetailsUiState::signButtonState) { state ->
                viewBinding.btnDocumentDetailsSign.isVisible =
                    state != DocumentDetailsUiState.SignButtonState.NONE
                viewBinding.btnDocumentDetailsSign.isLoading =
                    state == DocumentDetailsUiState.SignButtonState.SIGNING
            }
            watch(DocumentDetailsUiState::isRejectButtonVisible) { viewBinding.btnDocumentDetailsReject.isVisible = it }
        }
        // Both the state and effect streams are tied to the view lifecycle, so nothing is
        // delivered after the view is destroyed.
        viewModel.observe(
            viewLifecycleOwner,
            { state -> modelWatcher(mapper.buildUiState(state)) },
            ::handleSideEffect
        )
    }

    override fun onDestroyView() {
        // Detaches the long-lived adapter so it does not keep a reference to the destroyed
        // RecyclerView.
        viewBinding.rvDocumentDetails.adapter = null
        super.onDestroyView()
    }

    /**
     * Builds the rows in a fixed order: title, info rows, rejection notes, the signed-document
     * row, then download progress rows. It also derives both button states from the user's own
     * signature.
     */
    private fun DocumentDetailsMapper.buildUiState(state: DocumentDetailsState): DocumentDetailsUiState {
        val document = state.document
        // Looks up the current user's signature. It is null when the user has no signature on this
        // document, which hides both buttons.
        val signature = document.findSignatureByUserId(state.userId)
        val items = buildList {
            add(TitleItem(document.title.toStringResource()))
            addAll(buildList {
                add(
                    DocumentInfoRowItem(
                        R.string.document_details_creation_date.toStringResource(),
                        document.createdAt.toFormattedString(DateConversion.DISPLAY_DATE)
                    )
                )
                // The type row is added only when a document type exists. The agent is added as
                // its own list item.
                document.documentType?.let { documentType ->
                    add(DocumentInfoRowItem(R.string.document_details_document_type.toStringResource(), documentType))
                }
                document.agent?.let { agent -> add(agent) }
                // Added only when the user's signature exists and has a signing date.
                document.findSignatureByUserId(state.userId)?.signedAt?.let { signedAt ->
                    add(
                        DocumentInfoRowItem(
                            R.string.document_details_signed_by_me.toStringResource(),
                            signedAt.toFormattedString(DateConversion.DISPLAY_DATE)
                        )
                    )
                }
                // Uses the first manager signature that has a signing date. Later ones are
                // ignored.
                document.managerSignatures.firstOrNull { it.signedAt != null }?.signedAt?.let { signedAt ->
                    add(
                        DocumentInfoRowItem(
                            R.string.document_details_signed_by_company.toStringResource(),
                            signedAt.toFormattedString(DateConversion.DISPLAY_DATE)
                        )
                    )
                }
            })
            // orEmpty turns a missing signature or missing reason into an empty string, so the
            // rejection note is skipped.
            val ownRejectReason = document.findSignatureByUserId(state.userId)?.rejectReason.orEmpty()
            if (ownRejectReason.isNotEmpty()) {
                add(
                    DocumentRejectedInfo(
                        StringResource.IntResource(R.string.document_rejected_by_user),
                        ownRejectReason
                    )
                )
            }
            // Takes the reason from the first manager signature whose reason is non-empty.
            val companyRejectReason =
                document.managerSignatures.firstOrNull { it.rejectReason.isNotEmpty() }?.rejectReason.orEmpty()
            if (companyRejectReason.isNotEmpty()) {
                add(
                    DocumentRejectedInfo(
                        StringResource.IntResource(R.string.document_rejected_by_company),
                        companyRejectReason
                    )
                )
            }
            if (document.findSignatureByUserId(state.userId)?.status == SigningStatus.SIGNED) {
                // The flag passed in is false while a download runs.
                add(SignedDocumentItem(!state.isDownloading))
            }
            // Each download entry is destructured into a name and a progress value, giving one
            // progress row per entry.
            addAll(state.downloads.map { (name, progress) -> DownloadProgressItem(name, progress) })
        }
        // Example: if not processing and the status is IN_PROGRESS (or isSigning is set), the
        // result is SIGNING. If not processing, canSign is true and the status is UNSIGNED, the
        // result is ACTIVE. Whenever isProcessing is true, the result is NONE.
        val signButtonState = when {
            !state.isProcessing && (signature?.status == SigningStatus.IN_PROGRESS || state.isSigning) ->
                DocumentDetailsUiState.SignButtonState.SIGNING
            !state.isProcessing && signature != null &&
                signature.abilities?.canSign == true &&
                signature.status == SigningStatus.UNSIGNED ->
                DocumentDetailsUiState.SignButtonState.ACTIVE
            else -> DocumentDetailsUiState.SignButtonState.NONE
        }
        // Example: not processing, canSign true, status UNSIGNED and not signing gives a visible
        // button. The same state with isSigning true hides it, so reject and the signing spinner
        // never show together.
        val isRejectButtonVisible = !state.isProcessing && signature != null &&
            signature.abilities?.canSign == true &&
            signature.status != SigningStatus.IN_PROGRESS && !state.isSigning
        // The fourth value is isDownloading OR isProcessing. It disables the reject button while
        // either is true.
        return DocumentDetailsUiState(
            items,
            state.isRefreshing,
            state.isLoading,
            state.isDownloading || state.isProcessing,
            signButtonState,
            isRejectButtonVisible
        )
    }

    /**
     * Maps each effect to a single UI action, either navigating, showing a dialog or showing a
     * message.
     */
    private fun handleSideEffect(modelEffect: DocumentDetailsEffect) {
        when (modelEffect) {
            is DocumentDetailsEffect.ShowError -> documentDetailsCommon.showErrorDialog(
                requestTitleStringResId = R.string.document_details_error_title,
                requestMessageStringResId = R.string.document_details_error_message,
                documentErrorAction = viewModel::onReissueClicked,
            )

            is DocumentDetailsEffect.NavigateToDocuments -> {
                // Pops the details screen, then the groups screen, then the documents screen, each
                // including that destination, in this order.
                popBackStackInclusive(R.id.documentDetailsFragment)
                popBackStackInclusive(R.id.documentGroupsFragment)
                popBackStackInclusive(R.id.documentsFragment)
            }

            is DocumentDetailsEffect.CopySigns -> navigateToCopySigns(modelEffect.keys)
            is DocumentDetailsEffect.Close -> documentDetailsCommon.close()
            is DocumentDetailsEffect.ShowIdentificationStatus -> navigateToIdentificationStatus(modelEffect.state)
            is DocumentDetailsEffect.RejectDocument -> {
                // Passes "DocumentDetails" as the request id so the reject screen's result reaches
                // the listeners registered in onCreate.
                navController.navigateSafe(
                    R.id.action_documentDetailsFragment_to_documentRejectFragment,
                    bundleOf(
                        "requestId" to "DocumentDetails",
                        "document" to modelEffect.document
                    )
                )
            }

            is DocumentDetailsEffect.UserIdentification -> navigateToUserIdentification()
            is DocumentDetailsEffect.ShowAlertDialog -> {
                // The dialog's action reloads the model through onReloadModelClicked.
                documentDetailsCommon.showAlertDialog(this) { viewModel.onReloadModelClicked() }
            }

            is DocumentDetailsEffect.SignConfirmation -> navController.navigateSafe(
                R.id.action_documentDetailsFragment_to_signConfirmationFragment,
                bundleOf("requestId" to "DocumentDetails"),
            )

            is DocumentDetailsEffect.NoAstralSignature -> navController.navigateSafe(
                R.id.action_documentDetailsFragment_to_noAstralSignatureFragment
            )

            is DocumentDetailsEffect.SimpleSignConfirmation -> navController.navigateSafe(
                R.id.action_documentDetailsFragment_to_simpleSignConfirmationFragment,
                bundleOf(
                    "SIMPLE_SIGN_CONFIRMATION_SIGNATURE_ID_KEY" to modelEffect.document,
                    "SIMPLE_SIGN_CONFIRMATION_REQUEST_KEY_ARG_KEY" to
                        "DOCUMENT_SIMPLE_SIGN_CONFIRMATION_NEED_REFRESH_KEY",
                ),
            )

            is DocumentDetailsEffect.DocumentSigned -> {
                // Shown on the activity, so the message does not depend on this fragment's view.
                requireActivity().showMessage(
                    text = getString(R.string.document_details_document_signed),
                    info = true
                )
            }
        }
    }

    /**
     * The keys list is passed to the copy-signs dialog as an array under "keys".
     */
    override fun navigateToCopySigns(keys: List<SignKeyInfo>) {
        navController.navigateSafe(
            R.id.action_documentDetailsFragment_to_copySignsDialogFragment,
            bundleOf("keys" to keys.toTypedArray())
        )
    }

    /**
     * The request key is the text "requestKey:" followed by this class's fully qualified name.
     */
    override fun navigateToIdentificationStatus(identificationState: IdentificationState) {
        navController.navigateSafe(
            R.id.action_documentDetailsFragment_to_identification_status_graph,
            bundleOf(
                "requestKey" to "requestKey:" + DocumentDetailsFragment::class.java.name,
                "state" to identificationState
            )
        )
    }

    /**
     * Opens the user identification flow without arguments.
     */
    override fun navigateToUserIdentification() {
        navController.navigateSafe(R.id.action_documentDetailsFragment_to_user_identification_flow)
    }
}
