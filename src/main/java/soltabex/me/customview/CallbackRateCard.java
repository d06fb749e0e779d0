/*
 * Callback whose selection method passes a HashMap of string keys and values with the Dialog.
 */
package soltabex.me.customview;

import android.app.Dialog;
import java.util.HashMap;

public interface CallbackRateCard {
    void onselectRateCard(HashMap<String, String> rateCard, Dialog dialog);
    void onDone(Dialog dialog);
    void onCancle(Dialog dialog);
}
