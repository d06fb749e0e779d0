/*
 * Draws a track ring and a progress arc with two stroke paints set up once in init, which every
 * constructor calls. setProgress clamps the value and calls invalidate, so onDraw redraws from the
 * stored progress.
 */
package soltabex.me.Utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import soltabex.me.R;

/**
 * A ring that fills clockwise from the top as the progress grows: the driver-search countdown,
 * whose progress is the seconds passed out of 300.
 */
public class DonutProgress extends View {

    private static final int MAX = 300;

    private int progress;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DonutProgress(Context context) {
        super(context);
        init(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 4dp in pixels, for example 8px at density 2.0; both paints share it.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setProgress(int progress) {
        // Clamped to 0..MAX, so 350 draws as 300 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the ring inside
        // the view; without it the outer half would be clipped.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        // Angle 0 is three o'clock, so -90 starts at the top. The 360f makes the division floating
        // point: progress 150 gives a 180° sweep.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, progressPaint);
    }
}
