/*
 * Builds the inviter's screen as one flat list of items: a header from the inviter, the settings
 * and fixed texts, then a row per invitee. The container starts with the main progress shown and
 * no items, and runs load once on creation. Refresh and a new filter status run it again, and each
 * run replaces the whole state. The chosen status lives in a field rather than in the state, so
 * load, the filter row and the filter screen all read it from there.
 */
package ru.selvotec.feature_referrals.presentation.list

import android.content.Context
import base.BaseOrbitViewModel
import cards.baranka.R
import data.ReferralsRepository
import diff.DiffItem
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import referrals.InviteeItem
import referrals.InviteesFilterItem
import referrals.InviteesHeaderItem
import referrals.InviterCodeItem
import referrals.InviterDescriptionItem
import referrals.InviterTermsButtonItem
import referrals.InviterTitleItem
import referrals.ReferralsState
import ru.selvotec.feature_referrals.domain.model.InviteeStatus
import work.upstarts.editorjskit.models.data.EJHeaderData
import work.upstarts.editorjskit.models.data.EJParagraphData

sealed class ReferralsEffect {
    object OpenTerms : ReferralsEffect()
    data class OpenInviteeFilter(val status: InviteeStatus?) : ReferralsEffect()
}

/**
 * The user as an inviter of a line ([line], else the programme's only one): the bonus, the conditions, the link, the
 * terms; then the invitees (all, or of the status the filter picked).
 */
class ReferralsViewModel(private val line: Int?, private val repository: ReferralsRepository, private val context: Context) :
    BaseOrbitViewModel(), ContainerHost<ReferralsState, ReferralsEffect> {

    /**
     * Null means no status filter: all invitees are requested.
     */
    private var status: InviteeStatus? = null

    override val container: Container<ReferralsState, ReferralsEffect> =
        container(ReferralsState(isRefreshing = false, isMainProgressVisible = true, items = emptyList())) { load() }

    fun onTermsButtonClick() = intent { postSideEffect(ReferralsEffect.OpenTerms) }

    fun onFilterClick() = intent { postSideEffect(ReferralsEffect.OpenInviteeFilter(status)) }

    /**
     * The refreshing flag is raised first; load's final reduce lowers it.
     */
    fun onRefresh() = intent {
        reduce { state.copy(isRefreshing = true) }
        load()
    }

    /** The invitees come whole: nothing more to load at the list's end. */
    fun onScrolledToEnd() = Unit

    /**
     * The status is stored before loading, because load reads the field both to request the
     * invitees and to mark the filter row.
     */
    fun onInviteeStatusSelected(selected: InviteeStatus?) = intent {
        status = selected
        load()
    }

    private suspend fun SimpleSyntax<ReferralsState, ReferralsEffect>.load() {
        val inviter = repository.getInviter(line)
        // The link is shown only when the settings allow sharing it; missing settings hide it too.
        val link = repository.getSettings()?.let { if (it.allowShareLink) it.referralLink else null }
        val invitees = repository.getInvitees(line, status?.statusName).orEmpty()
        // listOfNotNull drops the optional items: the title needs a bonus, the description needs
        // at least one paragraph or header block (joined with line breaks), and the code item
        // needs a link. The terms button, invitees header and filter are always present.
        val header = listOfNotNull<DiffItem>(
            inviter?.bonus?.let { InviterTitleItem(it) },
            inviter?.conditions?.description?.blocks?.mapNotNull { (it.data as? EJParagraphData)?.text ?: (it.data as? EJHeaderData)?.text }
                ?.takeIf { it.isNotEmpty() }?.let { InviterDescriptionItem(it.joinToString("\n")) },
            link?.let { InviterCodeItem(it) },
            InviterTermsButtonItem(context.getString(R.string.referrals_terms)),
            InviteesHeaderItem(context.getString(R.string.referrals_invitees)),
            InviteesFilterItem(context.getString(R.string.referrals_filter), status),
        )
        // Null parts are dropped before joining, so an invitee with only an invitation text gets
        // that single line as its subtitle.
        val rows = invitees.map { InviteeItem(it.name, listOfNotNull(it.invitationText, it.statusDescription).joinToString("\n")) }
        reduce { ReferralsState(isRefreshing = false, isMainProgressVisible = false, items = header + rows) }
    }

    /** Builds the view model of a line. */
    fun interface Factory {
        fun create(line: Int?): ReferralsViewModel
    }
}
