package cards.baranka.data.dataModels;

/** Error body of the refuel service. */
public class ApiResponseError {
    public String error;

    public String getError() {
        return error;
    }
}
