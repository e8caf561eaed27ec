package y4;

/**
 * What the caller's 3DS server puts into the authentication request (AReq) for the SDK.
 */
public final class AuthenticationRequestParameters {
    private final String sdkTransactionID;
    private final String deviceData;
    private final String sdkEphemeralPublicKey;
    private final String sdkAppID;
    private final String sdkReferenceNumber;
    private final String messageVersion;

    public AuthenticationRequestParameters(String sdkTransactionID, String deviceData, String sdkEphemeralPublicKey,
                                           String sdkAppID, String sdkReferenceNumber, String messageVersion) {
        this.sdkTransactionID = sdkTransactionID;
        this.deviceData = deviceData;
        this.sdkEphemeralPublicKey = sdkEphemeralPublicKey;
        this.sdkAppID = sdkAppID;
        this.sdkReferenceNumber = sdkReferenceNumber;
        this.messageVersion = messageVersion;
    }

    public String getSDKTransactionID() { return sdkTransactionID; }

    /** The device information, encrypted for the directory server (JWE compact). */
    public String getDeviceData() { return deviceData; }

    /** The SDK's ephemeral public key (EC P-256, JWK JSON). */
    public String getSDKEphemeralPublicKey() { return sdkEphemeralPublicKey; }

    public String getSDKAppID() { return sdkAppID; }

    public String getSDKReferenceNumber() { return sdkReferenceNumber; }

    public String getMessageVersion() { return messageVersion; }
}
