package balances

import ru.selvotec.feature_balances_api.data.model.BalanceResp
import ru.selvotec.feature_balances_api.domain.model.BalanceModel
import java.math.BigDecimal

/** A balance as the screens show it: a missing value is zero, a missing permission is not given. */
fun BalanceResp.toModel() = BalanceModel(
    id = id,
    title = title.orEmpty(),
    description = description.orEmpty(),
    balance = balance ?: BigDecimal.ZERO,
    img = icon.url.orEmpty(),
    frozenBalance = frozenBalance,
    isDepositAllowed = permissions?.deposit ?: false,
    isWithdrawalAllowed = permissions?.withdraw ?: false,
    isTransferAllowed = permissions?.transfer ?: false,
    depositNotAllowedMessage = messages.deposit?.let { BalanceModel.MessageModel(it.title, it.description) },
    withdrawNotAllowedMessage = messages.withdraw?.let { BalanceModel.MessageModel(it.title, it.description) },
    transferNotAllowedMessage = messages.transfer?.let { BalanceModel.MessageModel(it.title, it.description) },
)
