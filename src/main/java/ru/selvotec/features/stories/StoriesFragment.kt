/*
 * Shows story groups full-screen in a ViewPager that enters through a Material container transform
 * and keeps immersive mode on while visible. On view creation it selects the group from the
 * navigation arguments in the activity-scoped view model, then observes the current group, the
 * group list and the next and previous story events. Each event fake-drags the pager by one full
 * width over 400 ms, or navigates up past the last page. The running animator and
 * ScrollAnimatorListener share dragOffset: the listener resets it to 0 on end or cancel, and
 * animatePage only starts a new drag while it is 0.
 */
package ru.selvotec.features.stories

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import base.update
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import extensions.disableImmersiveMode
import extensions.enableImmersiveMode
import ext.resolveThemeColor as getThemeColor
import ext.onClickWithDebounce as onClick
import ru.selvotec.databinding.FragmentStoriesBinding
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.transition.MaterialContainerTransform

class StoriesFragment: BaseStoriesFragment(R.layout.fragment_stories) {

    /**
     * Scoped to the activity, so this state outlives the fragment's view; that is why
     * scrollPositions is cleared only when the fragment is removed.
     */
    override val viewModel: StoriesViewModel by activityViewModels()
    var storyAdapter: StoryAdapter? = null
    private val navArgs: StoriesFragmentArgs by navArgs()

    var pendingIndex: Int = 0

    // Last animated value of the running fake drag; 0 while no drag is in progress.
    var dragOffset: Int = 0

    /**
     * Kept so onDestroyView can cancel a drag still running.
     */
    private var pageAnimator: ValueAnimator? = null

    override fun shouldInterceptBack(): Boolean = false

    val viewBinding: FragmentStoriesBinding by viewBinding(FragmentStoriesBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MaterialContainerTransform().apply {
            drawingViewId = R.id.nav_host_fragment
            duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
            // A scrim color of 0 means nothing behind the transform is dimmed.
            scrimColor = 0
        }.also { changeTransform ->
            sharedElementEnterTransition = changeTransform.apply {
                // Start, end and container share one surface color, so the container does not
                // change color while it morphs.
                val animatedColor = getThemeColor(requireContext(), R.attr.colorSurface)
                containerColor = animatedColor
                startContainerColor = animatedColor
                endContainerColor = animatedColor
            }
        }
    }

    override fun onDestroyView() {
        // Cancelled before super.onDestroyView() so the listener can still reach the view binding
        // to end the fake drag.
        pageAnimator?.cancel()
        pageAnimator = null
        super.onDestroyView()

        // When the view is only recreated, the positions are kept; they are dropped only when the
        // fragment itself goes away.
        if (isRemoving)
            viewModel.scrollPositions.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Immersive mode is disabled again in onStop().
        requireActivity().enableImmersiveMode()

        // Select the group passed in the arguments, if it is among the loaded groups.
        navArgs.storyGroup.let { group ->
            viewModel.storyGroups.liveData.value?.let { list ->
                list.indexOfFirst { it.id == group.id }
                    .takeIf { it != -1 }
                    ?.let { index -> viewModel.currentGroup.update(index to list[index]) }
            }
        }

        // Setup observers.
        observe(viewModel.currentGroup, CurrentGroupObserver(this))
        observe(viewModel.storyGroups, StoryGroupsObserver(this))
        observeEvent(viewModel.nextStoryEvent) {
            // With 3 pages and currentItem 2, 3 < 3 is false, so the screen closes; a null adapter
            // counts as 0 pages and also closes it.
            if ((viewBinding.viewPager.currentItem + 1) < (viewBinding.viewPager.adapter?.count ?: 0))
                animatePage(true)
            else navController.navigateUp()
        }

        observeEvent(viewModel.prevStoryEvent) {
            // On the first page a previous event does nothing.
            if (viewBinding.viewPager.currentItem > 0)
                animatePage(false)
        }

        // Close the fragment when the close button is clicked.
        viewBinding.btnClose.onClick(navController::navigateUp)
    }

    private fun animatePage(forward: Boolean) {
        try {
            // beginFakeDrag returns false while the pager is already being dragged, so this check
            // and dragOffset together stop a second drag from starting.
            if (dragOffset == 0 && viewBinding.viewPager.beginFakeDrag()) {
                // Animating from 0 to the pager width moves exactly one page; the direction is
                // handled by DragUpdateListener.
                ValueAnimator.ofInt(0, viewBinding.viewPager.width).apply {
                    duration = 400L
                    interpolator = FastOutSlowInInterpolator()
                    addListener(ScrollAnimatorListener(this, this@StoriesFragment))
                    addUpdateListener(DragUpdateListener(this@StoriesFragment, forward))
                }.also {
                    pageAnimator = it
                    it.start()
                }
            }
        } catch (ex: Exception) {
            // Ignored: the page is simply not animated.
        }
    }

    override fun onStart() {
        super.onStart()
        // Turned on again here because onStop turns it off, for example when the app goes to the
        // background and comes back.
        requireActivity().enableImmersiveMode()
    }

    override fun onStop() {
        super.onStop()
        requireActivity().disableImmersiveMode()
    }

    private class ScrollAnimatorListener(
        private val animator: ValueAnimator,
        private val fragment: StoriesFragment
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(ignore: Animator) {}

        override fun onAnimationCancel(animation: Animator) {
            animator.removeAllUpdateListeners()
            if (fragment.viewBinding.viewPager.isFakeDragging)
                fragment.viewBinding.viewPager.endFakeDrag()
            fragment.dragOffset = 0
        }

        /**
         * ValueAnimator also calls onAnimationEnd after a cancel, so this can run twice; the
         * isFakeDragging check keeps the second endFakeDrag from running.
         */
        override fun onAnimationEnd(animation: Animator) {
            animator.removeAllUpdateListeners()
            if (fragment.viewBinding.viewPager.isFakeDragging)
                fragment.viewBinding.viewPager.endFakeDrag()
            fragment.dragOffset = 0
        }

        override fun onAnimationRepeat(ignore: Animator) {}
    }

}
