package currency

import menu.MenuItemModel
import result.Result
import ru.selvotec.core_domain.model.CurrencyModel

/** The current company's currency and its menu, from the company's settings. */
interface CurrencyRepository {
    suspend fun fetchCurrency(forceRefresh: Boolean): Result<MenuCurrencyData>
}

data class MenuCurrencyData(val currencyResponse: CurrencyResponse, val menuItems: List<MenuItemModel>)

data class CurrencyResponse(val currency: CurrencyModel)
