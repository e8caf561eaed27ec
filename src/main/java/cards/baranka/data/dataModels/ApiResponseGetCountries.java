/*
 * Envelope with a Country list, read through getCountries rather than getResponse.
 */
package cards.baranka.data.dataModels;

import java.util.List;

public class ApiResponseGetCountries extends ApiResponse {
    private List<Country> response;

    public List<Country> getCountries() {
        return response;
    }
}
