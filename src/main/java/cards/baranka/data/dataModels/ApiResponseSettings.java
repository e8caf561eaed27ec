/*
 * Company settings answer reduced to the currency code and symbol, read through
 * getResponse().getCurrency().
 */
package cards.baranka.data.dataModels;

public class ApiResponseSettings extends ApiResponse {
    private CurrencyHolder response;

    /**
     * Each link of getResponse().getCurrency().getCode() may be null when the JSON lacks that
     * level.
     */
    public CurrencyHolder getResponse() {
        return response;
    }

    public static class CurrencyHolder {
        private Currency currency;

        public Currency getCurrency() {
            return currency;
        }
    }

    public static class Currency {
        private String code;
        private String symbol;

        public String getCode() {
            return code;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
