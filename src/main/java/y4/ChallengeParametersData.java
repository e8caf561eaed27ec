package y4;

/**
 * EMVCo 3DS SDK spec: parameters of a challenge from the authentication response.
 */
public interface ChallengeParametersData {
    String get3DSServerTransactionID();

    String getAcsTransactionID();

    String getAcsRefNumber();

    String getAcsSignedContent();
}
