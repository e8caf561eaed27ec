/*
 * Lists the app's pages, each keyed by a type string and carrying a display title. Looking a page
 * up by type writes the caller's analyticsId and data onto the constant it returns. Enum constants
 * are shared instances, so those values stay on the page until the next lookup of that same page
 * overwrites them.
 */
package cards.baranka.data.local

enum class AppPage(val type: String, val lastTitle: String) {
    DASHBOARD("DASHBOARD", "Начальный экран"),
    BALANCES("BALANCES", "Мои балансы"),
    TAXIMETER("TAXIMETER", "Перевозка пассажиров"),
    CASHBOX("CASHBOX", "Онлайн-касса"),
    WITHDRAWALS("WITHDRAWALS", "Заявки на вывод"),
    REQUISITES("REQUISITES", "Мои реквизиты"),
    REFERAL_BONUSES("REFERAL_BONUSES", "Бонусы за приглашения"),
    REFER_FRIEND("REFER_FRIEND", "Пригласи друга"),
    START_WORK("START_WORK", "Начало работы"),
    NEWS("NEWS", "Новости"),
    CONTACTS("CONTACTS", "Контакты"),
    MARKETPLACE("MARKETPLACE", "Jump Кэшбэк"),
    LOAN("LOAN", "Деньги до зарплаты"),
    EXTERNAL_LINK("EXTERNAL_LINK", "Запчасти"),
    DISCOUNT("DISCOUNT", "Получи скидку"),
    DELIVERY("DELIVERY", "Доставка"),
    GAS_STATION("GAS_STATION", "Заправка"),
    PROMO_INTERNAL("PROMO_INTERNAL", "PROMO_INTERNAL"),
    NONE("", "");

    var analyticsId: String? = null
    var data: Data? = null

    companion object {

        /**
         * A null or unknown pageType falls through to NONE and leaves its fields untouched. An
         * empty pageType matches NONE and does set them.
         */
        fun getAppPageByType(pageType: String?, analyticsId: String?, data: Data? = null): AppPage {
            for (page in values()) {
                if (pageType == page.type) {
                    page.analyticsId = analyticsId
                    page.data = data
                    return page
                }
            }
            return NONE
        }
    }

    sealed class Data {
        data class UrlData(val url: String) : Data()
    }
}
