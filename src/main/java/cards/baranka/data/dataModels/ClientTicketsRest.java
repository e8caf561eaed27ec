/*
 * Tickets answer whose response is kept as raw JSON.
 */
package cards.baranka.data.dataModels;

import com.google.gson.JsonElement;

public class ClientTicketsRest extends ApiResponse {
    public JsonElement response;
}
