/*
 * Every referral row uses one text layout through referralsRow, whose reified type picks the
 * ReferralsItem subtype the delegate takes. The public functions differ only in that type, in
 * whether the title is bold, and in whether a tap is handled. An empty title or text is hidden.
 */
package delegates

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import referrals.InviteeItem
import referrals.InviteesFilterItem
import referrals.InviteesHeaderItem
import referrals.InviterCodeItem
import referrals.InviterDescriptionItem
import referrals.InviterTermsButtonItem
import referrals.InviterTitleItem
import referrals.ReferralsItem

/** A referral row: its title (bold for headings) and text; [onClick] when given. */
private inline fun <reified I : ReferralsItem> referralsRow(bold: Boolean, noinline onClick: ((I) -> Unit)? = null) =
    adapterDelegate<I, DiffItem>(R.layout.item_home_text) {
        val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
        val text = itemView.findViewById<TextView>(R.id.homeItemText)
        // With no onClick, no listener is set, so such rows do nothing on tap.
        onClick?.let { click -> itemView.setOnClickListener { click(item) } }
        bind {
            title.text = item.title
            // isVisible false means GONE, so an empty title or text takes no space.
            title.isVisible = item.title.isNotEmpty()
            title.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
            text.text = item.text
            text.isVisible = item.text.isNotEmpty()
        }
    }

fun referralsInviterHeaderTitleDelegate() = referralsRow<InviterTitleItem>(bold = true)
fun referralsInviterHeaderDescriptionDelegate() = referralsRow<InviterDescriptionItem>(bold = false)
fun referralsInviterHeaderCodeDelegate() = referralsRow<InviterCodeItem>(bold = false)
/**
 * The trailing lambda is referralsRow's onClick; it drops the item and calls the screen's onClick.
 */
fun referralsInviterHeaderTermsButtonDelegate(onClick: () -> Unit) = referralsRow<InviterTermsButtonItem>(bold = false) { onClick() }
fun referralsInviteesHeaderDelegate() = referralsRow<InviteesHeaderItem>(bold = true)
fun referralsInviteesFilterDelegate(onClick: () -> Unit) = referralsRow<InviteesFilterItem>(bold = false) { onClick() }
fun referralsInviteeDelegate() = referralsRow<InviteeItem>(bold = false)
