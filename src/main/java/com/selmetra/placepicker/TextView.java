/*
 * A TextView that loads its typeface from the app's assets when the layout sets the CustomTextView
 * fontName attribute. Every constructor ends in init, so the font is applied however the view is
 * created.
 */
package com.selmetra.placepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextView extends AppCompatTextView {

    public TextView(Context context) {
        super(context);
        init(context, null);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // A view built in code has no attributes and keeps the default typeface.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

            if (a.hasValue(R.styleable.CustomTextView_fontName)) {
                String fontName = a.getString(R.styleable.CustomTextView_fontName);
                // The name is relative to the fonts folder in assets, for example "Roboto.ttf"
                // loads fonts/Roboto.ttf.
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+fontName);
                setTypeface(myTypeface);
            }
            // The TypedArray must be recycled after use, whether or not a font was found.
            a.recycle();

        }
    }

}
