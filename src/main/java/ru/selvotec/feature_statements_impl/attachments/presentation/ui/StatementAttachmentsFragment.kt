/*
 * Shows a statement's attachments in a list and opens a tapped attachment in an external viewer
 * app. The view model is built from the "statement" argument through the injected factory. Its
 * states pass through produceState into an AttachmentsModel, which a ModelWatcher compares field
 * by field, pushing items into the adapter and toggling the progress layout. Item clicks go back
 * to the view model, which can emit an OpenFile side effect that handleSideEffect turns into an
 * ACTION_VIEW intent.
 */
package ru.selvotec.feature_statements_impl.attachments.presentation.ui

import adapter.attachmentAdapterDelegate
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.DiffItemCallback
import common.LambdaViewModelFactory as ViewModelFactory
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import diff.DiffItem
import item.AttachmentItem
import mapper.StatementAttachmentsMapper
import org.orbitmvi.orbit.viewmodel.observe
import presentation.AttachmentsModel
import presentation.BaseOrbitFragment
import ru.selvotec.feature_statements_impl.attachments.presentation.mvi.AttachmentsState
import ru.selvotec.feature_statements_impl.attachments.presentation.mvi.RequisiteCreationViewModel
import ru.selvotec.feature_statements_impl.attachments.presentation.mvi.StatementAttachmentsEffect
import ru.selvotec.feature_statements_impl.databinding.FragmentStatementAttachmentsBinding
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import javax.inject.Inject

internal class StatementAttachmentsFragment : BaseOrbitFragment(R.layout.fragment_statement_attachments) {

    @Inject
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory

    @Inject
    lateinit var mapper: StatementAttachmentsMapper

    /**
     * The lambda runs lazily on the first viewModel access and reads the "statement" parcelable
     * from the arguments, so the fragment must be created with that argument set. A missing value
     * reaches the factory's create as null.
     */
    private val viewModel by viewModels<RequisiteCreationViewModel> {
        val statement = requireArguments().getParcelable<StatementModel>("statement")
        ViewModelFactory { viewModelFactory.create(statement) }
    }
    private val viewBinding: FragmentStatementAttachmentsBinding by viewBinding(FragmentStatementAttachmentsBinding::bind)

    /**
     * The adapter is a fragment field, so it outlives each view; every click on an attachment item
     * is forwarded to the view model.
     */
    private val adapter: AsyncListDifferDelegationAdapter<DiffItem> =
        AsyncListDifferDelegationAdapter(
            DiffItemCallback,
            attachmentAdapterDelegate { viewModel.onAttachmentClick(it) }
        )

    /**
     * Assigned in onViewCreated and read by the state callback to render each new state.
     */
    private lateinit var modelWatcher: ModelWatcher<AttachmentsModel>

    override val presenter: RequisiteCreationViewModel
        get() = viewModel

    private fun handleSideEffect(effect: StatementAttachmentsEffect) {
        when (effect) {
            is StatementAttachmentsEffect.OpenFile -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // Without this flag the receiving app could not read the content URI, because the
                // file is exposed only through FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "cards.baranka" + getString(R.string.fileprovider),
                    effect.file
                )
                val fileExtension = effect.file.extension
                val mimeType =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: "*/*"
                intent.setDataAndType(uri, mimeType)

                // startActivity throws when no app handles the intent, so catching it keeps the
                // screen from crashing.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app can view this file type.
                }
            }
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            // The pull-to-refresh gesture is switched off on this screen.
            srlStatementAttachments.isEnabled = false
            tStatementAttachments.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
            with(rvStatementAttachments) {
                val manager = LinearLayoutManager(requireContext())
                adapter = this@StatementAttachmentsFragment.adapter
                layoutManager = manager
            }
        }

        viewModel.observe(
            lifecycleOwner = viewLifecycleOwner,
            state = { state ->
                val watcher = modelWatcher
                // The mapper has to be injected before any state is rendered.
                if (!::mapper.isInitialized) {
                    throw UninitializedPropertyAccessException("lateinit property mapper has not been initialized")
                }
                watcher.update(produceState(state))
            },
            sideEffect = ::handleSideEffect,
        )

        // Each watch callback runs only when its property differs from the previous model, so an
        // unchanged list is not resubmitted to the adapter.
        modelWatcher = modelWatcher<AttachmentsModel> {
            watch(AttachmentsModel::attachments) { adapter.items = it }
            watch(AttachmentsModel::isReadOnly) {
                // The progress overlay is visible exactly while the state is read-only.
                viewBinding.layoutStatementAttachmentsProgress.root.isVisible = it
            }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the old RecyclerView be released, because the adapter field
        // stays with the fragment.
        viewBinding.rvStatementAttachments.adapter = null
        super.onDestroyView()
    }

    /**
     * Each item's allowRemove is the inverse of isReadOnly. For example, two attachments with
     * isReadOnly false give two items, both removable.
     */
    private fun produceState(state: AttachmentsState) = with(state) {
        AttachmentsModel(
            attachments = attachments.map { item ->
                AttachmentItem(
                    id = item.id,
                    name = item.name,
                    allowRemove = !isReadOnly,
                )
            },
            isReadOnly = isReadOnly,
        )
    }
}
