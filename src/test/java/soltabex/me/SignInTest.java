/*
 * Covers starting the app and signing in against the test server: registering, logging in by
 * one-time code, choosing a country, the forced update, input checks, logging out and a refused
 * session. Results are checked in the stored preferences and on the screens and dialogs that
 * follow. Messages are matched through assertMessage, which also dismisses each dialog it checks.
 * visible and changed build conditions for waitFor. visible idles the main looper a second per
 * poll, so timers such as the resend countdown move forward.
 */
package soltabex.me;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Activity.ActivityLoginWithMobile;
import soltabex.me.Activity.ActivityOneTimePassword;
import soltabex.me.Activity.ActivityRegister;
import soltabex.me.Activity.ActivitySplashScreen;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and signing in: the invite code, J1 to J4 and J38. */
public class SignInTest extends JobTest {

    @Test
    public void newUserRegistersAndTheNextStartGoesHome() {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        // signUp stores the company and user data from the login response in the preferences.
        assertEquals("1", Constant.sPref.getString("companyId", ""));
        assertEquals("Ravi Kumar", Constant.sPref.getString("name", ""));
        // the company shows wallets: the drawer's wallet item follows the login data
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_my_wallet).getVisibility());

        // A fresh splash goes straight to home because the login is stored.
        ActivitySplashScreen again = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        next(again, MainActivity.class);
    }

    /** A company that has set no country or currency sends them as null. */
    @Test
    public void companyWithoutCountryOrCurrencyStillSignsUp() {
        // Both settings are set to JSON null before sign-up, and signing up must still store the
        // user.
        server.company().getAsJsonObject("settings").add("country", JsonNull.INSTANCE);
        server.company().getAsJsonObject("settings").add("currency", JsonNull.INSTANCE);
        signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        assertEquals("Ravi Kumar", Constant.sPref.getString("name", ""));
    }

    @Test
    public void knownUserLogsInWithTheOtpServiceAfterResending() {
        ActivityLoginRegister login = launch();
        assertEquals("+91", ((TextView) login.findViewById(R.id.txtCountryCode)).getText().toString());
        // The preference is changed after the login screen loads and before the code is requested,
        // so the request uses it.
        Constant.sPrefEdit.putString("LoginOtpMethodType", "2").commit();

        ActivityOneTimePassword otp = requestOtp(login, "9876543210");
        // Codes are looked up by the number with the 91 prefix shown in the country field.
        String first = server.lastOtp("919876543210");
        waitFor(visible(otp, R.id.llResendOTP));
        otp.findViewById(R.id.tvSms).performClick();
        // Each resend must produce a new code, so waiting for a change shows the request went out.
        waitFor(changed(first));
        String second = server.lastOtp("919876543210");
        waitFor(visible(otp, R.id.llResendOTP));
        otp.findViewById(R.id.tvCall).performClick();
        waitFor(changed(second));
        // The latest outbox entry starts with CALL, so this code was sent as a call.
        assertTrue(server.outbox().get(server.outbox().size() - 1).startsWith("CALL"));
        // a second call uses up the calls; texts are still offered
        String third = server.lastOtp("919876543210");
        waitFor(visible(otp, R.id.llResendOTP));
        otp.findViewById(R.id.tvCall).performClick();
        waitFor(changed(third));
        // After the second call the call option is hidden while texts stay available.
        assertEquals(View.GONE, otp.findViewById(R.id.tvCall).getVisibility());
        assertEquals(View.VISIBLE, otp.findViewById(R.id.tvSms).getVisibility());

        enterOtp(otp, "919876543210");
        next(otp, MainActivity.class);
        assertEquals("Asha Patel", Constant.sPref.getString("name", ""));
        assertTrue(Constant.sPref.getBoolean("isUserLogin", false));
    }

    @Test
    public void countryPickerListsTheLastCountry() {
        ActivityLoginRegister login = launch();
        pickCountry(login, "Zimbabwe");
        // The country's dialling code is stored without the plus sign.
        assertEquals("263", Constant.sPref.getString("CountryCode", ""));
    }

    @Test
    public void oldVersionGetsTheForcedUpdate() {
        // The company reports a newer app version, and the update dialog shows that number.
        server.company().addProperty("androidVersion", 2);
        ActivityLoginRegister login = launch();
        login.findViewById(R.id.llMobile).performClick();
        next(login, ActivityLoginWithMobile.class);
        // the screen asks a second after it opens
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog update = dialog();
        assertEquals("2", ((TextView) update.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void mobileAndOtpChecks() {
        ActivityLoginRegister login = launch();
        login.findViewById(R.id.llMobile).performClick();
        ActivityLoginWithMobile withMobile = next(login, ActivityLoginWithMobile.class);
        withMobile.findViewById(R.id.BtnNext).performClick();
        // An empty number is refused before any request is made.
        assertMessage(R.string.mobile_no_error);

        ((EditText) withMobile.findViewById(R.id.edtMobile)).setText("9123456780");
        withMobile.findViewById(R.id.BtnNext).performClick();
        ActivityOneTimePassword otp = next(withMobile, ActivityOneTimePassword.class);
        otp.findViewById(R.id.BtnVerifyOtp).performClick();
        assertMessage(R.string.otp_error);
        String sent = server.lastOtp("9123456780");
        ((EditText) otp.findViewById(R.id.pinOtpView)).setText(sent.equals("1234") ? "4321" : "1234");
        otp.findViewById(R.id.BtnVerifyOtp).performClick();
        assertMessage(R.string.otp_error);
        // Both wrong attempts leave the user signed out.
        assertFalse(Constant.sPref.getBoolean("isUserLogin", false));
    }

    @Test
    public void registrationChecks() {
        ActivityOneTimePassword otp = requestOtp(launch(), "9123456780");
        enterOtp(otp, "9123456780");
        ActivityRegister register = next(otp, ActivityRegister.class);
        ((EditText) register.findViewById(R.id.etFullName)).setText("Ram");
        register.findViewById(R.id.tvRegister).performClick();
        assertMessage(R.string.please_min_first_name);

        ((EditText) register.findViewById(R.id.etFullName)).setText("Ravi Kumar");
        ((EditText) register.findViewById(R.id.etEmail)).setText("ravi@example");
        register.findViewById(R.id.tvRegister).performClick();
        assertMessage(R.string.enter_valid_email_address);

        ((EditText) register.findViewById(R.id.etEmail)).setText("ravi@example.com");
        register.findViewById(R.id.tvRegister).performClick();
        // With the terms box left unticked, registration stops at the terms message.
        assertMessage(R.string.error_terms_and_condition);
        assertFalse(Constant.sPref.getBoolean("isUserLogin", false));
    }

    @Test
    public void logoutFromTheDrawerPausesTheNextLogout() {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        main.findViewById(R.id.nav_logout).performClick();
        click(dialog(), R.id.txt_yes);
        ActivitySplashScreen splash = next(main, ActivitySplashScreen.class);
        // Logging out clears the login flag and goes back to the splash.
        assertFalse(Constant.sPref.getBoolean("isUserLogin", false));

        ActivityLoginRegister login = next(splash, ActivityLoginRegister.class);
        // logout forgot the country: the OTP service refuses the number without one
        login.findViewById(R.id.llMobile).performClick();
        ActivityLoginWithMobile withMobile = next(login, ActivityLoginWithMobile.class);
        ((EditText) withMobile.findViewById(R.id.edtMobile)).setText("9123456780");
        withMobile.findViewById(R.id.BtnNext).performClick();
        // Without a country the code service refuses the number, and the screen shows the invalid
        // number message.
        assertMessage(R.string.plz_enter_valid_mobile_number);
        // Back returns to the login screen, where India is picked before trying again.
        withMobile.onBackPressed();
        pickCountry(login, "India");
        ActivityOneTimePassword otp = requestOtp(login, "9123456780");
        enterOtp(otp, "9123456780");
        main = next(otp, MainActivity.class);
        main.findViewById(R.id.nav_logout).performClick();
        // A second logout soon after is only told to wait, and the user stays logged in.
        assertTrue(text(shown(R.id.txt_msg), R.id.txt_msg).contains("paused"));
        assertTrue(Constant.sPref.getBoolean("isUserLogin", false));
    }

    @Test
    public void refusedTokenForcesLogout() throws IOException {
        signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        // the server restarts, forgetting its sessions, and the user opens the app again
        server.stop();
        server.start();
        MainActivity main = next(Robolectric.buildActivity(ActivitySplashScreen.class).setup().get(), MainActivity.class);
        Dialog security = dialog();
        assertEquals(main.getString(R.string.authorization_fail), ((TextView) security.findViewById(R.id.txt_msg)).getText().toString());
        // Confirming the security dialog signs the user out and returns to the splash.
        click(security, R.id.btn_ok);
        next(main, ActivitySplashScreen.class);
        assertFalse(Constant.sPref.getBoolean("isUserLogin", false));
    }

    private static void assertMessage(int message) {
        // shown finds the dialog holding the message view, and it is dismissed after the check.
        Dialog d = shown(R.id.tv_popup_msg);
        assertEquals(d.getContext().getString(message), ((TextView) d.findViewById(R.id.tv_popup_msg)).getText().toString());
        d.dismiss();
    }

    static Callable<Boolean> visible(final android.app.Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper a second so countdowns and delayed posts run
                // between checks.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Compares against the latest code for the number used in the resend test.
     */
    private Callable<Boolean> changed(final String otp) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !otp.equals(server.lastOtp("919876543210"));
            }
        };
    }
}
