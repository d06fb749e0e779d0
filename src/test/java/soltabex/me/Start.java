package soltabex.me;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Activity.ActivitySplashScreen;

/**
 * The program's start in its host (not part of the test run): the backend replacement on this
 * machine, then the launcher under Robolectric; prints the first screen that it reaches.
 * Run: mvn -q test -Dtest=Start
 */
public class Start extends JobTest {

    @Test
    public void start() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        Activity first = next(splash, ActivityLoginRegister.class);
        dialog();
        System.out.println("== " + first.getClass().getSimpleName() + " (" + first.getTitle() + ")");
        print(first.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== over it, a dialog:");
        print(dialog.getWindow().getDecorView(), "   ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println(indent + text.getText());
            } else if (text.getHint() != null) {
                System.out.println(indent + "[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
