/*
 * Client info answer that keeps its own result, error and response fields instead of extending
 * ApiResponse, so result can be held as text.
 */
package cards.baranka.data.dataModels;

/**
 * The server sends result as text or as a boolean; getResult() reads it like Boolean.parseBoolean.
 */
public class ApiResponseClientInfo {
    public String result;
    public String error;
    public ClientInfo response;

    /**
     * A null or missing result gives false, and so does any text other than "true" in any letter
     * case, such as "1".
     */
    public boolean getResult() {
        return Boolean.parseBoolean(result);
    }

    public String getError() {
        return error;
    }

    public static class ClientInfo {
        public String showOrders;
        public String firstName;
        public String lastName;
        public String startUrl;
        public MarketplaceAuth marketplaceAuth;

        @Override
        public String toString() {
            return "ClientInfo{firstName=" + firstName + ", lastName=" + lastName + ", showOrders=" + showOrders + ", startUrl=" + startUrl + "}";
        }
    }

    public static class MarketplaceAuth {
        public String token;
    }
}
