/*
 * Builds its strip in code rather than from a layout: a horizontal row with the message and a
 * close icon, placed in a transparent, full-width window at the top of the screen with no dimming.
 * show then schedules a cancel after duration milliseconds, unless the panel is already gone or
 * the activity is finishing.
 */
package soltabex.me.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soltabex.me.R;

/**
 * The "no internet" panel: a strip at the top of the screen with the message and a close button.
 * It closes itself after the given time.
 */
public class InternetInfoPanel extends Dialog {

    public enum InternetInfoPanelType {
        MKInfoPanelTypeInfo
    }

    private final Activity activity;
    private final int duration;
    /**
     * Returned by getIv_ok so the caller can attach the close action; this class sets no click
     * listener on it.
     */
    private final ImageView iv_ok;

    public InternetInfoPanel(Activity activity, InternetInfoPanelType type, String title, String subtitle, int duration) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.duration = duration;

        // 12dp in pixels, for example 24px at density 2.0.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackgroundColor(ContextCompat.getColor(activity, R.color.info_color));

        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setText(R.string.no_internet_text);
        // Width 0 with weight 1 gives the message all the space left over, which pushes the icon
        // to the right end.
        panel.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        iv_ok = new ImageView(activity);
        iv_ok.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        iv_ok.setContentDescription(activity.getString(android.R.string.ok));
        panel.addView(iv_ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(panel);
        Window window = getWindow();
        // getWindow can return null, in which case the window settings are skipped and the theme's
        // defaults stay.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
            // Without this, the screen behind the strip would be dimmed as for a normal dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The animation is started on the panel when the dialog is built, not in show.
        panel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up_map));
    }

    @Override
    public void show() {
        super.show();
        // A Handler made with no looper argument uses the current thread's looper, so show must
        // run on a thread that has one, such as the UI thread; each show posts its own timer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips cancel when the panel was already closed or the activity is finishing, so
                // the timer does not act on a window that is going away.
                if (isShowing() && !activity.isFinishing()) {
                    cancel();
                }
            }
        }, duration);
    }

    public ImageView getIv_ok() {
        return iv_ok;
    }
}
