/*
 * Carries toolbar styling: a validated background color and header and button captions, plus the
 * inherited text settings. SdkUiCustomization reads these getters when it merges a toolbar style
 * into its own instance.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

import spec.ToolbarCustomization;

public class SdkToolbarCustomization extends SdkTextCustomization implements ToolbarCustomization, Serializable{

    public String backgroundColor;
    public String headerText;
    public String buttonText;

    /**
     * @inheritDoc
     */
    @Override
    public String getBackgroundColor() {
        // Returns null when unset; the merge in SdkUiCustomization skips such values.
        return backgroundColor;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getButtonText() {
        return buttonText;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getHeaderText() {
        return headerText;
    }

    public void setBackgroundColor(String backgroundColor) {
        validateColor(backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    /**
     * Captions are stored unchecked; only the color setter validates its input.
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
