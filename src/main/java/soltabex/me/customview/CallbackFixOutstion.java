/*
 * Two-choice callback; onProccedDaily and onProceedOutstation each receive the same Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackFixOutstion {
    void onProccedDaily(Dialog dialog);
    void onProceedOutstation(Dialog dialog);
}
