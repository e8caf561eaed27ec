package cards.baranka.data.dataModels;

/** Error body of the marketplace service: {"error": {"detail": "..."}}. */
public class ApiResponseJpromo {
    public Error error;

    public static class Error {
        public String detail;
    }
}
