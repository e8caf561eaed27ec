/*
 * Lets the user refuse their signature on a document with a typed reason. DocumentRejectViewModel
 * holds the reason, a sending flag and the server's message. The fragment feeds it text changes
 * and clicks and renders the button and field error from its state. On the Unit side effect, it
 * sets an empty fragment result under the requestId argument and navigates up. Sending finds the
 * signed-in user's signature in the document and passes its id, with the trimmed reason, to
 * SigningRepository.reject.
 */
package ru.selvotec.feature_documents_impl.documents.presentation.reject

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import common.LambdaViewModelFactory
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import org.orbitmvi.orbit.viewmodel.observe
import result.Result
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_statements_impl.databinding.FragmentStatementRejectionBinding
import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.ControlState
import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.setState
import signing.SigningRepository

/** The refusal's reason typed so far, whether it is being sent, and the server's refusal of it. */
data class DocumentRejectState(val reason: String = "", val isSending: Boolean = false, val error: String? = null)

/**
 * The user refuses to sign [document] (their signature), saying why: `POST api/v1/signatures/<id>/reject`
 * `{"reject_reason"}`; then the screen that opened this one hears of it under its request key.
 */
class DocumentRejectViewModel(private val document: SignDocument, private val repository: SigningRepository) :
    ViewModel(), ContainerHost<DocumentRejectState, Unit> {

    fun interface Factory {
        fun create(document: SignDocument): DocumentRejectViewModel
    }

    override val container: Container<DocumentRejectState, Unit> = container(DocumentRejectState())

    /**
     * Every edit clears error, so a failed send's message goes away once the user types.
     */
    fun onReasonChanged(reason: String) = intent { reduce { state.copy(reason = reason, error = null) } }

    fun onRejectClick() = intent {
        // Nothing is sent for a blank reason, or when isSending is already set by an earlier tap.
        if (state.reason.isBlank() || state.isSending) return@intent
        reduce { state.copy(isSending = true) }
        val userId = (repository.userId() as? Result.Success)?.data
        val signature = userId?.let { document.findSignatureByUserId(it) }
        // If the user id cannot be read or the document holds no signature for that user, result
        // stays null and falls to the failure branch without a request.
        val result = signature?.let { repository.reject(it.id, state.reason.trim()) }
        if (result is Result.Success) {
            reduce { state.copy(isSending = false) }
            postSideEffect(Unit)
        } else {
            // Only a ValidationFailure's title is kept; any other failure, or a null result,
            // stores an empty string, which the fragment shows as R.string.error_server.
            val message = ((result as? Result.Failure)?.error as? apiresult.ApiResult.ValidationFailure)?.model?.title
            reduce { state.copy(isSending = false, error = message ?: "") }
        }
    }
}

/** The refusal of a document's signature with its reason (destination documentRejectFragment, args requestId, document). */
class DocumentRejectFragment : Fragment(R.layout.fragment_statement_rejection) {

    /**
     * Must be set before viewModel is first read; onAttach calls inject only when the application
     * is a WalletApp.
     */
    lateinit var viewModelFactory: DocumentRejectViewModel.Factory

    private val viewModel by viewModels<DocumentRejectViewModel> {
        // requireNotNull throws IllegalArgumentException when the document argument is absent.
        LambdaViewModelFactory { viewModelFactory.create(requireNotNull(requireArguments().getParcelable<SignDocument>("document"))) }
    }
    private val binding by viewBinding(FragmentStatementRejectionBinding::bind)

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.etStatementRejectionReason.doAfterTextChanged { viewModel.onReasonChanged(it?.toString().orEmpty()) }
        binding.btnStatementRejection.setOnClickListener { viewModel.onRejectClick() }
        // LOADING wins over ENABLED while sending; a null error hides the field error, and an
        // empty one shows the generic server text.
        viewModel.observe(viewLifecycleOwner, state = { state ->
            binding.btnStatementRejection.setState(
                when {
                    state.isSending -> ControlState.LOADING
                    state.reason.isNotBlank() -> ControlState.ENABLED
                    else -> ControlState.DISABLED
                }
            )
            binding.tilStatementRejectionReason.error = state.error?.ifEmpty { getString(R.string.error_server) }
        }, sideEffect = {
            setFragmentResult(requireArguments().getString("requestId").orEmpty(), Bundle.EMPTY)
            findNavController().navigateUp()
        })
    }
}
