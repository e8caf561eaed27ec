package cards.baranka.data.dataModels;

import com.google.gson.JsonElement;

/** Answer whose response is kept as raw JSON; its toString() gives the JSON text to parse later. */
public class ApiResponse2 extends ApiResponse {
    private JsonElement response;

    public JsonElement getResponse() {
        return response;
    }
}
