/*
 * Callback interface whose single method, onCancle, receives the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackFareDetails {
    void onCancle(Dialog dialog);
}
