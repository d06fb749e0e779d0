/*
 * Two-way callback; onDone and onCancel each receive the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackViewShowReceipt {
    void onDone(Dialog dialog);
    void onCancel(Dialog dialog);
}
