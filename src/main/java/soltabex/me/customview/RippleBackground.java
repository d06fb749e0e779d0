/*
 * Adds four invisible circle views centred in the layout and builds one AnimatorSet that scales
 * each circle from 1 to 6 times its size while fading its alpha from 0.6 to 0, repeating forever.
 * Each circle starts a quarter of the duration after the previous one, so the pulses are
 * staggered. startRippleAnimation and stopRippleAnimation switch the circles' visibility along
 * with the set, and the animationRunning flag turns a repeated start or stop into a no-op.
 */
package soltabex.me.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import soltabex.me.R;

/**
 * Circles that grow from the centre and fade out one after another, behind the children of the
 * layout: the "searching for a driver" pulse.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 4;
    private static final int DURATION = 3000;

    /**
     * The same four views the animators target; start and stop walk this list to show or hide
     * them.
     */
    private final ArrayList<View> rippleViews = new ArrayList<>();
    private AnimatorSet animatorSet;
    private boolean animationRunning;

    public RippleBackground(Context context) {
        super(context);
        init(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // One Paint is shared by every RippleView, so changing it would change all circles at
        // once.
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        // The base radius is 32dp; at density 3 that is 96px, a 192px square view that reaches
        // 1152px at scale 6.
        float radius = 32 * getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams((int) (2 * radius), (int) (2 * radius));
        params.addRule(CENTER_IN_PARENT, TRUE);

        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ripple = new RippleView(context, paint);
            ripple.setVisibility(INVISIBLE);
            // Index 0 keeps the ripples behind the layout's own children.
            addView(ripple, i, params);
            rippleViews.add(ripple);
            // Delay in ms: with 3000ms and four ripples the starts are 0, 750, 1500 and 2250, so a
            // new circle begins every 750ms.
            long delay = i * DURATION / RIPPLE_COUNT;
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleX", 1f, 6f), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleY", 1f, 6f), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "alpha", 0.6f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        // playTogether starts all twelve animators at once; the staggering comes only from their
        // start delays.
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeating(ObjectAnimator animator, long delay) {
        // A start delay applies only before the first cycle, and each animator then repeats every
        // 3000ms, so the 750ms spacing holds on every later cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        if (!animationRunning) {
            for (View ripple : rippleViews) {
                ripple.setVisibility(VISIBLE);
            }
            // The circles were hidden in init, so they must be made visible before the set starts
            // or they would animate unseen.
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (animationRunning) {
            // end() stops every animator in the set; the circles are hidden right after, so the
            // scale and alpha they are left at are not seen.
            animatorSet.end();
            for (View ripple : rippleViews) {
                ripple.setVisibility(INVISIBLE);
            }
            animationRunning = false;
        }
    }

    private static class RippleView extends View {
        private final Paint paint;

        RippleView(Context context, Paint paint) {
            super(context);
            this.paint = paint;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The circle is inscribed in the view's bounds; growth comes from the view's scaleX
            // and scaleY, so the drawing itself stays at the base radius.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }
}
