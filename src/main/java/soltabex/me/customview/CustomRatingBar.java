/*
 * Draws five star paths side by side. Each star is painted in the empty colour first, then in the
 * filled colour, clipped to the share of the rating that star covers. starSize fits square stars
 * to the smaller of one fifth of the inner width and the inner height, and onDraw and onTouchEvent
 * both call it, so the drawing and touch handling agree on star bounds. Every rating change,
 * including touches, goes through setRating, which clamps the value and redraws.
 */
package soltabex.me.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a rating from 0 to 5 (fractions fill part of a star). While the view is
 * enabled, a tap or a drag sets the rating to the touched star.
 */
public class CustomRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILLED = 0xFFFFB300;
    private static final int COLOR_EMPTY = 0xFFBDBDBD;

    /**
     * Always within 0 to STAR_COUNT once set through setRating; fractional values draw as
     * part-filled stars.
     */
    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is reused: buildStar rewrites it for each star, so onDraw allocates no paths.
     */
    private final Path star = new Path();

    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Clamping example: -1 becomes 0 and 7.3 becomes 5; invalidate then schedules a redraw
        // with the new fill.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 32dp per star; at density 2 that is 64px, so five stars ask for 320px
        // plus horizontal padding, and resolveSize then limits this by the parent's spec.
        int starSize = (int) (32 * getResources().getDisplayMetrics().density);
        int width = resolveSize(starSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float starSize() {
        // With a 300px inner width and a 40px inner height, the width per star is 60 and the size
        // is 40, so the stars start at the left padding and leave spare space on the right.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The max with 0 keeps the size non-negative when padding exceeds the view, and
        // onTouchEvent relies on that to skip rating changes.
        return Math.max(0, Math.min(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size;
            // An outer radius of 45% of the cell keeps the star's points inside its square with a
            // small margin.
            buildStar(left + size / 2, getPaddingTop() + size / 2, size * 0.45f);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(star, paint);
            // Fill for star i: with rating 3.4, stars 0 to 2 get 1, star 3 gets 0.4 (the left 40%
            // of its cell), and star 4 gets 0 and stays empty-coloured.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // save and restore confine the clip to this star; without restore, later stars
                // would stay clipped to this rectangle.
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
                paint.setColor(COLOR_FILLED);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // Ten vertices alternate the outer and inner radius at 36-degree steps, starting at -90
        // degrees so the first point is straight up, since screen y grows downward.
        float inner = outer * 0.4f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled bar's touches pass on, leaving it display-only.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = starSize();
            if (size > 0) {
                // ceil turns the x position into a whole star count: with 40px stars and no
                // padding, x=85 gives 2.125, which becomes 3. Points left of the padding give 0 or
                // less and clamp to 0, and points past the last star clamp to 5.
                setRating((float) Math.ceil((event.getX() - getPaddingLeft()) / size));
            }
            if (action == MotionEvent.ACTION_UP) {
                // Calling performClick on release keeps click listeners and accessibility click
                // handling working for this custom touch handling.
                performClick();
            }
            // Returning true on DOWN is what makes the view receive the following MOVE and UP
            // events.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
