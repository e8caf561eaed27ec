package spec;

/**
 * EMVCo 3DS SDK spec: label look.
 */
public interface LabelCustomization extends TextCustomization {
}
