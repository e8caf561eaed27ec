/*
 * Supplies the rules screen's two pager tabs, fuel rules then gas rules, with their titles.
 */
package cards.baranka.presentation.screens.turbo

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import cards.baranka.presentation.screens.turbo.enums.TabType

class RefuelOrderRulesAdapter(
    fragmentManager: FragmentManager, val context: Context
) : FragmentStatePagerAdapter(fragmentManager) {
    /**
     * Both tab fragments are created once with the adapter. Positions 0 and 1 index items and
     * titles alike, so both lists must keep the same order and length.
     */
    private val items =
        listOf<BaseRefuelFragment>(
            OrderFuelRulesTab.instance(TabType.FUEL), OrderGasRulesTab.instance(TabType.GAS)
        )
    private val titles = listOf("ТОПЛИВО", "ГАЗ")

    override fun getItem(position: Int): Fragment = items[position]

    override fun getCount() = items.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
