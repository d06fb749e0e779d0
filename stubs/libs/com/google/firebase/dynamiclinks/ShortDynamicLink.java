// Stand-in for Firebase Dynamic Links' ShortDynamicLink (firebase-dynamic-links is not served).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();

    /** The kind of path suffix asked for. */
    interface Suffix {
        int SHORT = 2;
    }
}
