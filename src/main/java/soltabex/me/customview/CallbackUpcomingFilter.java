/*
 * Two-way callback; onFilterOption and onCancel each receive the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackUpcomingFilter {
    void onFilterOption(Dialog dialog);
    void onCancel(Dialog dialog);
}
