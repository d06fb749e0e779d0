package soltabex.me.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text view: the place picker's TextView, which loads the typeface named by the
 * fontName attribute from assets/fonts.
 */
public class TextView extends com.selmetra.placepicker.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
