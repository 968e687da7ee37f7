/*
 * Wraps either a drawable resource id or a content Uri and decodes it to a Bitmap lazily, caching
 * the result; decoding reads the context PESDK.init stored, so that call must come first.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import ly.img.android.PESDK;

/**
 * An image from the app's resources or from a Uri, decoded on first use.
 */
public class ImageSource {
    private final int resourceId;
    private final Uri uri;
    private Bitmap bitmap;

    /**
     * The factories set one source each: resource creation passes a null uri, and Uri creation
     * passes resource id 0.
     */
    private ImageSource(int resourceId, Uri uri) {
        this.resourceId = resourceId;
        this.uri = uri;
    }

    public static ImageSource create(int resourceId) {
        return new ImageSource(resourceId, null);
    }

    public static ImageSource create(Uri uri) {
        return new ImageSource(0, uri);
    }

    /**
     * The decoded image, or null when the source can't be read.
     */
    public synchronized Bitmap getBitmap() {
        // A failed decode leaves bitmap null, so each later call tries to decode again instead of
        // caching the failure.
        if (bitmap == null) {
            Context context = PESDK.getAppContext();
            if (uri == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    // openInputStream may return null, which gives a null bitmap;
                    // try-with-resources closes the stream after decoding.
                    bitmap = in == null ? null : BitmapFactory.decodeStream(in);
                } catch (IOException | SecurityException e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns 0 for a Uri source.
     */
    public int getResourceId() {
        return resourceId;
    }
}
