package spec;

/**
 * EMVCo 3DS SDK spec: toolbar look and captions.
 */
public interface ToolbarCustomization extends TextCustomization {
    String getBackgroundColor();

    String getButtonText();

    String getHeaderText();
}
