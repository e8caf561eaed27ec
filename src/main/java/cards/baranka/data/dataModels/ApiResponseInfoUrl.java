/*
 * Info link answer: response is a UrlHolder with a single url.
 */
package cards.baranka.data.dataModels;

public class ApiResponseInfoUrl extends ApiResponse {
    public ApiResponseGetContactsUrl.UrlHolder response;
}
