/*
 * Offer answer: a UrlHolder with one url under response.
 */
package cards.baranka.data.dataModels;

public class ApiResponseOffer extends ApiResponse {
    public ApiResponseGetContactsUrl.UrlHolder response;
}
