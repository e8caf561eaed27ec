/*
 * Store holds one State and moves it on proceed(Action): Refresh and LoadMore start loads, and
 * NewPage and PageError end them. A started load is announced as a LoadPage side effect; the
 * caller loads that page and answers with NewPage or PageError. Each changed state goes to render,
 * and setting render replays the current state at once. Refresh is ignored while a first load or a
 * refresh runs, and LoadMore acts only from Data.
 */
package cards.baranka.presentation.custom_views

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Page-by-page loading of a list: the store turns actions into list states (given to [Store.render])
 * and into side effects (the page to load next). Pages are numbered from 1; an empty page ends the list.
 */
object Paginator {

    sealed class Action {
        object Refresh : Action()
        object LoadMore : Action()
        /**
         * pageNumber is the page these items belong to; when they are appended, it becomes the
         * list's page count.
         */
        class NewPage<T>(val pageNumber: Int, val items: List<T>) : Action()
        class PageError(val error: Throwable) : Action()
    }

    sealed class SideEffect {
        class LoadPage(val currentPage: Int) : SideEffect()
        class ErrorEvent(val error: Throwable) : SideEffect()
    }

    sealed class State<out T> {
        object Empty : State<Nothing>()
        object EmptyProgress : State<Nothing>()
        data class Data<T>(val pageCount: Int, val data: List<T>) : State<T>()
        data class Refresh<T>(val pageCount: Int, val data: List<T>) : State<T>()
        data class NewPageProgress<T>(val pageCount: Int, val data: List<T>) : State<T>()
        data class FullData<T>(val pageCount: Int, val data: List<T>) : State<T>()
    }

    class Store<T> {
        /**
         * The store starts Empty, and nothing loads until the first Refresh.
         */
        private var state: State<T> = State.Empty
        var render: (State<T>) -> Unit = {}
            set(value) {
                field = value
                // The new callback gets the current state at once, so a view attached late shows
                // the list without waiting for the next action.
                value(state)
            }

        private val effects = PublishSubject.create<SideEffect>()
        /**
         * hide() hands out the subject as a plain Observable, so outside code can only subscribe.
         * A PublishSubject keeps nothing: effects sent while nobody is subscribed are lost.
         */
        val sideEffects: Observable<SideEffect> = effects.hide()

        @Suppress("UNCHECKED_CAST")
        fun proceed(action: Action) {
            val current = state
            var effect: SideEffect? = null
            val next: State<T> = when (action) {
                Action.Refresh -> when (current) {
                    State.EmptyProgress, is State.Refresh -> current
                    // Example: Empty plus Refresh gives EmptyProgress and LoadPage(1). A second
                    // Refresh then meets EmptyProgress, which is kept, and nothing is emitted.
                    State.Empty -> State.EmptyProgress.also { effect = SideEffect.LoadPage(1) }
                    is State.Data -> State.Refresh(current.pageCount, current.data).also { effect = SideEffect.LoadPage(1) }
                    is State.NewPageProgress -> State.Refresh(current.pageCount, current.data).also { effect = SideEffect.LoadPage(1) }
                    is State.FullData -> State.Refresh(current.pageCount, current.data).also { effect = SideEffect.LoadPage(1) }
                }
                // Example: Data(3, 60 items) plus LoadMore gives NewPageProgress(3, same items)
                // and LoadPage(4). From FullData, the end of the list has been reached, so
                // LoadMore leaves it as it is.
                Action.LoadMore -> when (current) {
                    is State.Data -> State.NewPageProgress(current.pageCount, current.data)
                        .also { effect = SideEffect.LoadPage(current.pageCount + 1) }
                    else -> current
                }
                is Action.NewPage<*> -> {
                    // The cast is unchecked; items of another type than T would fail only later,
                    // where they are read.
                    val items = action.items as List<T>
                    // Example: NewPageProgress(3, 60 items) plus NewPage(4, 20 items) gives
                    // Data(4, 80 items), while an empty page gives FullData(3, 60 items). An
                    // answer that arrives in Empty, Data or FullData is dropped.
                    when (current) {
                        // After a first load or a refresh, the list is replaced and counted as
                        // page 1, whatever pageNumber the action carries; an empty answer gives
                        // Empty.
                        State.EmptyProgress, is State.Refresh ->
                            if (items.isEmpty()) State.Empty else State.Data(1, items)
                        is State.NewPageProgress ->
                            if (items.isEmpty()) State.FullData(current.pageCount, current.data)
                            else State.Data(action.pageNumber, current.data + items)
                        else -> current
                    }
                }
                is Action.PageError -> {
                    // Every error is passed on as an ErrorEvent, even when the state stays the
                    // same.
                    effect = SideEffect.ErrorEvent(action.error)
                    when (current) {
                        // A failed load falls back to where it started: a failed first load to
                        // Empty, and a failed refresh or next page to Data with the list kept.
                        State.EmptyProgress -> State.Empty
                        is State.Refresh -> State.Data(current.pageCount, current.data)
                        is State.NewPageProgress -> State.Data(current.pageCount, current.data)
                        else -> current
                    }
                }
            }
            // The list states are data classes, so a new state equal to the current one (same
            // count and items) is neither stored nor rendered.
            if (next != current) {
                state = next
                render(next)
            }
            // The state is in place before the effect runs, so an answer given at once finds it.
            effect?.let { effects.onNext(it) }
        }
    }
}
