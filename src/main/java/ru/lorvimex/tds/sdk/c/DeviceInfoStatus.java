package ru.lorvimex.tds.sdk.c;

/**
 * Why a device parameter was not collected (EMVCo device information codes).
 */
public enum DeviceInfoStatus {
    /** The platform does not give the parameter, or collecting it failed. */
    PARAM_NOT_SUPPORTED("RE02"),
    /** Collecting it needs a permission the app does not hold. */
    PERMISSION_REQUIRED("RE03"),
    /** The value is null or blank. */
    VALUE_IS_BLANK("RE04");

    public final String value;

    DeviceInfoStatus(String value) {
        this.value = value;
    }
}
