/*
 * Builds the adapter delegates for the support screens' list rows, one per row type, each binding
 * its item into a layout. The three message kinds share one layout and all go through bindMessage.
 * bindMessage sides the bubble with place, tints it, fills text and time, shows an optional status
 * icon, and makes the bubble tappable only when its text holds a web link. Attachment rows use
 * place too, siding themselves by their background colour. Click listeners are set once per view
 * holder and read `item` when tapped, so a recycled row acts on the item it shows now.
 */
package delegates

import android.content.res.ColorStateList
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import attachments.AttachmentState
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import filteritems.ClosedTicketsItem
import filteritems.DateRangeItem
import items.TopicRow
import messages.AttachmentItem
import messages.DateItem
import messages.MessagePartItem
import messages.NewMessagesDividerItem
import messages.SupportMessageItem
import messages.UserMessageItem
import ru.selvotec.core_utils.resolveString

// The technical support's rows: the ticket's chat, the new ticket's topics, the tickets' filters.

fun dateAdapterDelegate() = adapterDelegate<DateItem, DiffItem>(R.layout.item_ticket_date) {
    // The item's title is resolved against the row's context at bind time, not when the item is
    // built.
    bind { (itemView as TextView).text = context.resolveString(item.title) }
}

/**
 * Has no bind block: the divider's layout shows the same thing for every item.
 */
fun newMessagesDividerAdapterDelegate() = adapterDelegate<NewMessagesDividerItem, DiffItem>(R.layout.item_ticket_new_messages) {}

fun supportMessageAdapterDelegate(openLink: (String) -> Unit) = adapterDelegate<SupportMessageItem, DiffItem>(R.layout.item_ticket_message) {
    // A support message is always at the start, on the light bubble, with no status icon or tint.
    bind { bindMessage(itemView, item.text, item.time, false, R.drawable.bg_ticket_message, R.color.athensGray, null, null, openLink) }
}

fun userMessageAdapterDelegate(openLink: (String) -> Unit) = adapterDelegate<UserMessageItem, DiffItem>(R.layout.item_ticket_message) {
    bind {
        // A failed message's status icon is tinted with the secondary colour, any other with the
        // primary colour.
        val tint = if (item.isError) R.color.secondaryColor else R.color.primaryColor
        // This bubble colour is also what attachment rows check to put themselves on the user's
        // side.
        bindMessage(itemView, item.text, item.time, true, R.drawable.bg_ticket_message, R.color.colorSecondary11_12, item.statusIcon, tint, openLink)
    }
}

fun messagePartAdapterDelegate(openLink: (String) -> Unit) = adapterDelegate<MessagePartItem, DiffItem>(R.layout.item_ticket_message) {
    // Takes every style value from the item, so one part may be the user's or the support's.
    bind { bindMessage(itemView, item.text, item.time, item.isUser, item.background, item.backgroundColor, item.statusIcon, item.statusTint, openLink) }
}

/** A message's attachment; a tap hands its id to [onClick] (which fetches it). */
fun attachmentAdapterDelegate(onClick: (String) -> Unit) = adapterDelegate<AttachmentItem, DiffItem>(R.layout.item_ticket_attachment) {
    val bubble = itemView.findViewById<View>(R.id.llTicketAttachment)
    val icon = itemView.findViewById<ImageView>(R.id.ivTicketAttachmentIcon)
    val name = itemView.findViewById<TextView>(R.id.tvTicketAttachmentName)
    val info = itemView.findViewById<TextView>(R.id.tvTicketAttachmentInfo)
    // Set once per view holder and reads `item` on tap, so the id sent is that of the attachment
    // bound at that moment.
    bubble.setOnClickListener { onClick(item.id) }
    bind {
        // An attachment goes to the end only if it has the user's bubble colour (the one
        // userMessageAdapterDelegate uses); any other colour puts it at the start.
        place(bubble, item.backgroundColor == R.color.colorSecondary11_12)
        bubble.setBackgroundResource(item.background)
        bubble.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, item.backgroundColor))
        icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, item.iconColor))
        name.text = item.name
        name.setTextColor(ContextCompat.getColor(context, item.textColor))
        // Rounds the size up to whole kilobytes with integer division: 0 gives 0, 1 and 1024 give
        // 1, 1025 gives 2.
        val size = context.getString(R.string.ticket_details_attachment_size, (item.size + 1023) / 1024)
        // The branches cover all four states, so info.text is always set. The error shows its own
        // message without the size.
        info.text = when (val state = item.state) {
            AttachmentState.NotLoaded -> context.getString(R.string.ticket_details_attachment_tap, size)
            AttachmentState.Loading -> context.getString(R.string.ticket_details_attachment_loading)
            is AttachmentState.Loaded -> context.getString(R.string.ticket_details_attachment_loaded, size)
            is AttachmentState.Error -> state.message
        }
    }
}

fun topicAdapterDelegate(onClick: (TopicRow) -> Unit) = adapterDelegate<TopicRow, DiffItem>(R.layout.item_ticket_topic) {
    // Passes the whole bound row to onClick, read at tap time.
    itemView.setOnClickListener { onClick(item) }
    bind { (itemView as TextView).text = item.name }
}

fun topicFooterAdapterDelegate(onClick: () -> Unit) = adapterDelegate<TopicRow.Footer, DiffItem>(R.layout.item_ticket_topic_footer) {
    itemView.setOnClickListener { onClick() }
}

/** The tickets' period; a tap asks for another. */
fun DateRangeDelegate(onClick: () -> Unit) = adapterDelegate<DateRangeItem, DiffItem>(R.layout.item_ticket_filter_date_range) {
    val value = itemView.findViewById<TextView>(R.id.tvTicketFilterDateRange)
    itemView.setOnClickListener { onClick() }
    // A null range shows the "any date" string; a set one is resolved against the context.
    bind { value.text = item.dateRange?.let { context.resolveString(it) } ?: context.getString(R.string.ticket_filters_any_date) }
}

/** Whether the closed tickets show; a change goes to [onChanged]. */
fun ClosedTicketsDelegate(onChanged: (Boolean) -> Unit) = adapterDelegate<ClosedTicketsItem, DiffItem>(R.layout.item_ticket_filter_closed) {
    val switch = itemView as SwitchCompat
    bind {
        // The listener is removed first, so setting the bound value (also on a recycled row) is
        // not reported to onChanged as a user's change.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = item.isChecked
        // Added again after the value is set, so only later user toggles reach onChanged.
        switch.setOnCheckedChangeListener { _, isChecked -> onChanged(isChecked) }
    }
}

/** A chat bubble: the user's at the end, the support's at the start; a tap on a text with a link opens the link. */
private fun bindMessage(
    itemView: View, text: String, time: String, isUser: Boolean, background: Int, backgroundColor: Int,
    statusIcon: Int?, statusTint: Int?, openLink: (String) -> Unit,
) {
    val context = itemView.context
    val bubble = itemView.findViewById<View>(R.id.mlTicketMessage)
    place(bubble, isUser)
    bubble.setBackgroundResource(background)
    bubble.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))
    itemView.findViewById<TextView>(R.id.tvTicketMessageText).text = text
    itemView.findViewById<TextView>(R.id.tvTicketMessageTime).text = time
    val status = itemView.findViewById<ImageView>(R.id.ivTicketMessageStatus)
    // With no icon the view is hidden and keeps its old image, which does not show.
    status.isVisible = statusIcon != null
    statusIcon?.let { status.setImageResource(it) }
    // A null tint clears any tint left from an earlier row in a recycled holder.
    status.imageTintList = statusTint?.let { ColorStateList.valueOf(ContextCompat.getColor(context, it)) }
    // Takes only the first web address found in the text, so a message with two links opens the
    // first.
    val link = Patterns.WEB_URL.matcher(text).takeIf { it.find() }?.group()
    // Passing null removes a listener left from an earlier bind.
    bubble.setOnClickListener(link?.let { { _: View -> openLink(it) } })
    // Needed because setting a listener makes the view clickable and removing it does not undo
    // that, so a recycled bubble with no link would still take taps.
    bubble.isClickable = link != null
}

/**
 * The bubble's layout params must be FrameLayout's, or the cast throws.
 */
private fun place(bubble: View, atEnd: Boolean) {
    (bubble.layoutParams as FrameLayout.LayoutParams).gravity = if (atEnd) Gravity.END else Gravity.START
    // Changing gravity on the existing params does not relayout by itself, so the new side would
    // not show until the next layout pass.
    bubble.requestLayout()
}
