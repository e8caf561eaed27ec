package cards.baranka.data.dataModels;

import com.google.gson.JsonElement;

/** The contract form as the server describes it; may be null even when result is true. */
public class ApiResponseContractData extends ApiResponse {
    public JsonElement response;
}
