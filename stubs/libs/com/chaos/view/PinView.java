// Stand-in for the PinView library's PinView (not served): a plain edit text for the OTP digits,
// drawn as an ordinary field rather than as separate boxes.
package com.chaos.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PinView extends AppCompatEditText {

    public PinView(Context context) {
        super(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
