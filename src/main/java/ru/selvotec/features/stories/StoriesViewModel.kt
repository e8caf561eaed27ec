/*
 * Holds the stories screen state shared across the activity: the selected group with its index,
 * the loaded group list, and one-shot events for next, previous, pause and close. Loading starts
 * once, when the view model is constructed.
 */
package ru.selvotec.features.stories

import android.content.Context
import androidx.lifecycle.viewModelScope
import banners.BannerRepository
import core.BaseViewModel
import domain.BannerSource
import events.UiEvent
import kotlinx.coroutines.launch
import pinkman.Pinkman
import ru.selvotec.core.domain.entity.StoryGroup
import storage.DefaultStorage
import storage.Storage

class StoriesViewModel(
    repository: BannerRepository,
    storage: DefaultStorage,
    pinkman: Pinkman,
    val ctx: Context
) : BaseViewModel<UiEvent>(pinkman) {

    val repository: BannerSource = repository
    val storage: Storage = storage

    val currentGroup = MutableValue<Pair<Int, StoryGroup>?>(null)
    val storyGroups = MutableValue<List<StoryGroup>?>(null)
    val nextStoryEvent = MutableEvent<Unit>()
    val prevStoryEvent = MutableEvent<Unit>()
    val pauseEvent = MutableEvent<Unit>()
    val closeEvent = MutableEvent<Unit>()

    /**
     * Stored here so it survives view recreation; StoriesFragment clears it when removed.
     */
    val scrollPositions = android.util.SparseIntArray()

    init {
        // Runs in viewModelScope, so loading is cancelled when the view model is cleared.
        viewModelScope.launch { loadStories(this@StoriesViewModel) }
    }

}
