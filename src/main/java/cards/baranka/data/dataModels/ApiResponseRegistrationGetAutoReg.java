/*
 * Auto-registration answer: autoReg and comment are text, and autoRegResult is raw JSON whose
 * shape is left to the reader.
 */
package cards.baranka.data.dataModels;

import com.google.gson.JsonElement;

public class ApiResponseRegistrationGetAutoReg extends ApiResponse {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {
        public String autoReg;
        public JsonElement autoRegResult;
        public String comment;
    }
}
