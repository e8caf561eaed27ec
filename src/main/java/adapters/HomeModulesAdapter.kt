/*
 * Binds every home-screen module to one card layout and fills the card's rows container with views
 * built in code, chosen by the module's concrete type. Each bind first resets the card, because a
 * holder is recycled between modules of different types. Text, button and banner rows come from
 * small helpers, and every link tap goes to the fragment's viewModel.openLink.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import coil.load
import java.math.BigDecimal
import ru.zalsavel.core.data.entity.ActivatableModule
import ru.zalsavel.feature_home.data.model.ActivityHistoryModuleResp
import ru.zalsavel.feature_home.data.model.BalanceListModuleResp
import ru.zalsavel.feature_home.data.model.BalanceModuleResp
import ru.zalsavel.feature_home.data.model.BannerListModuleResp
import ru.zalsavel.feature_home.data.model.CompetitionModuleResp
import ru.zalsavel.feature_home.data.model.HomeMenuBarModuleResp
import ru.zalsavel.feature_home.data.model.TaxesModuleResp
import ru.zalsavel.feature_home.data.model.TaxiSystemBannerModuleResp
import ru.zalsavel.feature_home.presentation.HomeFragment

/**
 * The home screen's modules, a card each: the module's title, its amount or text, and its rows (balances,
 * operations, banners, menu items, a competition's button). A row with a link opens it through the screen.
 */
class HomeModulesAdapter(private val fragment: HomeFragment) : ListAdapter<ActivatableModule, HomeModulesAdapter.ModuleHolder>(Diff) {

    class ModuleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.moduleTitle)
        val value: TextView = view.findViewById(R.id.moduleValue)
        val rows: LinearLayout = view.findViewById(R.id.moduleRows)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ModuleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_module_wallet2, parent, false))

    override fun onBindViewHolder(holder: ModuleHolder, position: Int) {
        val module = getItem(position)
        holder.title.text = module.title
        holder.title.isVisible = !module.title.isNullOrEmpty()
        // A recycled holder may still carry the previous module's rows and link, so both are
        // cleared before the new module is drawn.
        holder.rows.removeAllViews()
        holder.itemView.setOnClickListener(null)
        // Each branch may add rows and also yields the value text. A branch that returns null
        // leaves the value line empty, and it is hidden below.
        holder.value.text = when (module) {
            is BalanceModuleResp -> {
                module.data.description?.let { holder.addText(it) }
                // The description row is added first; a null balance leaves the value empty.
                module.data.balance?.amount()
            }
            is TaxesModuleResp -> module.value.amount()
            is TaxiSystemBannerModuleResp -> {
                module.url?.let { url -> holder.itemView.setOnClickListener { fragment.viewModel.openLink(url) } }
                module.content
            }
            is BalanceListModuleResp -> {
                // Title and amount are joined by two spaces and nulls are skipped, so title "Card"
                // with balance 10.50 becomes "Card  10.5".
                module.items.forEach { holder.addText(listOfNotNull(it.title, it.balance?.amount()).joinToString("  ")) }
                null
            }
            is ActivityHistoryModuleResp -> {
                module.items.forEach { holder.addText("${it.title}  ${it.amount.amount()}") }
                null
            }
            is BannerListModuleResp -> {
                module.items.forEach { banner -> holder.addBanner(banner) }
                null
            }
            is HomeMenuBarModuleResp -> {
                // A positive badge is added in parentheses, as in "Fines (2)"; a null or zero
                // badge shows only the title.
                module.items.forEach { item ->
                    holder.addButton(if (item.badge != null && item.badge > 0) "${item.title} (${item.badge})" else item.title, item.link)
                }
                null
            }
            is CompetitionModuleResp -> {
                holder.addButton(module.button.text, module.button.deepLink)
                null
            }
            else -> null
        }
        // Reads the text just set, so a null or empty result from the branch hides the value view.
        holder.value.isVisible = !holder.value.text.isNullOrEmpty()
    }

    /**
     * toPlainString avoids exponent form: 100.00 becomes "100", where stripTrailingZeros alone
     * would print 1E+2.
     */
    private fun BigDecimal.amount() = stripTrailingZeros().toPlainString()

    private fun ModuleHolder.addText(text: String) {
        rows.addView(TextView(itemView.context).apply { this.text = text })
    }

    private fun ModuleHolder.addButton(text: String, link: String) {
        rows.addView(Button(itemView.context).apply {
            this.text = text
            setOnClickListener { fragment.viewModel.openLink(link) }
        })
    }

    /**
     * The banner fills the container's width, and adjustViewBounds makes its height follow the
     * image. Coil loads it from lightUrl, and a banner without a url gets no click.
     */
    private fun ModuleHolder.addBanner(banner: BannerListModuleResp.BannerResp) {
        rows.addView(ImageView(itemView.context).apply {
            adjustViewBounds = true
            contentDescription = banner.id
            load(banner.image.lightUrl)
            banner.url?.let { url -> setOnClickListener { fragment.viewModel.openLink(url) } }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private object Diff : DiffUtil.ItemCallback<ActivatableModule>() {
        /**
         * A module of the same type and title counts as the same card, so a change in content
         * rebinds that card in place.
         */
        override fun areItemsTheSame(oldItem: ActivatableModule, newItem: ActivatableModule) =
            oldItem.type == newItem.type && oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: ActivatableModule, newItem: ActivatableModule) = oldItem == newItem
    }
}
