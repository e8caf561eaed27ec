/*
 * Ticket answer exposing only the messageId inside response.
 */
package cards.baranka.data.dataModels;

public class ApiResponseTicket extends ApiResponse {
    private Response response;

    /**
     * Returns null instead of throwing when response is missing.
     */
    public String getMessageId() {
        return response == null ? null : response.messageId;
    }

    public static class Response {
        public String messageId;
    }
}
