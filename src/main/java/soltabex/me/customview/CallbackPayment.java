/*
 * Callback whose payment method passes a title and a keyword string with the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackPayment {
    void onPayment(Dialog dialog, String title, String keyword);
    void onCancel(Dialog dialog);
}
