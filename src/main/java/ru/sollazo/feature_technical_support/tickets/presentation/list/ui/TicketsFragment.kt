/*
 * Shows the user's support tickets as a list and keeps it in step with TicketsViewModel. Each
 * state the view model emits is turned into display items, a loading mode, an empty flag and a
 * creation flag. These are packed into a TicketsViewState and submitted to a ModelWatcher, whose
 * watchers push each field into the views. The view model is started in onStart, and its tickets
 * job is cancelled in onStop. One-shot effects open the filters or details screens, show snackbars
 * or scroll to the top. Fragment results registered in onCreate apply new filters, or reload the
 * list after a ticket is created, updated or rated.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.list.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import decorations.DividerDecoration
import base.DiffItemCallback
import diff.DiffItem
import java.time.format.DateTimeFormatter
import com.badoo.mvicore.ModelWatcher
import modelwatcher.watch
import navigation.navigateTo
import navigation.navigateWithArgs
import lifecycle.collect as collectState
import ru.sollazo.feature_technical_support.databinding.FragmentTicketsBinding
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketStatus
import ru.sollazo.feature_technical_support.tickets.presentation.list.mvi.TicketsEffect
import ru.sollazo.feature_technical_support.tickets.presentation.list.mvi.TicketsViewModel
import ru.selvotec.core.data.DateConversion
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.plainStringResourceOf
import ru.selvotec.core_utils.stringResourceOf
import ticketsdelegates.ticketAdapterDelegate
import ticketsdelegates.ticketsCreationLimitAdapterDelegate
import ticketsitems.TicketItem
import ticketsitems.TicketsCreationLimitItem
import ticketsui.BaseFragment
import ticketsui.DividerItemFilter
import ticketsui.ScrollPaginationListener
import ticketsui.ScrollRefreshListener
import ticketsui.TicketsScrollListener
import ticketsui.TicketsViewState
import clicks.setSafeClickListener as dispatchFabClick
import views.showSnackbar

/**
 * Экран тикетов.
 */
class TicketsFragment : BaseFragment(R.layout.fragment_tickets) {
    private val binding by viewBinding(FragmentTicketsBinding::bind)

    override val viewModel: TicketsViewModel by viewModels()

    override val shouldShowNavigation: Boolean
        get() = false

    /**
     * Assigned in onViewCreated before the state collector is registered, so every submit in that
     * collector finds it set.
     */
    private lateinit var modelWatcher: ModelWatcher<TicketsViewState>
    /**
     * Created once per fragment instance and reused across view recreations. A ticket row click is
     * forwarded to the view model with that row's value.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        ticketAdapterDelegate { viewModel.onTicketClick(it) },
        ticketsCreationLimitAdapterDelegate()
    )

    override fun onStart() {
        super.onStart()
        viewModel.start()
    }

    override fun onStop() {
        super.onStop()
        // The safe call covers a job that was never started or is already gone. onStart calls
        // start again when the screen becomes visible.
        viewModel.ticketsJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            tbTickets.setNavigationOnClickListener {
                navController.popBackStack()
            }
            tbTickets.setOnMenuItemClickListener {
                viewModel.onFiltersClick()
                true
            }
        }
        // Each watch ties one TicketsViewState field to a view. New items replace the adapter
        // list, which DiffItemCallback diffs asynchronously.
        modelWatcher = ModelWatcher(
            watchers = arrayListOf(
                watch(TicketsViewState::items) { adapter.items = it },
                watch(TicketsViewState::loadingState) {
                    // LIGHT_LOADING and LOADED show neither the full-screen progress layout nor
                    // the swipe spinner.
                    binding.layoutTicketsProgress.root.isVisible = it == LoadingState.LOADING
                    binding.srTickets.isRefreshing = it == LoadingState.REFRESHING
                },
                watch(TicketsViewState::isEmpty) { binding.tvTicketsAbsence.isVisible = it },
                watch(TicketsViewState::isCreationEnabled) { binding.fabTicketsCreation.isEnabled = it },
            ),
            dividers = hashMapOf()
        )
        val ticketsLayoutManager = LinearLayoutManager(requireContext())
        with(binding.rvTickets) {
            adapter = this@TicketsFragment.adapter
            layoutManager = ticketsLayoutManager
        }
        binding.rvTickets.addItemDecoration(TicketsScrollListener(this))
        // Dividers are drawn over the adapter's current items as DividerItemFilter selects them.
        // requireNotNull throws if the divider drawable cannot be loaded.
        binding.rvTickets.addItemDecoration(
            DividerDecoration(
                requireNotNull(AppCompatResources.getDrawable(requireContext(), R.drawable.divider_default)),
                adapter::getItems,
                DividerItemFilter
            )
        )
        binding.rvTickets.addOnScrollListener(
            ScrollPaginationListener(
                ticketsLayoutManager,
                this@TicketsFragment
            )
        )
        binding.rvTickets.addOnScrollListener(
            ScrollRefreshListener(
                this@TicketsFragment
            )
        )
        // The state callback and handleSideEffect are both collected against the view lifecycle,
        // so they stop when the view is destroyed.
        viewModel.collectState(
            viewLifecycleOwner,
            { state ->
                val tickets = state.ticketsDto
                // Открытое или ожидающее обращение запрещает создание нового
                val hasActiveTicket = (tickets ?: emptyList()).any {
                    it.status == TicketStatus.OPEN || it.status == TicketStatus.WAITING
                }
                val items = buildList<DiffItem> {
                    // The limit banner is added first, above every ticket row. For example,
                    // tickets with statuses CLOSED and WAITING give the banner followed by two
                    // rows, and creation is disabled.
                    if (hasActiveTicket) {
                        val message = stringResourceOf(R.string.tickets_creation_limit_message)
                        add(TicketsCreationLimitItem(message))
                    }
                    addAll(
                        (tickets ?: emptyList()).map { ticket ->
                            val formatter = DateTimeFormatter.ofPattern(DateConversion.DISPLAY_DATE.format)
                            val date = ticket.createdAt.format(formatter)
                            // The ticket number and formatted date are passed as format arguments
                            // for the subtitle string.
                            val subtitle = StringResource.IntResource(
                                listOf(ticket.number, date),
                                R.string.ticket_subtitle
                            )
                            // OPEN and WAITING share the "open" label and green colour. Statuses
                            // other than these and CLOSED get an empty label and black.
                            val statusText = when (ticket.status) {
                                TicketStatus.OPEN, TicketStatus.WAITING -> stringResourceOf(R.string.ticket_status_open)
                                TicketStatus.CLOSED -> stringResourceOf(R.string.ticket_status_close)
                                else -> plainStringResourceOf("")
                            }
                            val statusColor = when (ticket.status) {
                                TicketStatus.OPEN, TicketStatus.WAITING -> R.color.darkPastelGreen
                                TicketStatus.CLOSED -> R.color.trueBlue
                                else -> R.color.black
                            }
                            TicketItem(ticket.id, ticket.subject, subtitle, statusText, statusColor)
                        }
                    )
                }
                // The order of checks sets priority. For example, a state that is loading and also
                // light-loading maps to LOADING, and light loading outranks refreshing.
                val loadingState = when {
                    state.loadingState.isLoading() -> LoadingState.LOADING
                    state.isLightLoading -> LoadingState.LIGHT_LOADING
                    state.loadingState.isRefreshing() -> LoadingState.REFRESHING
                    else -> LoadingState.LOADED
                }
                // Empty is true only for a loaded, non-empty-checked list that is actually empty,
                // and never while a page past the first is loading with more to come. For example,
                // tickets = [] while page 2 loads with hasMore gives false, and tickets = null
                // gives false.
                val empty = !(state.loadingState.isLoading() && state.loadingState.page > 1 && state.loadingState.hasMore) &&
                        tickets != null && tickets.isEmpty()
                // Creation is enabled exactly when no open or waiting ticket exists.
                modelWatcher.submit(TicketsViewState(items, loadingState, empty, !hasActiveTicket))
            },
            ::handleSideEffect
        )
        // The spinner is turned off again only through the REFRESHING watcher, once the view
        // model's loading state changes.
        binding.srTickets.setOnRefreshListener { viewModel.refresh() }
        // The button is disabled by the isCreationEnabled watcher while an active ticket exists.
        binding.fabTicketsCreation.dispatchFabClick {
            navController.navigateTo(R.id.action_ticketsFragment_to_ticketCreationFragment)
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view. Detaching it here drops the link between the adapter and
        // the destroyed RecyclerView.
        binding.rvTickets.adapter = null
        super.onDestroyView()
    }

    /**
     * Maps each effect to a one-time UI action. The bundle keys are the names under which
     * arguments are passed to the target screens.
     */
    private fun handleSideEffect(sideEffect: TicketsEffect) {
        when (sideEffect) {
            is TicketsEffect.ShowFilters -> {
                navController.navigateWithArgs(
                    R.id.action_ticketsFragment_to_ticketFiltersFragment,
                    bundleOf("filters" to sideEffect.filters)
                )
            }
            is TicketsEffect.OpenDetails -> {
                navController.navigateWithArgs(
                    R.id.action_ticketsFragment_to_ticketDetailsFragment,
                    bundleOf("TICKET_ARG_KEY" to sideEffect.ticket)
                )
            }
            is TicketsEffect.RateSent -> {
                showSnackbar(
                    text = getString(R.string.tickets_rate_sent)
                )
            }
            is TicketsEffect.TicketClosed -> {
                showSnackbar(
                    text = getString(R.string.tickets_ticket_closed, sideEffect.number)
                )
            }
            is TicketsEffect.Refresh -> {
                // The scroll waits until the fragment is at least started, so an effect received
                // while stopped runs after the screen returns.
                lifecycleScope.launchWhenStarted { binding.rvTickets.scrollToPosition(0) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners sit on the activity's fragment manager with this fragment as owner. Results
        // set there under these keys are delivered while this fragment is at least started.
        // Registering in onCreate does this once per fragment instance.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "FILTERS_RESULT_KEY",
            this
        ) { _, result -> viewModel.applyFilters(result) }
        // Ticket updates, sent ratings and new tickets all lead to the same reload.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "TICKET_UPDATE_RESULT_KEY",
            this
        ) { _, _ -> viewModel.updateTickets() }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RATE_SENT_RESULT_KEY",
            this
        ) { _, _ -> viewModel.updateTickets() }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "TICKET_CREATION_RESULT_KEY",
            this
        ) { _, _ -> viewModel.updateTickets() }
    }
}
