/*
 * Holds the agreement text, read through getAgreementContent.
 */
package cards.baranka.data.dataModels;

public class AuthData {
    private String agreementContent;

    public String getAgreementContent() {
        return agreementContent;
    }
}
