// Stand-in for the AVLoadingIndicatorView library (not served): the platform's spinning progress
// bar, shown and hidden on demand.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setAlpha(1);
        setVisibility(VISIBLE);
    }

    /** Fades in. */
    public void smoothToShow() {
        setAlpha(0);
        setVisibility(VISIBLE);
        animate().alpha(1);
    }

    public void hide() {
        animate().cancel();
        setVisibility(INVISIBLE);
    }
}
