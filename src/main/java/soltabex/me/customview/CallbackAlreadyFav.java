/*
 * Callback interface whose single method, onOk, hands its implementer a Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackAlreadyFav {
    void onOk(Dialog dialog);
}
