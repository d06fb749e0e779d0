package soltabex.me.SwipeRow;

import android.content.Context;

/**
 * The list divider of the saved cards: the place picker's divider.
 */
public class DividerItemDecoration extends com.selmetra.placepicker.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context);
    }
}
