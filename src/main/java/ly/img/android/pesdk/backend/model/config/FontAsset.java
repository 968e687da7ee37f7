/*
 * A configuration asset that loads its Typeface from a path in the app's assets on the first
 * getTypeface call, then reuses it.
 */
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Typeface;

import ly.img.android.PESDK;

/**
 * A font from the app's assets, loaded on first use.
 */
public class FontAsset extends AbstractAsset {
    private final String fontPath;
    private Typeface typeface;

    public FontAsset(String id, String fontPath) {
        super(id);
        this.fontPath = fontPath;
    }

    /**
     * Synchronized so concurrent first calls create a single Typeface.
     */
    public synchronized Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(PESDK.getAppContext().getAssets(), fontPath);
        }
        return typeface;
    }
}
