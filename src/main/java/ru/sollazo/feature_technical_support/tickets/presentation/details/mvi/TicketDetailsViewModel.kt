/*
 * Drives one ticket's chat screen through an Orbit container. Creating the container loads the
 * topic's welcome text and the first page of messages. After that, onStart polls page 1 and
 * appends unseen ids, loadNextPage prepends older pages, and onSendClick shows a pending entry
 * until the server answers. The screen must pair onStart with cancelling updatesJob when it stops.
 * The stored last-seen message id in OmnideskPrefModel links viewing, which writes it, with the
 * next load, which marks the first new support message.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.details.mvi

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import attachments.AttachmentState
import base.BaseOrbitViewModel
import cards.baranka.R
import common.ResourceProvider
import java.time.ZonedDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import repository.TicketsRepository
import result.Result
import ru.selvotec.core.presentation.ErrorEvent
import ru.sollazo.feature_technical_support.tickets.data.pref.OmnideskPrefModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketMessageModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketStatus
import ru.sollazo.feature_technical_support.tickets.presentation.details.mvi.TicketDetailsState.PendingMessage
import viewevent.ViewEvent

/**
 * A ticket's chat: its messages page by page (newest first from the helpdesk), new ones every half minute while the
 * screen is started, the user's messages and files sent, attachments fetched, the manager rated once it is closed.
 */
internal class TicketDetailsViewModel(
    ticket: TicketModel,
    private val repository: TicketsRepository,
    private val resources: ResourceProvider,
) : BaseOrbitViewModel(), ContainerHost<TicketDetailsState, TicketDetailsEffect> {

    /**
     * A fun interface, so TicketsComponent can pass a lambda that builds the ViewModel with the
     * fragment's arguments.
     */
    fun interface Factory {
        fun create(): TicketDetailsViewModel
    }

    /**
     * The state starts with isLoading true; load runs once, when the container is first used.
     */
    override val container = container<TicketDetailsState, TicketDetailsEffect>(TicketDetailsState(ticket, isLoading = true)) { load() }

    /**
     * Public so the screen can cancel the polling loop when it stops.
     */
    var updatesJob: Job? = null
    /**
     * Held so that loadNextPage never runs two page requests at once.
     */
    private var pageJob: Job? = null

    private suspend fun SimpleSyntax<TicketDetailsState, TicketDetailsEffect>.load() {
        // Picks the topic whose name equals the ticket's subject; when none matches, the welcome
        // text is empty.
        val welcome = repository.getTopics().firstOrNull { it.name == state.ticket.subject }?.welcomeText.orEmpty()
        when (val result = repository.getMessages(state.ticket.id, 1)) {
            is Result.Success -> {
                val messages = result.data.items
                val seen = OmnideskPrefModel.lastSeenMessageId
                // Counts as new a support message, not REPLY_USER, with text and a numeric id
                // above the stored one. For example, with seen "105" and support ids 104, 106 and
                // 108, the two later ones qualify, and the one created earliest becomes the
                // marker.
                val firstNew = messages.filter { it.type != TicketMessageModel.MessageType.REPLY_USER && !it.text.isNullOrEmpty() && it.id.isAfter(seen) }
                    .minByOrNull { it.createdAt }?.id
                // page = 1 marks the first page as loaded; loadNextPage does nothing while page is
                // 0.
                reduce { state.copy(messages = messages, messagesCount = result.data.totalCount, page = 1, welcomeText = welcome, topNewMessageId = firstNew, isLoading = false) }
            }
            else -> {
                // The spinner is cleared before the error is shown; page stays 0, so no older
                // pages are requested.
                reduce { state.copy(isLoading = false) }
                failed(result)
            }
        }
    }

    /** While the screen is started, new messages are looked for every half minute; the screen cancels it when it stops. */
    fun onStart() {
        // A second onStart cancels the earlier loop instead of running two.
        updatesJob?.cancel()
        updatesJob = viewModelScope.launch {
            while (true) {
                // The delay comes before the first poll, since load has just fetched page 1.
                delay(UPDATE_PERIOD_MS)
                // join waits for each poll to finish, so polls never overlap; a failed poll is
                // skipped silently and the loop carries on.
                intent {
                    val result = repository.getMessages(state.ticket.id, 1) as? Result.Success ?: return@intent
                    val known = state.messages.map { it.id }.toSet()
                    // Only ids not yet in the list are appended, so messages already added by
                    // onSendClick are not duplicated.
                    val added = result.data.items.filter { it.id !in known }
                    if (added.isNotEmpty()) reduce { state.copy(messages = state.messages + added, messagesCount = result.data.totalCount) }
                }.join()
            }
        }
    }

    /** The next older page, while there is one; asked again as long as the list's top shows, so one at a time. */
    fun loadNextPage() {
        // A request already in flight swallows further calls, so scrolling at the top triggers one
        // page at a time.
        if (pageJob?.isActive == true) return
        pageJob = intent {
            val count = state.messagesCount ?: return@intent
            // Stops when page 0 has not loaded, or when loaded pages cover the total. For example,
            // with 20 per page and 45 messages, page 2 allows a third request (40 < 45), while
            // page 3 stops (60 ≥ 45).
            if (state.page == 0L || state.page * TicketsRepository.MESSAGES_PAGE >= count) return@intent
            val page = state.page + 1
            val result = repository.getMessages(state.ticket.id, page) as? Result.Success ?: return@intent
            val known = state.messages.map { it.id }.toSet()
            // Older messages go in front; ids already shown are dropped, so an item returned on
            // two pages appears once.
            reduce { state.copy(messages = result.data.items.filter { it.id !in known } + state.messages, page = page, messagesCount = result.data.totalCount) }
        }
    }

    /** The list was scrolled: the newest message counts as seen. */
    fun onMessagesViewed(@Suppress("UNUSED_PARAMETER") lastVisiblePosition: Int) = intent {
        // The position is ignored: the newest message by createdAt, whoever sent it, becomes the
        // seen id that load compares against next time.
        state.messages.maxByOrNull { it.createdAt }?.let { OmnideskPrefModel.lastSeenMessageId = it.id }
    }

    fun onMessageChanged(text: String) = intent { reduce { state.copy(input = TicketDetailsState.Input(text)) } }

    fun onAttachClick() = intent { postSideEffect(TicketDetailsEffect.PickFile) }

    /** The picked file is sent with the next message (one at a time). */
    fun onFilePickerResult(result: ActivityResult) = intent {
        // A cancelled pick, or one without a Uri, changes nothing.
        val uri = result.data?.data?.takeIf { result.resultCode == Activity.RESULT_OK } ?: return@intent
        val file = repository.pickedFile(uri)
        // The list is replaced rather than appended, so a new pick drops the previous file.
        reduce { state.copy(attachments = listOf(PendingMessage.Attachment(file.uri, file.name, file.size, file))) }
    }

    fun onSendClick() = intent {
        val text = state.input.text.trim()
        val attachment = state.attachments.firstOrNull()
        // Text is trimmed, so whitespace alone counts as empty; a send is refused while another is
        // running, or when there is neither text nor a file.
        if (state.isSending || text.isEmpty() && attachment == null) return@intent
        // The nanoTime-based id only serves to find this entry again in pendingMessages.
        val pending = PendingMessage("pending-${System.nanoTime()}", text, ZonedDateTime.now(), PendingMessage.Status.Sending, attachment)
        // Input and file are cleared before the request, and InputCleared empties the field; on
        // failure the text survives only in the failed pending entry.
        reduce { state.copy(pendingMessages = state.pendingMessages + pending, input = TicketDetailsState.Input(""), attachments = emptyList(), isSending = true) }
        postSideEffect(TicketDetailsEffect.InputCleared)
        when (val result = repository.sendMessage(state.ticket.id, text, attachment?.file)) {
            is Result.Success -> reduce {
                // The server's message replaces the pending one, and the count grows by one so
                // loadNextPage's bound keeps up; an unknown count is taken as 0.
                state.copy(pendingMessages = state.pendingMessages - pending, messages = state.messages + result.data,
                    messagesCount = (state.messagesCount ?: 0) + 1, isSending = false)
            }
            else -> reduce {
                // The failed entry stays visible with an error text, and isSending is reset so
                // another send is possible.
                val failed = pending.copy(status = PendingMessage.Status.Error(resources.getString(R.string.ticket_details_not_sent)))
                state.copy(pendingMessages = state.pendingMessages.map { if (it.id == pending.id) failed else it }, isSending = false)
            }
        }
    }

    /** Fetches a message's attachment into the downloads (once; a fetched one stays so). */
    fun downloadAttachment(attachmentId: String) = intent {
        // All messages' attachments are searched; an unknown id is ignored.
        val attachment = state.messages.flatMap { it.attachments }.firstOrNull { it.id == attachmentId } ?: return@intent
        // Loading and loaded attachments are skipped, while an Error state allows a retry.
        if (attachment.state == AttachmentState.Loading || attachment.state is AttachmentState.Loaded) return@intent
        setAttachment(attachmentId, AttachmentState.Loading)
        when (val result = repository.download(attachment)) {
            is Result.Success -> {
                setAttachment(attachmentId, AttachmentState.Loaded(result.data.path))
                postSideEffect(TicketDetailsEffect.AttachmentDownloaded)
            }
            else -> setAttachment(attachmentId, AttachmentState.Error(resources.getString(R.string.ticket_details_attachment_failed)))
        }
    }

    /**
     * Copies only the matching attachment in every message and leaves the others as they are.
     */
    private suspend fun SimpleSyntax<TicketDetailsState, TicketDetailsEffect>.setAttachment(id: String, value: AttachmentState) = reduce {
        state.copy(messages = state.messages.map { message ->
            message.copy(attachments = message.attachments.map { if (it.id == id) it.copy(attachmentStatus = value) else it })
        })
    }

    /**
     * The screen receives the current ticket, which is the rated one after onRateSent.
     */
    fun onBackPressed() = intent { postSideEffect(TicketDetailsEffect.TicketUpdated(state.ticket)) }

    /** The toolbar's "Rate the manager": for a closed ticket not rated yet. */
    fun onMenuItemClick(itemId: Int) = intent {
        val ticket = state.ticket
        // Other menu ids, open tickets and already rated tickets do nothing.
        if (itemId == R.id.ticketDetailsRate && ticket.status == TicketStatus.CLOSED && ticket.rating == null) {
            postSideEffect(TicketDetailsEffect.OpenRate(ticket.id))
        }
    }

    /** The rating dialog closed: when it rated the ticket, the chat closes with the rated ticket. */
    fun onRateSent() = intent {
        // A null from the repository means no rating was stored, and the chat stays as it is.
        val rated = repository.ratedTicket(state.ticket.id) ?: return@intent
        reduce { state.copy(ticket = rated) }
        postSideEffect(TicketDetailsEffect.RateSent(rated))
    }

    /**
     * A network failure shows the generic error; any other failure, or a non-Failure result, shows
     * the tickets_error text.
     */
    private fun failed(result: Result<*>) = postEvent(
        if ((result as? Result.Failure)?.error == apiresult.ApiResult.NetworkFailure) ViewEvent.ShowError
        else ViewEvent.ShowErrorEvent(ErrorEvent(resources.getString(R.string.tickets_error), ""))
    )

    /**
     * Ids are compared as numbers, so "120" is after "99", which a string comparison would get
     * wrong; a non-numeric id counts as 0.
     */
    private fun String.isAfter(other: String) = (toLongOrNull() ?: 0) > (other.toLongOrNull() ?: 0)

    private companion object {
        // 30 seconds between polls.
        const val UPDATE_PERIOD_MS = 30_000L
    }
}
