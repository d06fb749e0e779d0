package soltabex.me.customanimation;

import android.animation.ObjectAnimator;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Circular reveal from one picture to another: the "to" picture is shown inside a circle around a
 * point of the window whose radius the animator moves, so it grows over the "from" picture (and
 * shrinks back when the animator is reversed).
 */
public class CircularAnimationUtils {

    public static float hypo(int a, int b) {
        return (float) Math.hypot(a, b);
    }

    /**
     * cx and cy are window coordinates; the radius runs from startRadius to endRadius.
     */
    public static ObjectAnimator createCircularTransform(ImageView to, ImageView from, int cx, int cy, float startRadius, float endRadius) {
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.VISIBLE);
        RevealClip clip = new RevealClip(to, cx, cy);
        clip.setRadius(startRadius);
        return ObjectAnimator.ofFloat(clip, "radius", startRadius, endRadius);
    }

    /**
     * Clips its view to the circle through the view's outline.
     */
    public static class RevealClip extends ViewOutlineProvider {
        private final View view;
        private final int cx;
        private final int cy;
        private float radius;

        RevealClip(View view, int cx, int cy) {
            this.view = view;
            this.cx = cx;
            this.cy = cy;
            view.setOutlineProvider(this);
            view.setClipToOutline(true);
        }

        public void setRadius(float radius) {
            this.radius = radius;
            view.invalidateOutline();
        }

        @Override
        public void getOutline(View view, Outline outline) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int x = cx - location[0];
            int y = cy - location[1];
            int r = (int) radius;
            outline.setOval(x - r, y - r, x + r, y + r);
        }
    }
}
