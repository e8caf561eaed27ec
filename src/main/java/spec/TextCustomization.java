package spec;

/**
 * EMVCo 3DS SDK spec: text look (color, font name, font size) of a challenge screen element.
 */
public interface TextCustomization {
    String getTextColor();

    String getTextFontName();

    int getTextFontSize();

    void setTextColor(String textColor);

    void setTextFontName(String textFontName);

    void setTextFontSize(int textFontSize);
}
