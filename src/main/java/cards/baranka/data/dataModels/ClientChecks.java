/*
 * Checks answer: response wraps items, each check an id, a date and a url.
 */
package cards.baranka.data.dataModels;

import java.util.List;

public class ClientChecks extends ApiResponse {
    public Response response;

    public static class Response {
        /**
         * Null when items is absent.
         */
        public List<Item> items;

        public static class Item {
            public String id;
            public String date;
            public String url;
        }
    }
}
