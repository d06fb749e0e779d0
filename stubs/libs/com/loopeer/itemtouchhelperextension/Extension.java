// Stand-in for the ItemTouchHelperExtension library's Extension (not served): a row holder that
// has swipe actions tells how wide they are.
package com.loopeer.itemtouchhelperextension;

public interface Extension {
    float getActionWidth();
}
