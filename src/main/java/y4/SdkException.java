package y4;

/**
 * A failure inside the SDK (initialization, encryption, transaction creation).
 */
public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
