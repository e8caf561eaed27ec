package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A screen's view model with an Orbit container. */
abstract class BaseOrbitViewModel : ViewModel()

/** Builds a screen's view model from what its screen holds. */
fun interface ViewModelHolder {
    fun create(): ViewModel
}

/** A factory that builds the view model through the screen's holder. */
class BaseOrbitViewModelFactory(private val holder: () -> ViewModelHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = holder().create() as T
}
