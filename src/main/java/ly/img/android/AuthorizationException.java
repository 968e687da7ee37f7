package ly.img.android;

/**
 * Thrown when the license does not authorize what is asked.
 */
public class AuthorizationException extends RuntimeException {
    public AuthorizationException(String message) {
        super(message);
    }
}
