/*
 * Registration answer with an int errorType beside the envelope and, under response, a nullable
 * needSmsVerification number.
 */
package cards.baranka.data.dataModels;

public class UserRegister extends ApiResponse {
    private Response response;
    /**
     * Primitive, so an absent key reads as 0.
     */
    private int errorType;

    public Response getResponse() {
        return response;
    }

    public int getErrorType() {
        return errorType;
    }

    public static class Response {
        private Integer needSmsVerification;

        public Integer getNeedSmsVerification() {
            return needSmsVerification;
        }
    }
}
