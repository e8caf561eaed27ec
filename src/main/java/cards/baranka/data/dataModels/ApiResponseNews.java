/*
 * News answer: response is a list of raw JSON elements left unparsed.
 */
package cards.baranka.data.dataModels;

import com.google.gson.JsonElement;

import java.util.List;

public class ApiResponseNews extends ApiResponse {
    public List<JsonElement> response;
}
