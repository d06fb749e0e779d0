/*
 * Two-choice callback; onChangeDropLoc and onContinue each receive the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackOutstionRide {
    void onChangeDropLoc(Dialog dialog);
    void onContinue(Dialog dialog);
}
