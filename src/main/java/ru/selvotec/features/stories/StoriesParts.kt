package ru.selvotec.features.stories

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.PagerAdapter
import banners.BannerModel
import cards.baranka.R
import core.BaseViewModel
import core.postValue
import result.Result
import ru.selvotec.core.domain.entity.StoryGroup
import ru.selvotec.core.domain.entity.StoryItem

/** A value of the stories' screen, as LiveData. */
typealias MutableValue<T> = BaseViewModel.MutableState<T>

/** The group the stories open at ("storyGroup"). */
data class StoriesFragmentArgs(val storyGroup: StoryGroup) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StoriesFragmentArgs {
            bundle.classLoader = StoryGroup::class.java.classLoader
            return StoriesFragmentArgs(requireNotNull(bundle.getParcelable("storyGroup")) { "storyGroup must exist" })
        }
    }
}

/** The stories' screen: its values followed while its view exists, its navigation. */
abstract class BaseStoriesFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val viewModel: StoriesViewModel

    /** Whether back is the screen's own. */
    open fun shouldInterceptBack() = true

    val navController: NavController get() = findNavController()

    fun <T> observe(value: MutableValue<T>, observer: (T) -> Unit) = value.liveData.observe(viewLifecycleOwner) { observer(it) }

    fun <T> observeEvent(event: BaseViewModel.MutableEvent<T>, observer: (T) -> Unit) = event.liveData.observe(viewLifecycleOwner) { observer(it) }
}

/** The stories are the company's banners, a group each; a group once shown is kept as viewed. */
suspend fun loadStories(viewModel: StoriesViewModel) {
    val banners = (viewModel.repository.loadBanners() as? Result.Success<List<BannerModel>>)?.data ?: return
    viewModel.storyGroups.postValue(banners.mapIndexed { index, banner ->
        val id = index.toLong()
        StoryGroup(id, banner.content, "", listOf(StoryItem(id, banner.content, banner.content, "", "", null, banner.url)),
            viewModel.storage.getBoolean("story_viewed_$id"))
    })
}

/** The groups' pages: a group's title and its stories' texts; a tap goes to the next group. */
class StoryAdapter(private val groups: List<StoryGroup>, private val fragment: StoriesFragment) : PagerAdapter() {
    override fun getCount() = groups.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val group = groups[position]
        val page = LayoutInflater.from(container.context).inflate(R.layout.item_story_group, container, false)
        page.findViewById<TextView>(R.id.tvStoryGroupTitle).text = group.title
        page.findViewById<TextView>(R.id.tvStoryGroupText).text = group.stories.joinToString("\n\n") { it.description }
        page.setOnClickListener { fragment.viewModel.nextStoryEvent.send(Unit) }
        container.addView(page)
        return page
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        val group = groups[position]
        if (group.viewed) return
        group.viewed = true
        fragment.viewModel.storage.putBoolean("story_viewed_${group.id}", true)
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}

/** The chosen group's page shows. */
class CurrentGroupObserver(private val fragment: StoriesFragment) : (Pair<Int, StoryGroup>?) -> Unit {
    override fun invoke(group: Pair<Int, StoryGroup>?) {
        val index = group?.first ?: return
        if (fragment.storyAdapter == null) fragment.pendingIndex = index else fragment.viewBinding.viewPager.currentItem = index
    }
}

/** The groups come: their pages, at the chosen one. */
class StoryGroupsObserver(private val fragment: StoriesFragment) : (List<StoryGroup>?) -> Unit {
    override fun invoke(groups: List<StoryGroup>?) {
        if (groups == null) return
        fragment.storyAdapter = StoryAdapter(groups, fragment).also { fragment.viewBinding.viewPager.adapter = it }
        fragment.viewBinding.viewPager.currentItem = fragment.pendingIndex
    }
}

/** Moves the pager's fake drag with the animation (back for the previous page). */
class DragUpdateListener(private val fragment: StoriesFragment, private val forward: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val pager = fragment.viewBinding.viewPager
        if (!pager.isFakeDragging) return
        pager.fakeDragBy(((fragment.dragOffset - value) * if (forward) 1 else -1).toFloat())
        fragment.dragOffset = value
    }
}
