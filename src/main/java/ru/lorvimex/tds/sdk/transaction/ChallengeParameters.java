/*
 * Holds the values needed to open an ACS challenge: the two transaction IDs, the ACS reference
 * number, the ACS signed content and the requestor app URL. Each getter returns its field as
 * stored, and each setter overwrites it without checks, so a value that was never set comes back
 * as null.
 */
package ru.lorvimex.tds.sdk.transaction;

import y4.ChallengeParametersData;

/**
 * Параметры вызова ACS для Challenge.
 */
public final class ChallengeParameters implements ChallengeParametersData {
    /**
     * The fields are public, so writes through them and through the setters change the same values
     * the getters return.
     */
    public String threeDSServerTransactionId;
    public String acsTransactionId;
    public String acsRefNumber;
    public String acsSignedContent;
    public String threeDSRequestorAppUrl;

    /**
     * Идентификатор транзакции, сгенерированный 3DS Server
     *
     * @return Value is String
     */
    @Override
    public String get3DSServerTransactionID() {
        return threeDSServerTransactionId;
    }

    /**
     * Идентификатор транзакции, сгенерированный ACS
     *
     * @return Value is String
     */
    @Override
    public String getAcsTransactionID() {
        return acsTransactionId;
    }

    /**
     * Референсный номер ACS
     */
    @Override
    public String getAcsRefNumber() {
        return acsRefNumber;
    }

    /**
     * Подписанное содержимое, полученное от ACS
     */
    @Override
    public String getAcsSignedContent() {
        return acsSignedContent;
    }

    /**
     * URL приложения 3DS Requestor
     */
    public String getThreeDSRequestorAppURL() {
        return threeDSRequestorAppUrl;
    }

    /**
     * The setters accept null and empty strings as they are; nothing is validated or trimmed here.
     */
    public void set3DSServerTransactionID(String threeDSServerTransactionId) {
        this.threeDSServerTransactionId = threeDSServerTransactionId;
    }

    public void setAcsTransactionID(String acsTransactionId) {
        this.acsTransactionId = acsTransactionId;
    }

    public void setAcsRefNumber(String acsRefNumber) {
        this.acsRefNumber = acsRefNumber;
    }

    public void setAcsSignedContent(String acsSignedContent) {
        this.acsSignedContent = acsSignedContent;
    }

    public void setThreeDSRequestorAppURL(String threeDSRequestorAppUrl) {
        this.threeDSRequestorAppUrl = threeDSRequestorAppUrl;
    }
}
