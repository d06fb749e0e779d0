/*
 * Two-way callback: onDonotCancel gets the Dialog, and onCancelRide also gets a reason string.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackCancelRide {
    void onDonotCancel(Dialog dialog);
    void onCancelRide(Dialog dialog, String reason);
}
