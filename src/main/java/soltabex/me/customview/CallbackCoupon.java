/*
 * Callback that passes an EditText with its Dialog on completion, or only the Dialog otherwise.
 */
package soltabex.me.customview;

import android.app.Dialog;
import android.widget.EditText;

public interface CallbackCoupon {
    void onCompleted(EditText editText, Dialog dialog);
    void onCancle(Dialog dialog);
}
