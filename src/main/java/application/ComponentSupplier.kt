package application

import android.app.Application

/** Builds the program's component of the given kind (0: the app-wide one) for the application. */
class ComponentSupplier(private val kind: Int, private val application: Application) {
    fun get(): Any = when (kind) {
        0 -> AppComponentImpl(application)
        else -> throw IllegalArgumentException("no component of kind $kind")
    }
}
