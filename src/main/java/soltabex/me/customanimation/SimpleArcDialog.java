/*
 * Builds a dialog with no title bar and a transparent window, holding a square spinner inside a
 * plain frame. The spinner starts turning on its own once the dialog puts it on screen, and
 * setConfiguration only passes a colour on to it.
 */
package soltabex.me.customanimation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * The app's loading dialog: a turning arc in the middle of the screen.
 */
public class SimpleArcDialog extends Dialog {

    private final SimpleArcLoader loader;

    public SimpleArcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loader = new SimpleArcLoader(context);
        // Converts 56 dp to pixels with the screen density; for example, density 2 gives a 112 px
        // square for the arc.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(loader, new FrameLayout.LayoutParams(size, size));
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // Replaces the dialog's default background, so only the arc shows over the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setConfiguration(ArcConfiguration configuration) {
        loader.setConfiguration(configuration);
    }
}
