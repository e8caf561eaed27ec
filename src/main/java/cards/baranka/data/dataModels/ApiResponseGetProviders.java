/*
 * Envelope with a list of Provider records; every field, url and icon included, is a string that
 * stays null when absent.
 */
package cards.baranka.data.dataModels;

import java.util.List;

public class ApiResponseGetProviders extends ApiResponse {
    private List<Provider> response;

    public List<Provider> getProviders() {
        return response;
    }

    public static class Provider {
        public String id;
        public String name;
        public String description;
        public String url;
        public String icon;
    }
}
