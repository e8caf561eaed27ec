/*
 * Envelope holding one url in UrlHolder, a type other answers reuse.
 */
package cards.baranka.data.dataModels;

public class ApiResponseGetContactsUrl extends ApiResponse {
    public UrlHolder response;

    public static class UrlHolder {
        public String url;
    }
}
