/*
 * Yes and no as the one-letter codes that protocol messages carry.
 */
package ru.lorvimex.tds.sdk.g;

public enum YesNo {
    YES("Y"),
    NO("N");

    public final String value;

    YesNo(String value) {
        this.value = value;
    }
}
