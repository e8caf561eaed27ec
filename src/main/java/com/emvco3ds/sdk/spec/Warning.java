package com.emvco3ds.sdk.spec;

/**
 * A security warning the SDK found on the device at initialization (EMVCo ids SW01..SW05).
 */
public interface Warning {
    String getID();

    String getMessage();
}
