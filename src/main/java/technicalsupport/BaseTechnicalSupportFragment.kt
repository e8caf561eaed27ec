package technicalsupport

import androidx.annotation.LayoutRes
import diff.DiffItem
import navigation.Navigator
import ticketsui.SupportFragment

/** A support screen with buttons (the filters): it leaves through its navigator. */
abstract class BaseTechnicalSupportFragment(@LayoutRes layout: Int) : SupportFragment(layout) {
    open val showsBottomBar: Boolean = true

    override val showsBottomNavigation: Boolean get() = showsBottomBar

    fun navigator(): Navigator = Navigator().apply { attach(this@BaseTechnicalSupportFragment) }
}

/** What a support screen with buttons shows: its rows, and whether its main button takes. */
data class ModelState(val items: List<DiffItem>, val isSaveAvailable: Boolean)
