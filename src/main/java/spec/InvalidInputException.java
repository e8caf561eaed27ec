package spec;

/**
 * EMVCo 3DS SDK spec: a customization value is invalid.
 */
public class InvalidInputException extends RuntimeException {
    public InvalidInputException(String message) {
        super(message);
    }
}
