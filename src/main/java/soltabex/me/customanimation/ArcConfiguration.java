package soltabex.me.customanimation;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import soltabex.me.R;

/**
 * How a SimpleArcDialog draws its spinner: the style and the arc colour (the app's primary
 * colour).
 */
public class ArcConfiguration {

    private SimpleArcLoader.STYLE loaderStyle = SimpleArcLoader.STYLE.SIMPLE_ARC;
    private int color;

    public ArcConfiguration(Context context) {
        color = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE loaderStyle) {
        this.loaderStyle = loaderStyle;
    }

    int getColor() {
        return color;
    }
}
