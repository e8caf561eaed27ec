/*
 * Wraps one ClientCheck under response: an id, a date and a url, all kept as strings.
 */
package cards.baranka.data.dataModels;

public class ApiResponseGetClientCheck extends ApiResponse {
    private ClientCheck response;

    public ClientCheck getResponse() {
        return response;
    }

    public static class ClientCheck {
        public String id;
        public String date;
        public String url;
    }
}
