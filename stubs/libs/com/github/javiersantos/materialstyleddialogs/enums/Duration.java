// Stand-in for the MaterialStyledDialogs library's Duration (not served): the speed of the
// dialog's entry animation.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Duration {
    FAST
}
