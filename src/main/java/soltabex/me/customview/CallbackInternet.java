/*
 * Callback whose single method receives the Dialog together with one string.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackInternet {
    void onSuccess(Dialog dialog, String text);
}
