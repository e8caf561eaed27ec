/*
 * Displays the fuel rules as formatted text inside a tab. instance records the requested TabType
 * in a companion field and returns a fresh tab. On view creation, initElements finds the text view
 * and fills it from the rules_fuel_text resource. bindData and bindListeners are empty, so the tab
 * has no data loading or interaction of its own.
 */
package cards.baranka.presentation.screens.turbo

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cards.baranka.R
import cards.baranka.presentation.screens.turbo.enums.TabType

class OrderFuelRulesTab: BaseRefuelFragment() {
    companion object {
        /**
         * The field belongs to the class, not to a tab, so every OrderFuelRulesTab shares it and
         * each call to instance overwrites the value from the call before.
         */
        private var tabType: TabType? = null
        fun instance(tabType: TabType): OrderFuelRulesTab {
            this.tabType = tabType
            return OrderFuelRulesTab()
        }
    }

    private lateinit var tvRulesTextContainer: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.refuel_order_configuration_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initElements(view)
        bindData(view)
        bindListeners(view)
    }

    override fun initElements(view: View) {
        tvRulesTextContainer = view.findViewById(R.id.rules_text_container)
        // The resource is parsed as HTML, so its markup becomes styling spans instead of visible
        // tags.
        tvRulesTextContainer.text = Html.fromHtml(resources.getString(R.string.rules_fuel_text))
    }

    override fun bindData(view: View) {

    }

    override fun bindListeners(view: View) {

    }
}
