package y4;

/**
 * EMVCo 3DS SDK spec: an invalid parameter was passed to the SDK.
 */
public class SdkParameterException extends RuntimeException {
    public SdkParameterException(String message) {
        super(message);
    }
}
