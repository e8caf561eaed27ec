/*
 * Adds a heading style (color, font name and font size) to the inherited body-text settings. The
 * heading color is checked by validateColor before it is kept, while the font name and size are
 * stored as given.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import java.io.Serializable;

import spec.LabelCustomization;

public class SdkLabelCustomization extends SdkTextCustomization implements LabelCustomization, Serializable {

    public String headingTextColor;
    public String headingTextFontName;
    public int headingTextFontSize;

    public String getHeadingTextColor() {
        return headingTextColor;
    }

    public String getHeadingTextFontName() {
        return headingTextFontName;
    }

    public int getHeadingTextFontSize() {
        return headingTextFontSize;
    }

    /**
     * Check if the heading text customization is empty
     *
     * @return true if it is, false otherwise
     */
    public boolean isHeadingTextCustomizationEmpty() {
        // Empty means a null or blank font name, a null color and a size of at most 1. For
        // example, a size of 1 still counts as empty, but a size of 2 does not.
        return (headingTextFontName == null || headingTextFontName.trim().isEmpty()) && headingTextColor == null && headingTextFontSize <= 1;
    }

    public void setHeadingTextColor(String color) {
        validateColor(color);
        this.headingTextColor = color;
    }

    public void setHeadingTextFontName(String fontName) {
        this.headingTextFontName = fontName;
    }

    public void setHeadingTextFontSize(int fontSize) {
        this.headingTextFontSize = fontSize;
    }
}
