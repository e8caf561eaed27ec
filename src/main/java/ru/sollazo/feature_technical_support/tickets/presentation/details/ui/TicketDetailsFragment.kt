/*
 * Shows one support ticket as a chat: a list of messages grouped by day, an input field, file
 * attachments and toolbar actions. Each state from TicketDetailsViewModel is turned into a
 * TicketDetailsUiModel by mapState on a background dispatcher. The ModelWatcher then pushes only
 * the changed fields into the adapter, toolbar, buttons and badge. Taps, scrolls and text changes
 * go back to the view model. One-off effects from the view model drive navigation, fragment
 * results, the file picker, snackbars and scrolling in handleSideEffect.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.details.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import base.DiffItemCallback as ItemDiffCallback
import ru.selvotec.core.presentation.ViewModelFactory
import decoration.TicketDetailsDivider
import delegates.attachmentAdapterDelegate
import delegates.dateAdapterDelegate
import delegates.messagePartAdapterDelegate
import delegates.newMessagesDividerAdapterDelegate
import delegates.supportMessageAdapterDelegate
import delegates.userMessageAdapterDelegate
import dimens.dpToPx
import diff.DiffItem as AdapterItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messages.AttachmentItem
import messages.DateItem
import messages.MessagePartItem
import messages.NewMessagesDividerItem
import messages.SupportMessageItem
import messages.UserMessageItem
import attachments.AttachmentState
import com.badoo.mvicore.ModelWatcher
import navigation.navigateSafe
import org.orbitmvi.orbit.viewmodel.observe
import routing.Router as TicketDetailsRouter
import ru.sollazo.feature_technical_support.databinding.FragmentTicketDetailsBinding
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketMessageModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketStatus
import ru.sollazo.feature_technical_support.tickets.presentation.details.mvi.TicketDetailsEffect
import ru.sollazo.feature_technical_support.tickets.presentation.details.mvi.TicketDetailsState
import ru.sollazo.feature_technical_support.tickets.presentation.details.mvi.TicketDetailsViewModel
import ru.sollazo.feature_technical_support.tickets.presentation.details.ui.model.MessagePart
import ru.sollazo.feature_technical_support.tickets.presentation.details.domain.MessageStatus
import ru.selvotec.core.data.DateConversion
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_utils.plainStringResourceOf as rawString
import ru.selvotec.core_utils.stringResourceOf as resString
import extensions.getColorCompat
import extensions.setOnSingleClickListener
import views.showSnackbar
import utils.toFormattedString
import utils.toLocalZone
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.math.ceil
import kotlin.math.roundToLong

internal class TicketDetailsFragment : BaseSupportFragment(R.layout.fragment_ticket_details) {

    private val binding: FragmentTicketDetailsBinding by viewBinding(FragmentTicketDetailsBinding::bind)

    @Inject
    internal lateinit var viewModelFactory: TicketDetailsViewModel.Factory

    /**
     * The factory lambda runs only when the view model is first needed, so the injected
     * viewModelFactory must be set before viewModel is first read.
     */
    override val viewModel: TicketDetailsViewModel by viewModels {
        ViewModelFactory { viewModelFactory.create() }
    }

    /**
     * Must be assigned before the first state reaches the observe lambda in onViewCreated, because
     * that lambda calls it and reading an unset lateinit throws.
     */
    internal lateinit var modelWatcher: ModelWatcher<TicketDetailsUiModel>

    @Inject
    internal lateinit var router: TicketDetailsRouter

    /**
     * Supplies background drawables for message parts and decides where each attachment sits
     * within a group, so that text and files of one message look joined.
     */
    private val stateMapper: TicketDetailsStateMapper = TicketDetailsStateMapper()

    /**
     * Lives as long as the fragment, not the view. Link taps in every message delegate go to
     * openLink, and an attachment tap passes that attachment's id to viewModel.downloadAttachment.
     */
    private val adapter = AsyncListDifferDelegationAdapter<AdapterItem>(
        ItemDiffCallback,
        dateAdapterDelegate(),
        supportMessageAdapterDelegate(::openLink),
        userMessageAdapterDelegate(::openLink),
        messagePartAdapterDelegate(::openLink),
        attachmentAdapterDelegate({ attachmentId: String -> viewModel.downloadAttachment(attachmentId) }),
        newMessagesDividerAdapterDelegate(),
    )

    /**
     * Registered as a field initializer, so it is set up before the fragment is created, as the
     * Activity Result API requires. The picker's result is handed straight to the view model.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> viewModel.onFilePickerResult(result) }

    /**
     * Lazy because requireContext throws before the fragment is attached. It is first read after
     * the view exists, through the attachments watcher or the anchor's doOnLayout.
     */
    private val badgeDrawable: BadgeDrawable by lazy {
        BadgeDrawable.create(requireContext()).apply {
            backgroundColor = requireContext().getColorCompat(R.color.trueBlue)
            badgeTextColor = requireContext().getColorCompat(R.color.white)
            // Limits the badge text to two characters.
            maxCharacterCount = 2
            val padding = 8.dpToPx()
            horizontalOffset = padding
            verticalOffset = padding
        }
    }

    override val isBottomNavigationVisible: Boolean get() = false

    override fun onStart() {
        super.onStart()
        // Paired with onStop, which cancels the view model's updatesJob, so updates run only while
        // the screen is visible.
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.updatesJob?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listens on the activity's fragment manager, because the rate screen posts its result
        // there. Passing this as the lifecycle owner removes the listener when the fragment is
        // destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RATE_MANAGER_RATE_SENT_RESULT_KEY",
            this,
        ) { _, _ ->
            viewModel.onRateSent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The mapping runs on Dispatchers.Default, so building the list for long chats stays off
        // the main thread. The resulting model is then applied by modelWatcher.
        viewModel.observe(
            viewLifecycleOwner,
            state = { value ->
                modelWatcher(withContext(Dispatchers.Default) { mapState(value) })
            },
            sideEffect = ::handleSideEffect,
        )

        // Each registered block runs only when its field differs from the previous model, so an
        // unchanged list or title is not set again.
        modelWatcher = ModelWatcher.Builder<TicketDetailsUiModel>().apply {
            register(TicketDetailsUiModel::items) { adapter.items = it }
            register(TicketDetailsUiModel::title) { binding.tbTicketDetails.title = it }
            register(TicketDetailsUiModel::subtitle) { binding.tbTicketDetails.subtitle = it }
            register(TicketDetailsUiModel::isSendEnabled) { binding.btnTicketDetailsSendMessage.isEnabled = it }
            // The input field's enabled state follows isCloseAvailable, and the attach icon below
            // follows isRateAvailable. mapState sets both from the same check, that the ticket is
            // not CLOSED.
            register(TicketDetailsUiModel::isCloseAvailable) { binding.etTicketDetails.isEnabled = it }
            register(TicketDetailsUiModel::loadingState) {
                binding.layoutTicketDetailsProgress.root.isVisible = it == LoadingState.LOADING
            }
            register(TicketDetailsUiModel::isRateAvailable) { binding.ivTicketDetailsAttachFile.isEnabled = it }
            register(TicketDetailsUiModel::attachmentsCount) {
                // With a count of zero the badge is hidden instead of showing 0.
                badgeDrawable.number = it
                badgeDrawable.setVisible(it > 0)
            }
        }.build()

        with(binding) {
            // Tied to the view lifecycle, so the callback is dropped when the view is destroyed.
            // The system back press and the toolbar arrow both go to viewModel.onBackPressed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                viewModel.onBackPressed()
            }

            tbTicketDetails.apply {
                setNavigationOnClickListener {
                    viewModel.onBackPressed()
                }

                setOnMenuItemClickListener {
                    viewModel.onMenuItemClick(it.itemId)
                    // Returning true marks every menu click as handled. The view model decides
                    // what each item id does.
                    true
                }
            }

            ivTicketDetailsAttachFile.setOnSingleClickListener {
                viewModel.onAttachClick()
            }
            // The badge needs the anchor's measured bounds to place itself, so it is attached only
            // after the icon has been laid out.
            ivTicketDetailsAttachFile.doOnLayout { anchor ->
                BadgeUtils.attachBadgeDrawable(badgeDrawable, anchor)
            }

            etTicketDetails.doAfterTextChanged { text ->
                viewModel.onMessageChanged(text.toString())
            }
            btnTicketDetailsSendMessage.setOnSingleClickListener { viewModel.onSendClick() }

            val linearLayoutManager = LinearLayoutManager(requireContext()).apply {
                // Items fill from the bottom, so a short chat sits above the input and the newest
                // message starts in view.
                stackFromEnd = true
            }
            rvTicketDetails.layoutManager = linearLayoutManager
            rvTicketDetails.adapter = adapter
            rvTicketDetails.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Items are sorted oldest first, so position 0 is the oldest loaded entry.
                    // This check runs on every scroll callback while that item is visible, so
                    // loadNextPage can be called many times during one gesture.
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        viewModel.loadNextPage()
                    }
                }
            })
            rvTicketDetails.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Reports the last visible adapter position only when scrolling stops. The
                        // position counts date rows, dividers and attachment rows as well as
                        // message bubbles.
                        viewModel.onMessagesViewed(linearLayoutManager.findLastVisibleItemPosition())
                    }
                }
            })
            // The predicate chooses which items get this drawable: here date headers, and in the
            // second decoration the new-messages divider. adapter::getItems is read at draw time,
            // so the decoration always matches the current list.
            rvTicketDetails.addItemDecoration(
                TicketDetailsDivider(
                    requireNotNull(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.bg_chat_divider_8,
                        ),
                    ),
                    adapter::getItems,
                ) { item -> item is DateItem },
            )
            rvTicketDetails.addItemDecoration(
                TicketDetailsDivider(
                    requireNotNull(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.divider_technical_support,
                        ),
                    ),
                    adapter::getItems,
                ) { item -> item is NewMessagesDividerItem },
            )
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to let go of the old RecyclerView
        // when the view is torn down.
        binding.rvTicketDetails.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(sideEffect: TicketDetailsEffect) {
        when (sideEffect) {
            is TicketDetailsEffect.TicketUpdated -> {
                // Hands the updated ticket back to the previous screen through the activity's
                // fragment manager before leaving.
                requireActivity().supportFragmentManager.setFragmentResult(
                    "TICKET_UPDATE_RESULT_KEY",
                    bundleOf("TICKET_UPDATE_RESULT_KEY" to sideEffect.ticket),
                )
                navController.popBackStack()
            }
            is TicketDetailsEffect.InputCleared -> {
                // The list is scrolled only after the next layout pass, since clearing the text
                // can change the input's height. The listener removes itself, so it runs once per
                // InputCleared. If the view is already gone, nothing is scheduled.
                binding.etTicketDetails.text.clear()
                view?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        binding.rvTicketDetails.scrollToPosition(adapter.itemCount - 1)
                    }
                })
            }
            is TicketDetailsEffect.OpenRate -> {
                // Passes the ticket id to the rate screen. That screen's result comes back through
                // the listener set in onCreate.
                navController.navigateSafe(
                    R.id.action_ticketDetailsFragment_to_rateManagerFragment,
                    bundleOf("ticketId" to sideEffect.ticketId),
                )
            }

            is TicketDetailsEffect.AttachmentDownloaded -> showSnackbar(
                getString(R.string.ticket_details_attachment_downloaded),
                R.id.v_ticket_details_bottom_bar_background,
            )
            is TicketDetailsEffect.RateSent -> {
                // Uses a different request key from TicketUpdated but the same bundle key for the
                // ticket, so the receiver reads both the same way.
                requireActivity().supportFragmentManager.setFragmentResult(
                    "RATE_SENT_RESULT_KEY",
                    bundleOf("TICKET_UPDATE_RESULT_KEY" to sideEffect.ticket),
                )
                navController.popBackStack()
            }
            is TicketDetailsEffect.PickFile ->
                filePickerLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE))

            else -> Unit
        }
    }

    /**
     * Builds the whole chat list from scratch on each state. It merges loaded and pending
     * messages, sorts them by creation time and groups them by local day. Each day emits a date
     * header, then for every message a text bubble (if there is text), its attachment rows and,
     * where it applies, the welcome bubble. Nulls added along the way are removed before the model
     * is returned.
     */
    private fun mapState(state: TicketDetailsState): TicketDetailsUiModel {
        val items = buildList<AdapterItem?> {
            // The merged list may hold only TicketMessageModel and PendingMessage values. Any
            // other type makes both the sort and the grouping throw.
            val messagesByDate = (state.messages + state.pendingMessages)
                .sortedBy { message ->
                    when (message) {
                        is TicketMessageModel -> message.createdAt
                        is TicketDetailsState.PendingMessage -> message.createdAt
                        else -> error("Unsupported type")
                    }
                }
                .groupBy { message ->
                    val createdAt = when (message) {
                        is TicketMessageModel -> message.createdAt
                        is TicketDetailsState.PendingMessage -> message.createdAt
                        else -> error("Unsupported type")
                    }
                    // Grouping uses the local-zone date, so a message sent just after local
                    // midnight falls under the new day. groupBy keeps the first-seen order, so
                    // days stay oldest first.
                    createdAt.toLocalZone().toLocalDate()
                }

            for ((date, dayMessages) in messagesByDate) {
                // The date is compared with LocalDate.now() at mapping time. For example, a group
                // dated one day before today gets the "yesterday" title, and any older day is
                // formatted with DAY_FULL_MONTH.
                val dateTitle = when (date) {
                    LocalDate.now() -> resString(R.string.ticket_details_date_time_today)
                    LocalDate.now().minusDays(1L) -> resString(R.string.ticket_details_date_time_yesterday)
                    else -> rawString(
                        date.format(DateTimeFormatter.ofPattern(DateConversion.DAY_FULL_MONTH.format)),
                    )
                }
                add(DateItem(dateTitle))

                for (message in dayMessages) {
                    if (message is TicketMessageModel) {
                        val text = message.text
                        val messageId = message.id
                        val attachments = message.attachments
                        val type = message.type
                        val createdAt = message.createdAt

                        // A message with null or empty text gets no bubble, only its attachment
                        // rows, and it can never carry the new-messages divider.
                        if (!text.isNullOrEmpty()) {
                            // Only REPLY_USER is drawn as the user's bubble. Every other type is
                            // drawn as a support bubble.
                            if (type == TicketMessageModel.MessageType.REPLY_USER) {
                                // A message with files becomes the top part of a group. For
                                // example, a user message with text and two files gives one
                                // MessagePartItem followed by two AttachmentItems.
                                val part = if (attachments.isEmpty()) {
                                    MessagePart.STANDALONE_MESSAGE
                                } else {
                                    MessagePart.TOP_MESSAGE
                                }
                                val statusIcon = when (message.status) {
                                    MessageStatus.VIEWED -> R.drawable.ic_ticket_details_message_viewed
                                    MessageStatus.SENT -> R.drawable.ic_ticket_details_message_sent
                                }
                                val time = createdAt.toLocalZone().toFormattedString(DateConversion.DISPLAY_TIME)
                                add(
                                    if (part == MessagePart.STANDALONE_MESSAGE) {
                                        UserMessageItem(message.id, text, time, statusIcon, false)
                                    } else {
                                        MessagePartItem(
                                            message.id,
                                            text,
                                            time,
                                            true,
                                            stateMapper.backgroundOf(part),
                                            R.color.colorSecondary11_12,
                                            statusIcon,
                                            R.color.primaryColor,
                                        )
                                    },
                                )
                            } else {
                                // The divider goes right before the support message whose id
                                // equals topNewMessageId, so unread support replies start below
                                // it.
                                if (messageId == state.topNewMessageId) {
                                    add(NewMessagesDividerItem)
                                }
                                val part = if (attachments.isEmpty()) {
                                    MessagePart.STANDALONE_MESSAGE
                                } else {
                                    MessagePart.TOP_MESSAGE
                                }
                                val time = createdAt.toLocalZone().toFormattedString(DateConversion.DISPLAY_TIME)
                                add(
                                    if (part == MessagePart.STANDALONE_MESSAGE) {
                                        SupportMessageItem(messageId, text, time)
                                    } else {
                                        MessagePartItem(
                                            message.id,
                                            text,
                                            time,
                                            false,
                                            stateMapper.backgroundOf(part),
                                            R.color.colorSurface3,
                                        )
                                    },
                                )
                            }
                        }

                        // Attachments are listed after the text for both senders. resolvePart is
                        // told whether a text bubble sits above, so the first file can join it.
                        // Only the background colour depends on the sender.
                        addAll(
                            attachments.mapIndexed { index, attachment ->
                                val part = stateMapper.resolvePart(attachments.size, index, !text.isNullOrEmpty())
                                AttachmentItem(
                                    attachment.id,
                                    attachment.name,
                                    attachment.state,
                                    attachment.size,
                                    stateMapper.backgroundOf(part),
                                    if (type == TicketMessageModel.MessageType.REPLY_USER) {
                                        R.color.colorSecondary11_12
                                    } else {
                                        R.color.athensGray
                                    },
                                    R.color.primaryColor,
                                    R.color.primaryColor,
                                    message.id,
                                )
                            },
                        )

                        // The welcome text goes next to the oldest message once the last page is loaded.
                        val welcomeText = state.welcomeText
                        // This runs once per loaded message, and it adds null for every message
                        // except the oldest one once all pages are loaded. For example,
                        // messagesCount 61 gives ceil(61 / 30f) = 3, so the welcome bubble appears
                        // only when state.page equals 3.
                        add(
                            if (welcomeText.isNotEmpty()) {
                                val pagesCount = state.messagesCount?.let { ceil(it / 30f).roundToLong() }
                                val oldestMessageId = if (pagesCount == state.page) {
                                    // Picks the earliest-created message among the first 30
                                    // entries of state.messages, not among the merged and sorted
                                    // list.
                                    state.messages.take(30).minByOrNull { it.createdAt }?.id
                                } else {
                                    null
                                }
                                if (oldestMessageId == messageId) {
                                    val time = createdAt.toLocalZone().toFormattedString(DateConversion.DISPLAY_TIME)
                                    // The welcome bubble uses a fixed id and borrows the time of
                                    // the oldest message. It is placed right after that message's
                                    // rows.
                                    SupportMessageItem("WELCOME_TEXT_ID", welcomeText, time)
                                } else {
                                    null
                                }
                            } else {
                                null
                            },
                        )
                    } else if (message is TicketDetailsState.PendingMessage) {
                        val status = message.status
                        val attachment = message.attachment
                        if (message.text.isNotEmpty()) {
                            val part = if (attachment == null) {
                                MessagePart.STANDALONE_MESSAGE
                            } else {
                                MessagePart.TOP_MESSAGE
                            }
                            // A pending message with text must never have Sent status here,
                            // because mapping it throws. Only Error and Sending get an icon.
                            val statusIcon = when (status) {
                                is TicketDetailsState.PendingMessage.Status.Sent -> error("Unsupported state")
                                is TicketDetailsState.PendingMessage.Status.Error -> R.drawable.ic_chat_message_error
                                is TicketDetailsState.PendingMessage.Status.Sending ->
                                    R.drawable.ic_ticket_details_message_animating_loading
                            }
                            // Only the standalone bubble receives the error flag. In the grouped
                            // case, the error shows through statusTint instead.
                            val isError = status is TicketDetailsState.PendingMessage.Status.Error
                            // A message that is still being sent has no time yet.
                            val time = if (status != TicketDetailsState.PendingMessage.Status.Sending) {
                                message.createdAt.toLocalZone().toFormattedString(DateConversion.DISPLAY_TIME)
                            } else {
                                ""
                            }
                            add(
                                if (part == MessagePart.STANDALONE_MESSAGE) {
                                    UserMessageItem(message.id, message.text, time, statusIcon, isError)
                                } else {
                                    val statusTint = when (status) {
                                        is TicketDetailsState.PendingMessage.Status.Error -> R.color.secondaryColor
                                        is TicketDetailsState.PendingMessage.Status.Sending -> R.color.primaryColor
                                        else -> error("Unsupported state")
                                    }
                                    MessagePartItem(
                                        message.id,
                                        message.text,
                                        time,
                                        true,
                                        stateMapper.backgroundOf(part),
                                        R.color.colorSurface3,
                                        statusIcon,
                                        statusTint,
                                    )
                                },
                            )
                        }

                        // A pending message carries at most one file. Wrapping it in a list lets
                        // it share the same resolvePart path as loaded messages.
                        val attachments = attachment?.let { listOf(it) } ?: emptyList()
                        addAll(
                            attachments.mapIndexed { index, file ->
                                val part = stateMapper.resolvePart(attachments.size, index, message.text.isNotEmpty())
                                // A file still sending is drawn as Loading with primary tints.
                                // Otherwise only Error is expected: it carries the error message
                                // and uses secondary tints, and any other status throws.
                                if (status == TicketDetailsState.PendingMessage.Status.Sending) {
                                    AttachmentItem(
                                        file.id,
                                        file.name,
                                        AttachmentState.Loading,
                                        file.size,
                                        stateMapper.backgroundOf(part),
                                        R.color.colorSecondary11_12,
                                        R.color.primaryColor,
                                        R.color.primaryColor,
                                        message.id,
                                    )
                                } else {
                                    val attachmentState = when (status) {
                                        is TicketDetailsState.PendingMessage.Status.Sending -> AttachmentState.Loading
                                        is TicketDetailsState.PendingMessage.Status.Error ->
                                            AttachmentState.Error(status.message)
                                        else -> error("unsupported message status")
                                    }
                                    AttachmentItem(
                                        file.id,
                                        file.name,
                                        attachmentState,
                                        file.size,
                                        stateMapper.backgroundOf(part),
                                        R.color.colorSecondary11_12,
                                        R.color.secondaryColor,
                                        R.color.secondaryColor,
                                        message.id,
                                    )
                                }
                            },
                        )
                    }
                }
            }
        }

        val ticket = state.ticket
        val isSending = state.isSending
        val attachments = state.attachments
        // Sending is enabled when there is text or at least one attached file and nothing is being
        // sent. For example, empty text, one file and isSending false gives true.
        return TicketDetailsUiModel(
            items.filterNotNull(),
            ticket.subject,
            ticket.number,
            (state.input.text.isNotEmpty() || attachments.isNotEmpty()) && !isSending,
            ticket.status != TicketStatus.CLOSED,
            when {
                // isLoading wins over isSending, so a full reload shows the main progress state
                // even while a message is being sent.
                state.isLoading -> LoadingState.LOADING
                isSending -> LoadingState.LIGHT_LOADING
                else -> LoadingState.LOADED
            },
            ticket.status != TicketStatus.CLOSED,
            attachments.size,
        )
    }

    /**
     * Opens the link in whatever app handles ACTION_VIEW for it. If no app can handle it, a short
     * toast is shown instead of a crash.
     */
    private fun openLink(link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, link.toUri())
            requireActivity().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                requireContext(),
                R.string.ticket_details_no_browser,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
