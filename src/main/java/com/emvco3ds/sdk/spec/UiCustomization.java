package com.emvco3ds.sdk.spec;

/**
 * EMVCo 3DS SDK spec: customization of the challenge screens.
 */
public interface UiCustomization {
    /**
     * Buttons of the challenge screens.
     */
    enum ButtonType {
        SUBMIT,
        CONTINUE,
        NEXT,
        CANCEL,
        RESEND
    }
}
