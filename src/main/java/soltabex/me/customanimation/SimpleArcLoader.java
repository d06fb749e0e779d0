/*
 * Draws a 270-degree arc whose start angle a repeating animator turns once a second. The view
 * starts the animator when it is attached to a window and cancels it when detached. Each animator
 * step stores the angle and invalidates the view, so onDraw repaints the arc at its new place.
 */
package soltabex.me.customanimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import soltabex.me.R;

/**
 * The loading spinner: an arc turning round. It turns while it is on screen.
 */
public class SimpleArcLoader extends View {

    public enum STYLE {
        SIMPLE_ARC
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public SimpleArcLoader(Context context) {
        super(context);
        init(context);
    }

    public SimpleArcLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleArcLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke in pixels; for example, density 3 gives 12 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    void setConfiguration(ArcConfiguration configuration) {
        paint.setColor(configuration.getColor());
        invalidate();
    }

    public void start() {
        // Cancels any earlier animator first, so two calls to start never leave two animators
        // writing the angle.
        stop();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        // With linear timing and endless repeats, the arc turns at a steady 360 degrees a second
        // until stop cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that a second stop does nothing and start builds a new animator.
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the endless animator would keep running after the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the bounds, so insetting by half its width keeps it inside the
        // padding; a 12 px stroke gives a 6 px inset.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Sweeps 270 degrees from the current angle, leaving a 90-degree gap. With useCenter false
        // it draws an open arc rather than a wedge.
        canvas.drawArc(bounds, angle, 270, false, paint);
    }
}
