/*
 * Registration answer whose response is kept as raw JSON.
 */
package cards.baranka.data.dataModels;

import com.google.gson.JsonElement;

public class ApiResponseRegistration extends ApiResponse {
    public JsonElement response;
}
