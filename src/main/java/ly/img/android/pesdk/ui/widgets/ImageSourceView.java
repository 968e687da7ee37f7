/*
 * An ImageView that remembers the ImageSource it was given and shows that source's bitmap, read at
 * the moment the source is set.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An ImageView that shows an ImageSource.
 */
public class ImageSourceView extends ImageView {
    private ImageSource imageSource;

    public ImageSourceView(Context context) {
        super(context);
    }

    public ImageSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageSource(ImageSource imageSource) {
        this.imageSource = imageSource;
        // imageSource must not be null, since its bitmap is read here; the view shows the bitmap
        // returned now, and only another setImageSource call reads it anew.
        setImageBitmap(imageSource.getBitmap());
    }

    public ImageSource getImageSource() {
        return imageSource;
    }
}
