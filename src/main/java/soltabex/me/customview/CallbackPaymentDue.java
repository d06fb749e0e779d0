/*
 * Callback whose success method passes a type string with the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackPaymentDue {
    void onSuccess(Dialog dialog, String type);
    void onCancel(Dialog dialog);
}
