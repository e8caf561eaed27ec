/*
 * Envelope with a list of provider categories, each an int id, a name and an icon address.
 */
package cards.baranka.data.dataModels;

import java.util.List;

public class ApiResponseGetProviderCategories extends ApiResponse {
    private List<ProviderCategory> response;

    public List<ProviderCategory> getCategories() {
        return response;
    }

    public static class ProviderCategory {
        public int id;
        public String name;
        public String icon;
    }
}
