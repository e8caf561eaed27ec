package cards.baranka.data.dataModels;

/** Authorisation scenario of the server: "call" or anything else, which means SMS. */
public class ApiAuthScenario {
    private String scenario;

    public String getScenario() {
        return scenario;
    }
}
