/*
 * Callback with two outcomes, onOk and onCancel, each receiving the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackExit {
    void onOk(Dialog dialog);
    void onCancel(Dialog dialog);
}
