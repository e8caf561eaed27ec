/*
 * Shows the news list screen and turns the view model's state and side effects into view changes.
 * A mvicore ModelWatcher applies each NewsState field to its view only when that field changes,
 * and orbit's observe feeds it states and sends effects to handleEffect while the view exists.
 * Item taps and swipe-to-refresh go back to the view model as intents, and a fragment result
 * carrying a news id marks that item as read through the interactor.
 */
package ru.selvotec.feature_news.presentation.list

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import delegates.newsAdapterDelegate
import diff.DiffItem
import message.showMessage
import navigation.navigateSafe
import newslist.BaseNewsFragment
import newslist.NewsState
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.observe
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.feature_news.databinding.FragmentNewsBinding
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

class NewsFragment :
    BaseNewsFragment(R.layout.fragment_news) {

    private val binding by viewBinding(FragmentNewsBinding::bind)

    override val viewModel: NewsViewModel by viewModels()

    /**
     * Lives as long as the fragment, not the view; a tapped row posts OpenNewsDetails with its id
     * instead of navigating directly, so navigation happens in handleEffect.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        newsAdapterDelegate { item ->
            viewModel.intent {
                postSideEffect(NewsEffect.OpenNewsDetails(item.id))
            }
        },
    )

    private lateinit var modelWatcher: ModelWatcher<NewsState>

    @Suppress("ComplexMethod", "LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built before observe is called, since observe's state callback goes straight to this
        // watcher; the progress layout shows only while loadingState is LOADING.
        modelWatcher = modelWatcher<NewsState> {
            (NewsState::news) { news ->
                adapter.items = news
            }

            (NewsState::loadingState) { loadingState ->
                binding.layoutNewsProgress.root.isVisible = loadingState == LoadingState.LOADING
            }

            (NewsState::isRefreshing) { isRefreshing ->
                binding.srNews.isRefreshing = isRefreshing
            }

            (NewsState::isEmpty) { isEmpty ->
                binding.tvNewsEmpty.isVisible = isEmpty
            }
        }

        with(binding) {
            tbNews.let {
                it.setNavigationOnClickListener {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

                it.setOnMenuItemClickListener {
                    true
                }
            }

            rvNews.let {
                it.layoutManager = LinearLayoutManager(requireContext())
                it.adapter = adapter
                it.addItemDecoration(
                    DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL
                    ).apply {
                        setDrawable(
                            ContextCompat.getDrawable(requireContext(), R.drawable.divider_left_inset_16)!!
                        )
                    }
                )
            }

            srNews.apply {
                // Pull-to-refresh only asks the interactor to refresh; the spinner state comes
                // back through isRefreshing in NewsState.
                setOnRefreshListener {
                    viewModel.intent {
                        viewModel.interactor.refreshNews()
                    }
                }
            }
        }

        // Tied to viewLifecycleOwner, so collection stops with the view and restarts with a new
        // one.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleEffect,
        )
    }

    private fun handleEffect(effect: NewsEffect) {
        when (effect) {
            is NewsEffect.OpenNewsDetails -> navController.navigateSafe(
                R.id.action_newsFragment_to_newsDetailsFragment,
                bundleOf("NEWS_ID_ARG_KEY" to effect.newsId)
            )

            is NewsEffect.AllNewsRead -> showMessage(
                requireActivity(),
                getString(R.string.news_all_read),
                isSuccess = true
            )
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field, so detaching it here keeps the destroyed RecyclerView
        // from staying referenced by it.
        binding.rvNews.adapter = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so it is set once per fragment instance and still receives
        // results while the view is recreated; a result without the key string throws on the
        // non-null assertion.
        setFragmentResultListener("NEWS_ID_RESULT_KEY") { _, bundle ->
            bundle.getString("NEWS_ID_RESULT_KEY")!!.let { newsId ->
                val model = viewModel
                model.intent {
                    model.interactor.markAsRead(newsId)
                }
            }
        }
    }
}
