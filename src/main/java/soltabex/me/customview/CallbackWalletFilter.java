/*
 * Callback with three outcomes, success, reset and cancel, each receiving the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackWalletFilter {
    void onSuccess(Dialog dialog);
    void onReset(Dialog dialog);
    void onCancel(Dialog dialog);
}
