/*
 * Holds button styling on top of the inherited text settings: a background color, a corner radius
 * and a height. The background color is checked by the inherited validateColor before it is
 * stored, and SdkUiCustomization reads these getters when it merges a button style into its own
 * entries.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

import spec.ButtonCustomization;

public class SdkButtonCustomization extends SdkTextCustomization implements ButtonCustomization, Serializable {

    public String backgroundColor;
    public int cornerRadius;
    public int height = 0;

    public String getBackgroundColor() {
        // Returns an empty string instead of null, so callers that test with TextUtils.isEmpty
        // treat an unset color as absent.
        return backgroundColor == null ? "" : backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Check if the current button is empty
     *
     * @return true if it is, false otherwise
     */
    public boolean isEmpty() {
        // Height and text fields are ignored here. For example, a null color with radius 0 or -1
        // counts as empty, while radius 3 does not.
        return backgroundColor == null && cornerRadius <= 0;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setBackgroundColor(String backgroundColor) {
        // An unparseable color throws InvalidInputException before the assignment, so the previous
        // color stays in place.
        validateColor(backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    /**
     * @param height The button height
     */
    public void setHeight(int height) {
        this.height = height;
    }
}
