package bannerblock

import ru.selvotec.feature_balances_api.domain.model.BalanceModel

/** The home screen's balance banner (module "balance"): the balances it carries. */
data class BannerBlock(val isVisible: Boolean, val title: String?, val balances: List<BalanceModel>)
