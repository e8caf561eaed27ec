/*
 * Lists notifications in a RecyclerView and sends taps and back presses to the view model, which
 * answers with side effects that this fragment turns into navigation. States pass through a model
 * watcher that sets the refresh spinner, the adapter items and the empty text. The adapter is
 * created with the fragment and outlives each view, so it is attached in onViewCreated and
 * detached in onDestroyView.
 */
package ru.selvotec.feature_notifications.presentation.list

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import dagger.hilt.android.AndroidEntryPoint
import org.orbitmvi.orbit.viewmodel.observe
import recycler.ListItem
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import decoration.DividerDecoration
import decoration.DividerInsets as Offsets
import ru.selvotec.core.extensions.dimenPx
import ru.selvotec.core.extensions.getColorFromAttr
import base.ListItemDiffCallback
import ru.selvotec.core.presentation.MviFragment
import ru.selvotec.feature_notifications.databinding.ItemNotificationBinding
import notifications.NotificationsState

@AndroidEntryPoint
class NotificationsFragment : MviFragment(R.layout.fragment_recyclerview) {

    override val viewModel: NotificationsViewModel by viewModels()

    val binding by viewBinding(FragmentRecyclerviewBinding::bind)
    private val adapter: AsyncListDifferDelegationAdapter<ListItem> = run {
        // The view model is reached only when a row is clicked, so building the adapter at
        // construction does not create the view model early.
        val onNotificationClick: (String) -> Unit = { viewModel.onNotificationClicked(it) }
        AsyncListDifferDelegationAdapter(
            ListItemDiffCallback,
            adapterDelegateViewBinding<NotificationItem, ListItem, ItemNotificationBinding>(
                { layoutInflater, parent -> ItemNotificationBinding.inflate(layoutInflater, parent, false) },
            ) {
                binding.root.setOnClickListener { onNotificationClick(item.id) }
                // The click listener is set once per inflated row and reads the current item when
                // tapped, while bind refreshes the title each time a holder is reused.
                bind { binding.tvNotificationTitle.text = item.title }
            },
        )
    }

    private lateinit var modelWatcher: ModelWatcher<NotificationsState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            emptyText.setText(R.string.empty_notifications)
            swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        }
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NotificationsFragment.adapter
            // Only the first inset is non-zero, set to margin_xl, and the other three are 0.
            val dividerColor = requireContext().getColorFromAttr(R.attr.colorOnSurface5)
            addItemDecoration(
                DividerDecoration.create(
                    dividerColor,
                    dimenPx(R.dimen.divider),
                    Offsets(dimenPx(R.dimen.margin_xl), 0, 0, 0), null,
                ),
            )
        }
        // Back taps go to the view model, which answers with the Close effect handled below.
        binding.toolbar.run {
            val appBarConfiguration = AppBarConfiguration(findNavController().graph)
            setupWithNavController(findNavController(), appBarConfiguration)
            // Replaces the navigation click listener installed by setupWithNavController.
            setNavigationOnClickListener { viewModel.onBackClicked() }
        }

        modelWatcher = modelWatcher {
            watch(NotificationsState::isLoading) { isLoading ->
                binding.swipeRefresh.isRefreshing = isLoading
            }
            // The differ compares the old and new lists off the main thread and updates only the
            // rows that changed.
            watch(NotificationsState::items) { items ->
                adapter.items = items
            }
            watch(NotificationsState::isEmpty) { isEmpty ->
                binding.emptyText.isVisible = isEmpty
            }
        }

        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect,
        )
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so detaching it here stops it from holding
        // the destroyed RecyclerView while the fragment stays on the back stack.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: NotificationsEffect) {
        // OpenDetails passes the id under the key that the details fragment reads from its
        // arguments.
        when (effect) {
            is NotificationsEffect.OpenDetails -> findNavController().navigate(
                R.id.notificationDetailsFragment,
                bundleOf("NOTIFICATION_ID_KEY" to effect.notificationId),
            )
            NotificationsEffect.Close -> findNavController().navigateUp()
        }
    }
}
