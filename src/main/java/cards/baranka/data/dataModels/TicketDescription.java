/*
 * Answer whose response is a single string, returned as is by getResponse.
 */
package cards.baranka.data.dataModels;

public class TicketDescription extends ApiResponse {
    private String response;

    public String getResponse() {
        return response;
    }
}
