/*
 * Callback with two outcomes, onSuccess and onCancel, each receiving the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackMessage {
    void onSuccess(Dialog dialog);
    void onCancel(Dialog dialog);
}
