/*
 * Screen that lists the user's requisites and lets them refresh the list, open actions or info for
 * an item, and start creating a new requisite. Each state update from the view model replaces the
 * list contents, and side effects stop the refresh spinner, toggle the create button or close the
 * screen. Results from the requisite creation screen and from the bottom menu arrive under fixed
 * request keys and are forwarded to the view model. The requisites are reloaded every time the
 * fragment resumes.
 */
package ru.zalsavel.feature_requisites_impl.presentation.requisites

import actions.actionsDecorator

import adapter.DecoratedListAdapter

import android.os.Bundle
import android.view.View

import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseFragment

import cards.baranka.R

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2

import core.DefaultRenderingFactory

import decoration.RequisiteItemDecorator

import di.RequisitesViewModelFactory

import effects.DefaultHandlingStrategy
import effects.EffectHandler
import effects.EffectHandlers

import extensions.launch
import extensions.setOnSafeClickListener

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import mvi.observe

import requisites.CloseScreen
import requisites.CreationAvailable
import requisites.CreationUnavailable
import requisites.RefreshFinished
import requisites.RequisitesViewModel

import ru.zalsavel.feature_requisites_impl.databinding.FragmentRequisitesBinding

import viewmodel.ViewModelDelegate

internal class RequisitesFragment : BaseFragment(15) {

    @Inject
    lateinit var viewModelFactory: RequisitesViewModelFactory

    private lateinit var effectHandlers: EffectHandlers

    private val binding: FragmentRequisitesBinding by c_2.f0(this, FragmentRequisitesBinding::bind)

    private val viewModel: RequisitesViewModel by ViewModelDelegate(
        this,
        RequisitesViewModel::class.java,
        lazy(LazyThreadSafetyMode.NONE) { { viewModelFactory } }.value,
    )

    /**
     * Each Requisite row shows the bank title as its label and the bank icon URI on its start
     * button, with the article title and description below. The row's actions icon has two click
     * targets: the primary one opens the actions for the item and the secondary one opens its
     * info.
     */
    private val listAdapter = DecoratedListAdapter<RequisiteItem>(
        DefaultRenderingFactory,
        RequisiteItemDecorator<RequisiteItem.Requisite>(
            labelTextViewResolver = { it.bankTitle },
            startButtonImageResolver = { it.bankIconUrl.toUri() },
            titleTextResolver = { it.articleTitle },
            descriptionTextResolver = { it.description },
        ),
        actionsDecorator(
            actionsResId = R.drawable.ic_requisite_actions,
            onPrimaryActionClickListener = { item: RequisiteItem.Requisite -> viewModel.onActionsClicked(item) },
            onSecondaryActionClickListener = { item: RequisiteItem.Requisite -> viewModel.onInfoClicked(item) },
        ),
    )

    override val fragmentViewModel: RequisitesViewModel
        get() = viewModel

    private fun subscribeViews() {
        // Each effect maps to a single view change: RefreshFinished stops the swipe spinner, and
        // the two creation effects hide or show the create button.
        effectHandlers = EffectHandlers(
            arrayListOf(
                EffectHandler(RefreshFinished, { binding.swipeRefresh.isRefreshing = false }, DefaultHandlingStrategy),
                EffectHandler(CreationUnavailable, { binding.newRequisite.hide() }, DefaultHandlingStrategy),
                EffectHandler(CreationAvailable, { binding.newRequisite.show() }, DefaultHandlingStrategy),
                EffectHandler(CloseScreen, { findNavController().popBackStack() }, DefaultHandlingStrategy),
            ),
            hashMapOf(),
        )
        viewModel.observe(
            viewLifecycleOwner,
            state = { listAdapter.submitList(it.items) },
            sideEffect = ::handleSideEffect
        )
    }

    private fun setupViews() {
        with(binding) {
            toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
            swipeRefresh.setOnRefreshListener {
                viewModel.onRefresh()
            }
            // The create button goes through setOnSafeClickListener rather than a plain click
            // listener.
            newRequisite.setOnSafeClickListener(viewModel::onCreateRequisiteClicked)
            list.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = listAdapter
            }
        }
    }

    private fun handleSideEffect(sideEffect: RequisitesEffect) {
        effectHandlers.handle(sideEffect)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any result under the creation key just tells the view model that a requisite was
        // created; the result bundle itself is ignored.
        d_2.y(this, "REQUISITES_REQUISITE_CREATION_REQUEST_KEY") { _, _ ->
            viewModel.onRequisiteCreated()
        }
        // The bottom menu result bundle is passed to the view model unchanged.
        d_2.y(this, "REQUISITES_BOTTOM_MENU_REQUEST_KEY") { _, bundle ->
            viewModel.onBottomMenuResult(bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // The requisites are reloaded on every resume, including the return from the creation or
        // info screens.
        viewModel.launch { viewModel.onNeedUpdateRequisites() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeViews()
        // The bottom menu key is registered here as well, so a new listener is attached each time
        // the view is created.
        d_2.y(this, "REQUISITES_BOTTOM_MENU_REQUEST_KEY") { _, bundle ->
            viewModel.onBottomMenuResult(bundle)
        }
    }
}
