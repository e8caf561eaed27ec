package vl;

/**
 * initialize was called on an SDK that is initialized already.
 */
public class SdkAlreadyInitializedException extends RuntimeException {
    public SdkAlreadyInitializedException(String message) {
        super(message);
    }
}
