/*
 * Holds one ClientCheck record, the same id, date and url shape that ApiResponseGetClientCheck
 * reads.
 */
package cards.baranka.data.dataModels;

/** The check just created. */
public class ApiResponseCreateClientCheck extends ApiResponse {
    private ApiResponseGetClientCheck.ClientCheck response;

    public ApiResponseGetClientCheck.ClientCheck getResponse() {
        return response;
    }
}
