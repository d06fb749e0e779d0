/*
 * Callback whose confirm method gets only a date-time string, without any Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackRentalDate {
    void onConfirm(String dateTime);
    void onCancel(Dialog dialog);
}
