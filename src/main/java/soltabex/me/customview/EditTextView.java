/*
 * Reads the fontName attribute from the CustomTextView styleable and, when it is present, sets a
 * typeface loaded from the assets path fonts/ plus that name. Only the constructors that take an
 * AttributeSet call init, so a view built with just a Context keeps the default typeface.
 */
package soltabex.me.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import soltabex.me.R;

/**
 * Edit text that loads its typeface from assets/fonts using the fontName attribute, like the
 * TextView of the app.
 */
public class EditTextView extends AppCompatEditText {

    public EditTextView(Context context) {
        super(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        if (a.hasValue(R.styleable.CustomTextView_fontName)) {
            String fontName = a.getString(R.styleable.CustomTextView_fontName);
            // createFromAsset throws if no asset has that name, so a misspelt fontName fails when
            // the view is inflated.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        }
        // recycle hands the TypedArray back to the framework, and it must not be read after this.
        a.recycle();
    }
}
