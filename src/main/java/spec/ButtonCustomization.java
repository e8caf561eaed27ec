package spec;

/**
 * EMVCo 3DS SDK spec: button look.
 */
public interface ButtonCustomization extends TextCustomization {
    void setBackgroundColor(String backgroundColor);

    void setCornerRadius(int radius);
}
