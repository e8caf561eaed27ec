package homeblocks

/** The home screen's system notice (module "system_banner"): shown instead of the banner when visible. */
data class SystemBlock(val isVisible: Boolean, val title: String?, val content: String, val url: String?)

/** The operations block (module "active_history"): the user's applications follow it. */
data class BalancesBlock(val isVisible: Boolean, val title: String?)

/** A link of the links block: opened through the deep-link navigation. */
data class LinkBlock(val title: String, val color: String?, val icon: String?, val deeplink: String)

/** The links block (module "menu_bar"). */
data class ApplicationsBlock(val isVisible: Boolean, val links: List<LinkBlock>)

/** The balances list block (module "balance_list"): the balances are asked for separately. */
data class BalanceListBlock(val isVisible: Boolean, val title: String?)
