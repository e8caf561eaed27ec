package cards.baranka.framework.arch

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.log

abstract class BaseViewModel<T>(viewState: T? = null) : ViewModel() {
    /**
     * @property job parent of all viewModel coroutines
     */
    private val job = Job()

    /**
     * @property scope scope for [onIo] function
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    protected val disposable = CompositeDisposable()

    val channel = ConflatedState<T>()
    /**
     * @property state represent current screen state.
     */
    var state by channel

    init {
        // A null initial state leaves the channel unassigned until the first state update.
        if (viewState != null)
            state = viewState
    }

    /**
     * [update] update value in [state]
     */
    fun updateState(update: T.() -> T) {
        val newState = update(state)
        log(this, state.toString())
        state = newState
    }

    /**
     * [onCleared] cancel [job] to prevent leaks
     */
    override fun onCleared() {
        // Cancelling the parent job also cancels every coroutine started in scope, including onIo
        // work still running on the IO dispatcher.
        this.job.cancel()
        this.disposable.dispose()
    }

    /**
     * [onIo] execute suspend function in coroutine with [Dispatchers.IO]
     * @param action action to execute
     */
    protected fun onIo(action: suspend () -> Unit) {
        // The coroutine starts on Main, and action then runs on IO, so action must not touch views
        // itself.
        scope.launch {
            withContext(Dispatchers.IO) {
                action()
            }
        }
    }

}
