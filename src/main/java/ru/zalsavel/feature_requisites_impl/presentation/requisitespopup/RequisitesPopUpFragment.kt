/*
 * Shows requisites in a bottom sheet list and hands the chosen one back to whoever listens for
 * REQUISITES_POP_UP_REQUEST_KEY. Setup in O binds the recycler to an adapter fed by
 * RequisitesPopUpViewModel state. It sends row and icon taps to provideItem and add-entry taps to
 * sendAction. A ClosePopUp side effect becomes a fragment result and a dismiss, while a
 * bottom-menu result holding OnCachePayClick triggers deleteRequisite.
 */
package ru.zalsavel.feature_requisites_impl.presentation.requisitespopup

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import accessories.iconAccessory

import base.DefaultDiffCallback

import bottomsheet.BaseBottomSheetFragment

import cards.baranka.R

import clicks.ClickHandler
import clicks.ClickHandlers
import clicks.DefaultClickOptions

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2

import java.util.ArrayList
import java.util.HashMap

import listadapter.AccessoryListAdapter

import mvi.observe

import popup.RequisitePopUpAddItemDelegate
import popup.RequisitePopUpItemDelegate
import popup.RequisitesPopUpViewModel

import ru.zalsavel.feature_requisites_impl.databinding.FragmentRequisitesPopUpBinding

internal class RequisitesPopUpFragment :
    BaseBottomSheetFragment<RequisitesPopUpViewModel>(4) {

    private val binding by c_2.f0(this, FragmentRequisitesPopUpBinding::bind)

    override val viewModel: RequisitesPopUpViewModel by viewModels()

    /**
     * Each row carries a check-in-circle icon whose tap goes through onItemClick, the same path as
     * the row's own click handler.
     */
    private val requisitesAdapter = AccessoryListAdapter(
        DefaultDiffCallback,
        iconAccessory(
            R.drawable.ic_check_in_circle,
            onClick = { item: RequisitePopUpItem, v: View? -> onItemClick(item, v) }
        )
    )

    /**
     * Set only inside O; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var clickHandlers: ClickHandlers

    override fun A(savedInstanceState: Bundle?) {
        super.A(savedInstanceState)
        g0(0, R.style.ThemeOverlay_Jump_RoundedBottomSheetDialog)
    }

    override fun O(view: View, savedInstanceState: Bundle?) {
        super.O(view, savedInstanceState)
        with(binding) {
            recycler.layoutManager = LinearLayoutManager(U())
            recycler.adapter = requisitesAdapter
            // Click handlers for the two kinds of list entries.
            val handlers = ArrayList<ClickHandler>()
            // No extra options are supplied, so the handlers get an empty map.
            val extras = HashMap<Any, Any>()
            handlers.add(
                ClickHandler(
                    RequisitePopUpItemDelegate,
                    { item: RequisitePopUpItem, v: View? -> onItemClick(item, v) },
                    DefaultClickOptions
                )
            )
            // The add entry does not choose a requisite; its tap becomes an action for the view
            // model instead.
            handlers.add(
                ClickHandler(
                    RequisitePopUpAddItemDelegate,
                    { item: RequisitePopUpAddItem, v: View? -> onAddItemClick(item, v) },
                    DefaultClickOptions
                )
            )
            clickHandlers = ClickHandlers(handlers, extras)
            // Each new state replaces the adapter list with the state's items, diffed by
            // DefaultDiffCallback, and side effects go to handleSideEffect.
            viewModel.observe(
                q(),
                state = { requisitesAdapter.submitList(it.items) },
                sideEffect = this@RequisitesPopUpFragment::handleSideEffect
            )
        }
        // The bottom-menu bundle is checked for its event type: only OnCachePayClick leads to
        // deleteRequisite, and any other value, or none, is ignored.
        d_2.y(this, REQUISITES_POP_UP_BOTTOM_MENU_REQUEST_KEY) { _, bundle ->
            when (bundle.get(REQUISITES_POP_UP_BOTTOM_MENU_KEY)) {
                is BottomMenuEvent.OnCachePayClick -> viewModel.deleteRequisite()
            }
        }
    }

    private fun handleSideEffect(effect: RequisitesPopUpEffect) {
        when (effect) {
            is RequisitesPopUpEffect.ClosePopUp -> {
                setFragmentResult(
                    REQUISITES_POP_UP_REQUEST_KEY,
                    bundleOf(REQUISITES_POP_UP_ITEM_KEY to effect.choosenItem)
                )
                dismiss()
            }
        }
    }

    private fun onItemClick(item: RequisitePopUpItem, v: View?) {
        viewModel.provideItem(item)
    }

    private fun onAddItemClick(item: RequisitePopUpAddItem, v: View?) {
        viewModel.sendAction(RequisitesPopUpAction.HandleRequisitePopUpAddItemClick)
    }

    /**
     * There are two key pairs: one for the outgoing chosen item and one for the incoming
     * bottom-menu event. Each value equals its constant's name.
     */
    companion object {
        const val REQUISITES_POP_UP_REQUEST_KEY = "REQUISITES_POP_UP_REQUEST_KEY"
        const val REQUISITES_POP_UP_ITEM_KEY = "REQUISITES_POP_UP_ITEM_KEY"
        const val REQUISITES_POP_UP_BOTTOM_MENU_REQUEST_KEY =
            "REQUISITES_POP_UP_BOTTOM_MENU_REQUEST_KEY"
        const val REQUISITES_POP_UP_BOTTOM_MENU_KEY = "REQUISITES_POP_UP_BOTTOM_MENU_KEY"
    }
}
