/*
 * Callback interface whose single method, onOk, receives a Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackAlert {
    void onOk(Dialog dialog);
}
