package ru.lorvimex.tds.sdk.ui.customization;

import android.graphics.Color;

import java.io.Serializable;

import spec.InvalidInputException;
import spec.TextCustomization;

/**
 * Base for every customization here. Each color setter passes the value through validateColor
 * before storing it, so a color set this way is either parseable or rejected.
 */
public class SdkTextCustomization implements TextCustomization, Serializable {

    public String textColor;
    public String textFontName;
    public int textFontSize;
    /**
     * 0 is the style value the merges treat as not set and do not copy.
     */
    public int textFontStyle = 0;

    /**
     * Helper method to validate if a given color def is correct or not
     *
     * @param color The color to validate
     *
     * @throws InvalidInputException if the color is incorrect
     */
    public void validateColor(String color) {
        // Catching Exception turns any failure from parseColor, such as a null or unknown color
        // string, into InvalidInputException.
        try {
            // Throws if the color string cannot be parsed
            Color.parseColor(color);
        } catch (Exception e) {
            throw new InvalidInputException("Invalid color format: " + color);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getTextColor() {
        return textColor;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getTextFontName() {
        return textFontName;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getTextFontSize() {
        return textFontSize;
    }

    public int getTextFontStyle() {
        return textFontStyle;
    }

    /**
     * Check if the text customization is empty
     *
     * @return true if it is, false otherwise
     */
    public boolean isTextCustomizationEmpty() {
        // A blank name and a size of 1 or less count as unset. Font style is not checked.
        return (textFontName == null || textFontName.trim().isEmpty()) && textColor == null && textFontSize <= 1;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setTextColor(String textColor) {
        validateColor(textColor);
        this.textColor = textColor;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setTextFontName(String textFontName) {
        this.textFontName = textFontName;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }

    public void setTextFontStyle(int textFontStyle) {
        this.textFontStyle = textFontStyle;
    }


}
