// Stand-in for the MaterialStyledDialogs library (not served): its builder makes a plain dialog
// of the served material-dialogs library with the title, description and positive button, whose
// callback hears DialogAction.POSITIVE. The header style, divider and animation are not drawn.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public final class MaterialStyledDialog {

    private MaterialStyledDialog() {
    }

    public static class Builder {
        private final MaterialDialog.Builder dialog;

        public Builder(Context context) {
            dialog = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            dialog.title(title);
            return this;
        }

        public Builder setDescription(String description) {
            dialog.content(description);
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder withDialogAnimation(boolean withAnimation, Duration duration) {
            return this;
        }

        public Builder setPositiveText(String text) {
            dialog.positiveText(text);
            return this;
        }

        public Builder withDivider(boolean withDivider) {
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialog.onPositive(callback);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        public MaterialDialog show() {
            return dialog.show();
        }
    }
}
