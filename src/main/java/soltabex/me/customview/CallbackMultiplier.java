/*
 * Two-choice callback; onAccept and onClose each receive the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackMultiplier {
    void onAccept(Dialog dialog);
    void onClose(Dialog dialog);
}
