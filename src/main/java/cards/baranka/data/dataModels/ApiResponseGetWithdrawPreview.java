/*
 * Withdrawal preview answer whose response stays as raw, unparsed JSON.
 */
package cards.baranka.data.dataModels;

import com.google.gson.JsonElement;

public class ApiResponseGetWithdrawPreview extends ApiResponse {
    public JsonElement response;
}
