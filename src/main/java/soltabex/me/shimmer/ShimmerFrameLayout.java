/*
 * Pulses its own alpha between 1 and 0.4 with one repeating ObjectAnimator that reverses every
 * 800ms. startShimmer creates the animator only when none is running, so repeated calls do not
 * stack animators. stopShimmer cancels and drops it and restores full opacity, and detaching from
 * the window runs stopShimmer as well.
 */
package soltabex.me.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the grey placeholder rows shown while a list loads, and makes them pulse.
 */
public class ShimmerFrameLayout extends FrameLayout {

    /**
     * Non-null from startShimmer until stopShimmer; clearing it lets the next start build a fresh
     * animator.
     */
    private ObjectAnimator animator;

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startShimmer() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        }
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Alpha is reset even when no animator ran, because cancel leaves the view at whatever
        // alpha it had reached, such as 0.7.
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // An infinite animator keeps running and keeps a reference to its target, so it is stopped
        // as the view leaves the window.
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
