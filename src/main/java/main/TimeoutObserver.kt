package main

import cards.baranka.R
import ru.selvotec.MainActivity

/** After the inactivity timeout the PIN is asked again: the PIN input opens over the current screen. */
class TimeoutObserver(private val activity: MainActivity) : (Unit) -> Unit {
    override fun invoke(event: Unit) {
        activity.getNavController()?.navigate(R.id.pinInputFragment)
    }
}
