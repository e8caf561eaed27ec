/*
 * Shows a vertical list of news from NewsViewModel and sends item taps, pull-to-refresh and a news
 * id received by the callback registered in A to the view model as actions. Model updates reach
 * modelWatcher::invoke, built from four FieldWatchers that each pair a Model property with a view
 * update and ValueDiff. modelWatcher is lateinit, so it must be assigned before collectEventsIn
 * starts delivering models. Effects go to handleEffect, which opens links in an external viewer.
 * onDestroyView detaches the adapter from the list before the view is torn down.
 */
package ru.zalsavel.feature_news.presentation.list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.u_2

import base.BaseFragment

import com.bumptech.glide.c_2

import diff.NewsDiffCallback

import events.collectEventsIn

import itemdelegate.BindingAdapterDelegate

import listadapter.DiffDelegationAdapter

import newslist.NewsItem
import newslist.NewsViewModel

import ru.zalsavel.feature_news.databinding.FragmentNewsBinding
import ru.zalsavel.feature_news.databinding.ItemNewsBinding

import watcher.FieldWatcher
import watcher.ModelWatcher
import watcher.ValueDiff

class NewsFragment : BaseFragment(12) {

    private val binding: FragmentNewsBinding
        by c_2.f0(this, FragmentNewsBinding::bind)

    /**
     * viewModels() scopes the view model to this fragment, so it outlives view recreation and
     * configuration changes.
     */
    override val viewModel: NewsViewModel
        by viewModels()

    /**
     * Built once per fragment instance, before any view exists; the click lambda reads viewModel
     * only when a tap happens.
     */
    private val adapter = run {
        val onNewsClick: (NewsItem) -> Unit = { news ->
            viewModel.onAction(NewsViewModel.Action.GoToNews(news.id))
        }
        // The item binding is inflated with attachToParent false because RecyclerView attaches
        // item views itself; every NewsItem matches regardless of position, and each bind replaces
        // the click listener so a recycled view reports its current item.
        DiffDelegationAdapter(
            NewsDiffCallback,
            BindingAdapterDelegate(
                { inflater, parent -> ItemNewsBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is NewsItem },
                { itemView.setOnClickListener { onNewsClick(item) } },
                { parent -> LayoutInflater.from(parent.context) },
            ),
        )
    }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var modelWatcher: ModelWatcher<NewsViewModel.Model>

    override fun A(savedInstanceState: Bundle?) {
        super.A(savedInstanceState)
        // If the result bundle lacks NEWS_ID_KEY, getString falls back to "" and GoToNews("") is
        // still sent.
        com.bumptech.glide.d_2.y(this, "NEWS_ID_RESULT_KEY") { _, result ->
            viewModel.onAction(NewsViewModel.Action.GoToNews(result.getString("NEWS_ID_KEY", "")))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One watcher per rendered model field, all compared by value
        val watchers = ArrayList<FieldWatcher<NewsViewModel.Model, *>>()
        // Stays empty, so the model watcher is given no nested watchers.
        val childWatchers = HashMap<Any, ModelWatcher<*>>()
        watchers.add(
            FieldWatcher(
                NewsViewModel.Model::swipeToRefreshRefreshing,
                { refreshing: Boolean -> binding.swipeRefreshLayout.isRefreshing = refreshing },
                ValueDiff,
            )
        )
        // An error hides the list.
        watchers.add(
            FieldWatcher(
                NewsViewModel.Model::error,
                { error: Boolean -> binding.recyclerView.isVisible = !error },
                ValueDiff,
            )
        )
        // Disabling the layout while loading stops a pull gesture from starting another refresh.
        watchers.add(
            FieldWatcher(
                NewsViewModel.Model::loading,
                { loading: Boolean -> binding.swipeRefreshLayout.isEnabled = !loading },
                ValueDiff,
            )
        )
        watchers.add(
            FieldWatcher(
                NewsViewModel.Model::news,
                { news: List<NewsItem> -> adapter.items = news },
                ValueDiff,
            )
        )
        modelWatcher = ModelWatcher(watchers, childWatchers)

        with(binding) {
            // Both the navigation icon and action_back go through onBackPressedDispatcher, so
            // registered back callbacks run first.
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    cards.baranka.R.id.action_back -> {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        // True marks the menu click as consumed; other items return false and stay
                        // unhandled here.
                        true
                    }
                    else -> false
                }
            }
            // Recycler
            recyclerView.setLayoutManager(
                LinearLayoutManager(
                    /* context = */ U(),
                    /* orientation = */ RecyclerView.VERTICAL,
                    /* reverseLayout = */ false
                )
            )
            recyclerView.setAdapter(adapter)

            val divider = u_2(U())
            // The !! makes a null result for divider_left_inset_16 throw NullPointerException
            // while the view is created.
            divider.a = u1.a_2.b(
                U(),
                cards.baranka.R.drawable.divider_left_inset_16
            )!!
            recyclerView.i(divider)

            // The spinner is not cleared here; it follows swipeToRefreshRefreshing from the next
            // model.
            swipeRefreshLayout.setOnRefreshListener { viewModel.onSwipeToRefresh() }
        }

        collectEventsIn(
            viewModel,
            lifecycleOwner = q(),
            handleModelChange = modelWatcher::invoke,
            handleEffect = ::handleEffect,
        )
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so it is detached first to let the
        // RecyclerView release view holders from the destroyed layout.
        binding.recyclerView.setAdapter(null)
        super.onDestroyView()
    }

    private fun handleEffect(effect: NewsEffect) = when (effect) {
        is NewsEffect.OpenLink -> {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(effect.link))
            // startActivity throws ActivityNotFoundException if no app can handle the view intent.
            startActivity(browserIntent)
        }
    }

}
