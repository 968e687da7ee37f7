package ly.img.android;

import java.util.Locale;

/**
 * The products a license can be issued for.
 */
public enum f {
    PESDK,
    VESDK;

    /**
     * The product of a license's product id, like "pesdk".
     *
     * @throws IllegalArgumentException if the product id is unknown.
     */
    static f a(String productId) {
        return valueOf(productId.trim().toUpperCase(Locale.ROOT));
    }
}
