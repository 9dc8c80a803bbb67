package unnamed;

/**
 * Thrown when Base64 text cannot be decoded.
 */
public class Base64DecodeException extends Exception {
    /**
     * Keeps only the decoder's message; the original exception is not chained.
     */
    public Base64DecodeException(String message) {
        super(message);
    }
}
