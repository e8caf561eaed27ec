package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

/**
 * Progress indicator color; the color is checked when set.
 */
public class SdkProgressBarCustomization extends SdkTextCustomization implements Serializable {

    public String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        validateColor(color);
        this.color = color;
    }
}
