package cards.baranka.data.dataModels;

/**
 * Envelope of the server's answers: the result flag and the error text. Subclasses add their own
 * response field, which Gson fills by name.
 */
public class ApiResponse {
    private boolean result;
    private String error;

    public boolean getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
