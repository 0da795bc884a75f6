/*
 * Stand-in for the GifView library (lal.adhish.gifprogressbar), which no registry here serves: an
 * ImageView that shows the GIF resource it is given (its first frame, as Android decodes it).
 */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
