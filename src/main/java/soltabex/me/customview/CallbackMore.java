/*
 * Callback with seven actions; each method receives only the Dialog and returns nothing, so extra
 * data must come from elsewhere.
 */
package soltabex.me.customview;

import android.app.Dialog;

public interface CallbackMore {
    void onSupport(Dialog dialog);
    void onRemoveCoupon(Dialog dialog);
    void onApplyCoupon(Dialog dialog);
    void onCarfeatures(Dialog dialog);
    void onCancelRide(Dialog dialog);
    void onCancel(Dialog dialog);
    void onDriverChat(Dialog dialog);
}
