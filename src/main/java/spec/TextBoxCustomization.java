package spec;

/**
 * EMVCo 3DS SDK spec: text box look.
 */
public interface TextBoxCustomization extends TextCustomization {
}
