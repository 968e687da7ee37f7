package ly.img.android;

/**
 * Thrown when a license could not be read.
 */
public class LicenseInvalidException extends Exception {
    public LicenseInvalidException(String message, Throwable cause) {
        super(message, cause);
    }
}
