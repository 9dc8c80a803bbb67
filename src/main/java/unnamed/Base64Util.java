package unnamed;

import android.util.Base64;

/**
 * Decodes the Base64 text of keys and purchase signatures.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] decode(String s) throws Base64DecodeException {
        try {
            // Malformed input raises IllegalArgumentException, turned here into a checked
            // exception that callers must handle.
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecodeException(e.getMessage());
        }
    }
}
