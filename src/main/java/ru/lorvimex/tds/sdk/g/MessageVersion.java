package ru.lorvimex.tds.sdk.g;

/**
 * The 3DS protocol versions the SDK speaks.
 */
public enum MessageVersion {
    V2_1_0("2.1.0");

    public final String strValue;

    MessageVersion(String strValue) {
        this.strValue = strValue;
    }
}
