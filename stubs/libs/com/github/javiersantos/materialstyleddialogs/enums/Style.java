// Stand-in for the MaterialStyledDialogs library's Style (not served): the dialog's look.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_TITLE
}
