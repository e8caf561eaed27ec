package ru.lorvimex.tds.sdk.g;

/**
 * The challenge request (CReq) the SDK posts to the ACS; fields left null are not sent.
 */
public final class ChallengeRequest {
    public String messageType = "CReq";
    public String messageVersion;
    public String threeDSServerTransID;
    public String acsTransID;
    public String sdkTransID;
    public String sdkCounterStoA;
    public String challengeDataEntry;
    public String challengeHTMLDataEntry;
    public String challengeCancel;
    public String resendChallenge;
    public Boolean oobContinue;
}
