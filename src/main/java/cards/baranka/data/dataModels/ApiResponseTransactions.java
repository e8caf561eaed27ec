/*
 * Transactions answer: an array of ClientTransaction records, each holding a comment, date,
 * amount, provider name and provider id as strings.
 */
package cards.baranka.data.dataModels;

public class ApiResponseTransactions extends ApiResponse {
    /**
     * An array, not a list; null when response is absent.
     */
    public ClientTransaction[] response;

    /** date is "yyyy-MM-dd HH:mm:ss", amount a signed decimal such as "-12.50". */
    public static class ClientTransaction {
        public String comment;
        public String date;
        public String amount;
        public String providerName;
        public String providerId;

        @Override
        public String toString() {
            return "ClientTransaction{date=" + date + ", amount=" + amount + ", providerName=" + providerName + ", providerId=" + providerId + ", comment=" + comment + "}";
        }
    }
}
