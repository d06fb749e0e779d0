/*
 * Callback whose confirm method passes two strings, leaveOn and returnBy, with the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackOutstationDate {
    void onConfirm(Dialog dialog, String leaveOn, String returnBy);
    void onCancel(Dialog dialog);
}
