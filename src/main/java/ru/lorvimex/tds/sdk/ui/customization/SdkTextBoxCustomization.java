/*
 * Stores input-box styling on top of the inherited text settings: background and border colors,
 * border width, corner radius, height, a line switch and an input-type code. Both color setters
 * check their value through validateColor, and the other setters store their values as given.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

import spec.TextBoxCustomization;

public class SdkTextBoxCustomization extends SdkTextCustomization implements TextBoxCustomization, Serializable {

    public String backgroundColor;
    public String borderColor;
    public int borderWidth;
    public int cornerRadius;
    public int height = 0;
    public boolean disableLine = false;
    /**
     * Starts at 1. SdkUiCustomization copies this field without any check, so merging a source
     * that never set it resets the target to 1.
     */
    public int inputType = 1;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        // Null becomes an empty string here, unlike getBackgroundColor, which returns the raw
        // field.
        return borderColor == null ? "" : borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean getDisableLine() {
        return disableLine;
    }

    public int getHeight() {
        return height;
    }

    public int getInputType() {
        return inputType;
    }

    public void setBackgroundColor(String color) {
        validateColor(color);
        this.backgroundColor = color;
    }

    public void setBorderColor(String color) {
        validateColor(color);
        this.borderColor = color;
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setDisableLine(boolean disableLine) {
        this.disableLine = disableLine;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
