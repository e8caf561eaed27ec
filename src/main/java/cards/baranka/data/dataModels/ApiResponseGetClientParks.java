package cards.baranka.data.dataModels;

import java.util.List;

/**
 * The server sends result as text or as a boolean; getResult() reads it like Boolean.parseBoolean.
 */
public class ApiResponseGetClientParks {
    public String result;
    public String error;
    public List<ClientPark> response;

    public boolean getResult() {
        return Boolean.parseBoolean(result);
    }

    public String getError() {
        return error;
    }
}
