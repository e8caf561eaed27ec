/*
 * Shows one statement as a single RecyclerView list, with OK and cancel buttons, loading
 * indicators and swipe-to-refresh, all driven by StatementDetailsViewModel. Each emitted state is
 * mapped inside observeState into a StatementDetailsUiModel: the list items, the two button
 * states, the loading state and whether refresh is allowed. A ModelWatcher then pushes only the
 * changed fields to the adapter and views. Side effects from the view model become navigation, a
 * file picker or a snackbar. Results from child screens, and files the user picks, are sent back
 * to the view model, which then refreshes or adds attachments.
 */
package ru.selvotec.feature_statements_impl.statements.presentation.details.ui

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.snackbar.Snackbar
import base.DiffItemCallback
import common.LambdaViewModelFactory as ViewModelFactory
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DiffAdapter
import dimens.dp
import extensions.format
import extensions.setSafeOnClickListener
import java.io.File
import javax.inject.Inject
import logging.Logger
import com.badoo.mvicore.ModelWatcher
import mvi.observeState
import navigation.navigateSafe as safeNavigate
import progress.ProgressItem
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_utils.resolve
import ru.selvotec.feature_statements_impl.databinding.FragmentStatementDetailsBinding
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel
import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.ControlState
import ru.selvotec.feature_statements_impl.statements.presentation.details.mvi.StatementDetailsEffect
import ru.selvotec.feature_statements_impl.statements.presentation.details.mvi.StatementDetailsViewModel
import statementdelegates.addAttachmentDelegate
import statementdelegates.approvalDelegate
import statementdelegates.attachmentCountDelegate
import statementdelegates.attachmentDelegate
import statementdelegates.buttonDelegate
import statementdelegates.controlDelegate
import statementdelegates.itemDelegate
import statementdelegates.linkDelegate
import statementdelegates.signDelegate
import statementdelegates.statementDelegate
import statementdelegates.widthDelegate
import statementdetails.BaseFragment
import statementdetails.StatementDetailsUiModel
import statementdetails.StatementMapper
import statementitems.AddAttachmentItem
import statementitems.AttachmentButtonItem
import statementitems.AttachmentCountItem
import statementitems.AttachmentInfo
import statementitems.AttachmentItem
import statementitems.AttachmentsHeaderItem
import statementitems.FieldItem
import statementitems.ReceivedItem
import statementitems.RejectItem
import statementitems.StatementStatusItem
import statementitems.StatementTitleItem

/**
 * The injected viewModelFactory and mapper must be set before the view model is first created and
 * before the first state is rendered, because both are read lazily from those paths.
 */
internal class StatementDetailsFragment :
    BaseFragment(R.layout.fragment_statement_details) {

    @Inject
    lateinit var viewModelFactory: StatementDetailsViewModel.Factory

    /**
     * The factory block runs only on first access, so the statement argument is read from the
     * arguments bundle then, and the view model is built around that one statement for its whole
     * lifetime.
     */
    override val viewModel by viewModels<StatementDetailsViewModel> {
        val statement = requireArguments().getParcelable<StatementModel>(KEY_ARG_STATEMENT)
        ViewModelFactory { viewModelFactory.create(statement) }
    }
    /**
     * Binds the fragment_statement_details views; it is read from every state render, watcher
     * callback and item decoration call.
     */
    private val viewBinding by viewBinding(FragmentStatementDetailsBinding::bind)

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires. Multiple selections arrive in clipData and a single pick
     * in data. If both are missing or the result has no data, nothing is read. Each URI that
     * readAttachment can resolve is handed to the view model separately.
     */
    private val attachmentPicker = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.let { data ->
            data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                ?: listOfNotNull(data.data)
        }?.forEach { uri -> readAttachment(uri)?.let(viewModel::onAttachmentPicked) }
    }

    /**
     * Gets the display name and size from the first row of the content resolver query. The MIME
     * type comes from the resolver for content URIs and from the file extension otherwise. Returns
     * null when the query gives no cursor, so the picker callback skips that URI.
     */
    private fun readAttachment(
        uri: Uri
    ) = requireActivity().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        // The query for a single URI is expected to return one row, so only the first row is read.
        cursor.moveToFirst()
        val name = cursor.getString(nameIndex)
        val size = cursor.getLong(sizeIndex)
        Logger.e("size: $size name: $name URI: $uri ${uri.hashCode()}")
        // For content URIs the provider knows the type. Any other scheme, such as file, falls back
        // to guessing from the path's extension, which gives null for an unknown extension.
        val fileMimeType = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            requireContext().contentResolver.getType(uri)
        } else {
            uri.path?.let {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(it)).toString())
                )
            }
        }
        AttachmentInfo(size, uri, name, fileMimeType)
    }

    /**
     * The adapter is kept on the fragment, not the view, so it outlives each view. Each delegate
     * renders one item type, and the click delegates forward straight to the view model. The width
     * delegate reads the list's measured width when it is called, not when the adapter is built.
     */
    private val adapter = DiffAdapter(
        DiffItemCallback,
        controlDelegate(),
        statementDelegate(),
        approvalDelegate(),
        signDelegate(),
        buttonDelegate(),
        widthDelegate { viewBinding.rvStatementDetails.measuredWidth },
        itemDelegate(),
        attachmentDelegate { viewModel.onAttachmentAction(it) },
        linkDelegate(),
        addAttachmentDelegate { viewModel.onAddAttachmentClick() },
        attachmentCountDelegate { viewModel.onOpenAttachmentsClick() }
    )

    /**
     * Built in onViewCreated; every state render goes through update, which fires only the watch
     * blocks whose field changed since the last model.
     */
    private lateinit var modelWatcher: ModelWatcher<StatementDetailsUiModel>

    @Inject
    lateinit var mapper: StatementMapper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        viewBinding.srlStatementDetails.setOnRefreshListener {
            viewModel.onRefresh()
        }

        observeState(
            viewModel,
            viewLifecycleOwner,
            state = { state ->
                val context = mapper.context
                val statement = state.statement
                val status = statement.status

                val commonItems = buildList {
                    // Item order is title, status, an optional rejection note, an optional
                    // received marker, the workplace field and then one field per substitution.
                    add(StatementTitleItem(statement.name))

                    add(StatementStatusItem(status))

                    // Takes the first rejected approval across all stages, in stage order. A
                    // missing or empty comment gives an empty string, and then no RejectItem is
                    // added.
                    val rejectComment = state.statement.approvalStages.flatMap { it.approvals }
                        .firstOrNull { it.status == StatementStatusModel.STATUS_REJECTED }
                        ?.let { rejectedApproval ->
                            rejectedApproval.approverComment?.takeUnless { it.isEmpty() }
                                ?.let { comment ->
                                    val approver = rejectedApproval.approver
                                    // Builds a short approver name: last name, then the first
                                    // character of the formatted first and middle names, each
                                    // followed by a dot. For example, Lastname, Firstname,
                                    // Middlename gives "Lastname F. M.", and a missing middle name
                                    // is simply left out.
                                    val name = approver?.let {
                                        val firstName =
                                            approver.firstName?.format()?.let { "${it.first()}." }
                                        val middleName =
                                            approver.middleName?.format()
                                                ?.let { "${it.first()}." }
                                        listOfNotNull(approver.lastName.format(), firstName, middleName)
                                            .joinToString(" ")
                                    }
                                    // If there is no approver, the note is just the comment.
                                    // Otherwise the name and comment go on separate lines.
                                    listOfNotNull(
                                        name,
                                        comment
                                    ).joinToString("\n")
                                }

                        } ?: ""
                    if (rejectComment.isNotEmpty()) {
                        add(RejectItem(rejectComment))
                    }
                    if (status == StatementStatusModel.STATUS_RECEIVED) {
                        add(ReceivedItem)
                    }
                    // The workplace value joins the author's position name and the agent name with
                    // ", ". FIELD_ID keeps it apart from the substitution fields, which use their
                    // own codes.
                    add(
                        FieldItem(
                            fieldId = FIELD_ID,
                            title = context.getString(R.string.statement_details_workplace_title),
                            value = listOf(
                                state.statement.author.position.name,
                                state.statement.agent.name
                            ).joinToString(
                                separator = ", "
                            )
                        )
                    )
                    // A null substitutions list adds no fields.
                    state.statement.substitutions.orEmpty().forEach {
                        add(
                            FieldItem(
                                fieldId = it.code,
                                title = it.title,
                                value = it.value
                            )
                        )
                    }
                }

                val attachmentItems = buildList {
                    val attachments = state.attachments
                    val attachmentErrors = state.attachmentErrors
                    // The editable attachment block appears only for received or processing
                    // statements. Every other status shows at most a count item that opens the
                    // attachments screen.
                    when (status) {
                        StatementStatusModel.STATUS_RECEIVED,
                        StatementStatusModel.STATUS_PROCESSING -> {
                            val attachmentSettings = statement.attachmentSettings
                            // The whole block is hidden while the state is loading or when
                            // attachments are disabled or their settings are missing.
                            if (attachmentSettings?.areAttachmentsEnabled == true
                                && !state.isLoading
                            ) {
                                add(AttachmentsHeaderItem(attachmentSettings.attachmentsDescription))
                                addAll(attachments.map {
                                    AttachmentItem(
                                        id = it.id,
                                        name = it.name,
                                        size = it.fileSize?.let {
                                            // Sizes are shown in a locale-aware form such as "1.2
                                            // MB"; a null size shows as an empty string.
                                            Formatter.formatFileSize(
                                                context,
                                                it.toLong()
                                            )
                                        }.orEmpty(),
                                        isError = false,
                                        canDelete = !state.isRefreshing && it.abilities?.canDelete == true
                                    )
                                })
                                // Uploads that failed come after the successful attachments,
                                // marked as errors and keeping their URI.
                                addAll(attachmentErrors.map {
                                    AttachmentItem(
                                        id = it.id,
                                        name = it.name,
                                        size = Formatter.formatFileSize(context, it.size),
                                        uri = it.uri,
                                        isError = true
                                    )
                                })
                                // Failed uploads count toward the limit. With 2 attachments, 1
                                // error and a maximum of 3, 3 < 3 is false, so adding is off. A
                                // null maximum becomes 0, so adding is never allowed.
                                val canAddMore =
                                    attachments.size + attachmentErrors.size < (attachmentSettings.attachmentsMaxCount
                                        ?: 0)
                                if (attachments.isNotEmpty() && !canAddMore) {
                                    add(AddAttachmentItem)
                                }
                                // The add button is always shown in this block, but it is enabled
                                // only when the form is not loading, no refresh is running and the
                                // limit is not reached.
                                add(
                                    AttachmentButtonItem(
                                        isEnabled = state.isFormLoading != true && !state.isRefreshing
                                                && canAddMore
                                    )
                                )
                            }
                        }

                        else -> {
                            if (attachments.isNotEmpty()) {
                                add(AttachmentCountItem(attachments.size.toString()))
                            }
                        }
                    }
                }

                val progressItems = state.progress.map {
                    ProgressItem(
                        title = it.first,
                        state = it.second
                    )
                }

                val diffItems = buildList {
                    addAll(commonItems)
                    addAll(attachmentItems)
                    addAll(progressItems)
                }

                val currentApproval = state.currentApproval
                val canSign = state.canSign
                val signDocument = state.signDocument

                val okState = when {
                    // The checks go in order, and the first match wins. Any refresh or document
                    // load shows OK as loading before approval rights are checked.
                    state.isRefreshing || state.isDocumentLoading -> ControlState.LOADING
                    // && binds tighter than ||, so approval rights alone enable OK. Without them,
                    // OK is enabled only when there are attachments, nothing is waiting to be
                    // signed and no upload failed.
                    currentApproval?.abilities?.canApprove == true
                            || state.hasAttachments()
                            && !canSign
                            && state.attachmentErrors.isEmpty() -> ControlState.ENABLED

                    // If neither approving nor the attachment path applies and the screen is idle,
                    // OK is hidden; while signing is pending or errors exist, it is shown
                    // disabled.
                    !canSign && state.attachmentErrors.isEmpty() -> ControlState.HIDDEN
                    else -> ControlState.DISABLED
                }

                val cancelState = when {
                    // Cancel is actionable when the current user's signature can be signed, or
                    // when the current approval can be rejected.
                    signDocument?.findSignatureByUserId(state.userId)
                        ?.abilities
                        ?.canSign == true
                            || currentApproval?.abilities?.canReject == true -> {
                        // In that case cancel is enabled only with no refresh, no pending sign and
                        // no failed uploads; otherwise it is disabled.
                        if (state.isRefreshing
                            || canSign
                            || state.attachmentErrors.isNotEmpty()
                        ) {
                            if (!state.isRefreshing && !canSign && state.attachmentErrors.isEmpty()) {
                                ControlState.HIDDEN
                            } else {
                                ControlState.DISABLED
                            }
                        } else {
                            ControlState.ENABLED
                        }
                    }

                    else -> {
                        // Without those rights, cancel is hidden when idle and shown disabled
                        // while anything is in progress.
                        if (!state.isRefreshing && !canSign && state.attachmentErrors.isEmpty()) {
                            ControlState.HIDDEN
                        } else {
                            ControlState.DISABLED
                        }
                    }
                }

                val loadingState = when {
                    // Checked in priority order: a form load shows the full overlay, a pending
                    // sign shows the lighter indicator, and a background refresh shows the swipe
                    // spinner.
                    state.isFormLoading == true -> LoadingState.LOADING
                    state.canSign -> LoadingState.LIGHT_LOADING
                    state.isBackgroundRefresh -> LoadingState.REFRESHING
                    else -> LoadingState.LOADED
                }

                val showSwipeRefresh = !state.isRefreshing
                        && state.isFormLoading != true
                        && !state.isLoading
                        && state.attachmentErrors.isEmpty()
                        && !state.canSign

                modelWatcher.update(
                    StatementDetailsUiModel(
                        items = diffItems,
                        okState = okState,
                        cancelState = cancelState,
                        statementStatus = status,
                        loadingState = loadingState,
                        showSwipeRefresh = showSwipeRefresh
                    )
                )
            },
            sideEffect = ::handleSideEffect
        )

        modelWatcher = ModelWatcher.Builder<StatementDetailsUiModel>().apply {
            watch(StatementDetailsUiModel::items) {
                // Submits the list to the async differ, which works out item changes against the
                // previous list.
                adapter.items = it
            }
            watch(StatementDetailsUiModel::okState) {
                // Both buttons map their three states the same way: HIDDEN hides the button,
                // ENABLED enables it, and anything else, such as LOADING or DISABLED, shows it
                // disabled.
                viewBinding.btnStatementDetailsOk.isVisible = it != ControlState.HIDDEN
                viewBinding.btnStatementDetailsOk.isEnabled = it == ControlState.ENABLED
            }
            watch(StatementDetailsUiModel::cancelState) {
                viewBinding.btnStatementDetailsCancel.isVisible = it != ControlState.HIDDEN
                viewBinding.btnStatementDetailsCancel.isEnabled = it == ControlState.ENABLED
            }
            watch(StatementDetailsUiModel::statementStatus) {
                // A status change can change which items are present, so the decoration offsets
                // are computed again.
                viewBinding.rvStatementDetails.invalidateItemDecorations()
            }
            watch(StatementDetailsUiModel::loadingState) {
                // Only one of the three indicators can be active at a time, since each is compared
                // with a different LoadingState.
                viewBinding.layoutStatementDetailsProgress.root.isVisible = it == LoadingState.LOADING
                viewBinding.layoutStatementDetailsOverlaylessProgress.root.isVisible =
                    it == LoadingState.LIGHT_LOADING
                viewBinding.srlStatementDetails.isRefreshing = it == LoadingState.REFRESHING
            }
            watch(StatementDetailsUiModel::showSwipeRefresh) {
                viewBinding.srlStatementDetails.isEnabled = it
            }
        }.build()

        viewBinding.rvStatementDetails.adapter = adapter
        viewBinding.rvStatementDetails.layoutManager = LinearLayoutManager(requireContext())
        // Adds horizontal 16dp insets only around attachment rows and the add-attachment row, so a
        // run of attachments stacks without vertical gaps.
        viewBinding.rvStatementDetails.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // During layout changes a child may have no adapter position, so the view holder's
                // binding position is used as a fallback.
                val adapterPosition = (parent.getChildAdapterPosition(view)
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?: parent.getChildViewHolder(view).bindingAdapterPosition)
                // getOrNull keeps an invalid position from throwing; it just applies no offset.
                val currentItem = adapter.items.getOrNull(adapterPosition)

                // Attachments following another attachment get no top offset
                fun setOffsetsIfHave() {
                    // Only the first attachment of a run gets the 12dp top gap. Each following
                    // one, at position - 1 being an attachment, gets none.
                    if (adapter.items.getOrNull(adapterPosition - 1) is AttachmentItem) {
                        outRect.set(dp(16), 0, dp(16), 0)
                    } else {
                        outRect.set(dp(16), dp(12), dp(16), 0)
                    }
                }
                when (currentItem) {
                    is AddAttachmentItem -> {
                        outRect.set(dp(16), dp(12), dp(16), 0)
                    }

                    is AttachmentItem -> {
                        setOffsetsIfHave()
                    }

                    else -> Unit
                }
            }
        })

        // The safe click listener is used for both buttons, so taps go to the view model through
        // setSafeOnClickListener rather than directly.
        viewBinding.btnStatementDetailsCancel.setSafeOnClickListener {
            viewModel.onCancelClick()
        }
        viewBinding.btnStatementDetailsOk.setSafeOnClickListener {
            viewModel.onOkClick()
        }
    }

    override fun onDestroyView() {
        // The adapter lives with the fragment, so it is detached here to keep the destroyed view
        // from staying referenced after this point.
        viewBinding.rvStatementDetails.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(sideEffect: StatementDetailsEffect) {
        when (sideEffect) {
            is StatementDetailsEffect.NavigateToSign ->
                navController.safeNavigate(
                    R.id.action_statementDetailsFragment_to_signConfirmationFragment,
                    bundleOf(RESULT_REQUEST_KEY to REQUEST_KEY)
                )

            is StatementDetailsEffect.NavigateToNoAstralSignature ->
                navController.safeNavigate(
                    R.id.action_statementDetailsFragment_to_noAstralSignatureFragment
                )

            is StatementDetailsEffect.RejectStatement ->
                navController.safeNavigate(
                    R.id.action_statementDetailsFragment_to_statementRejectionFragment,
                    bundleOf(
                        KEY_ARG_STATEMENT_ID to sideEffect.statementId,
                        KEY_ARG_APPROVAL_ID to sideEffect.approvalId
                    )
                )

            is StatementDetailsEffect.RejectDocument ->
                navController.safeNavigate(
                    R.id.action_statementDetailsFragment_to_documentRejectFragment,
                    bundleOf(
                        RESULT_REQUEST_KEY to REQUEST_KEY,
                        KEY_ARG_DOCUMENT to sideEffect.document
                    )
                )

            is StatementDetailsEffect.PickAttachment -> {
                // Asks for any openable file type and allows multiple selection, which is why the
                // picker callback handles clipData.
                val intent =
                    Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                val chooserIntent =
                    Intent.createChooser(
                        intent,
                        getString(R.string.statement_details_attachments_title)
                    )

                // The chooser result goes through attachmentPicker, which reads each file and
                // passes it to the view model.
                attachmentPicker.launch(chooserIntent)
            }

            is StatementDetailsEffect.ShowMessage -> {
                // The message is resolved against the context before being shown, so the effect
                // can carry text in a form other than a plain string.
                Snackbar.make(
                    requireContext(),
                    viewBinding.root,
                    requireContext().resolve(sideEffect.message),
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            is StatementDetailsEffect.OpenAttachments -> {
                navController.safeNavigate(
                    R.id.action_statementDetailsFragment_to_attachmentsFragment,
                    bundleOf(
                        KEY_ARG_STATEMENT to sideEffect.statement
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listens for REQUEST_KEY results on the activity's fragment manager, tied to this
        // fragment's lifecycle, so results posted there also trigger a refresh.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            REQUEST_KEY,
            this
        ) { _, _ ->
            viewModel.onRefreshRequested()
        }

        // Every result listener ignores the bundle and only asks the view model to refresh.
        setFragmentResultListener(STATEMENT_REJECT_RESULT_KEY) { _, _ ->
            viewModel.onRefreshRequested()
        }

        // Listens for REQUEST_KEY on this fragment's parent fragment manager as well.
        setFragmentResultListener(REQUEST_KEY) { _, _ ->
            viewModel.onRefreshRequested()
        }
    }

    private companion object {
        /**
         * Used both to read this screen's incoming statement and to pass the statement to the
         * attachments screen.
         */
        const val KEY_ARG_STATEMENT = "statement"
        const val KEY_ARG_APPROVAL_ID = "approval_id"
        const val KEY_ARG_STATEMENT_ID = "statement_id"
        const val KEY_ARG_DOCUMENT = "document"
        const val RESULT_REQUEST_KEY = "requestId"
        /**
         * Sent to child screens as their result key, and listened for in onCreate.
         */
        const val REQUEST_KEY = "StatementDetails"
        const val STATEMENT_REJECT_RESULT_KEY = "STATEMENT_REJECT_RESULT_KEY"
        /**
         * Identifies the workplace field built in the state renderer, separate from the
         * substitution codes.
         */
        const val FIELD_ID = "WORKPLACE_FIELD_ID"
    }
}
