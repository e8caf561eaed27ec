package o3;

/**
 * The SDK was used in a state that does not allow the call (e.g. before initialize).
 */
public class SdkStateException extends RuntimeException {
    public SdkStateException(String message) {
        super(message);
    }
}
