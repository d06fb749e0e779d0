/*
 * Robolectric tests that sign a user up and then drive the profile, change-of-mobile, privacy and
 * terms screens, plus the camera library. Most tests open a screen from the drawer by item id and
 * fragment tag, act on its views, and use waitFor to poll until the app's asynchronous work lands.
 * Results are checked in three places: the preferences held in Constant.sPref, the drawer's views,
 * and the server reached over HTTP. The photo helper acts as the camera app: it writes a JPEG to
 * the path the capture intent asked for, then hands back RESULT_OK.
 */
package soltabex.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.github.prirevex.annca.Annca;
import io.github.prirevex.annca.internal.ui.camera.Camera1Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityOneTimePassword;
import soltabex.me.Activity.ActivityRegister;
import soltabex.me.Activity.ActivityTermsCondition;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (J24), the change of mobile (J25), the privacy policy (J36), the terms (J37) and the camera call. */
public class ProfileTest extends JobTest {

    @Test
    public void newUserRenamesAndTakesAPhotoThatTheDrawerShows() throws Exception {
        // Each test begins with a new sign-up; the name given here is the value that later checks
        // treat as the unchanged name.
        final MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        // open clicks the drawer item and looks the fragment up by this tag, so the tag must match
        // the one the app uses when it shows the Profile screen.
        Fragment profile = open(main, R.id.linear_drawer_main, "Profile");
        ((EditText) profile.getView().findViewById(R.id.edtFullName)).setText("Ravi K Singh");
        // With an empty before value, takePhoto waits until the "image" preference holds any name,
        // which means the first upload has been recorded.
        takePhoto(main, profile, "");
        // After save, the drawer's name view already shows the edited name, so saving the profile
        // also refreshes the drawer.
        assertEquals("Ravi K Singh", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());
        // the drawer loads the photo from the image store: upright and scaled to 400
        String url = Constant.sPref.getString("USER_PROFILE_IMAGE", "") + Constant.sPref.getString("image", "");
        Bitmap stored;
        // The URL is the image base preference followed by the photo's name, and it is fetched
        // straight from the store.
        try (InputStream in = new URL(url).openStream()) {
            stored = BitmapFactory.decodeStream(in);
        }
        // The camera wrote an 800 by 600 picture tagged ROTATE_90. Turned upright it is 600 by
        // 800, and scaling the long side to 400 gives 300 by 400.
        assertEquals(300, stored.getWidth());
        assertEquals(400, stored.getHeight());

        // a new photo replaces it, and the store lets the old one go (photos are named by the second)
        final String first = Constant.sPref.getString("image", "");
        // Photo names are built from the current second as yyyyMMdd_HHmmss plus ".jpg". Waiting
        // until that name differs from the first photo's name makes sure the second photo gets a
        // name of its own; otherwise the wait in takePhoto could never see a change.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !first.equals(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
            }
        });
        // Back leaves the profile, so the drawer can show it again as a new fragment.
        main.onBackPressed();
        // Passing the current name makes takePhoto wait until the upload has replaced it.
        takePhoto(main, open(main, R.id.linear_drawer_main, "Profile"), Constant.sPref.getString("image", ""));
        // url was built before the second upload, so it still points at the first photo.
        final URL old = new URL(url);
        // Polls until the store answers 404 for the old address, which shows it removed the photo
        // that was replaced.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ((HttpURLConnection) old.openConnection()).getResponseCode() == 404;
            }
        });
    }

    /** On the profile, the user takes a photo with the camera app and saves; waits until the photo's name replaces this one. */
    private void takePhoto(MainActivity main, Fragment profile, final String before) throws Exception {
        // Tapping the image opens a chooser dialog, and camera_layout in that dialog picks the
        // camera.
        profile.getView().findViewById(R.id.imgProfile).performClick();
        click(dialog(), R.id.camera_layout);
        // The capture has to be started for a result; its EXTRA_OUTPUT names the file the app will
        // read afterwards.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes a landscape picture, taken with the phone turned, where it was asked to
        File shot = File.createTempFile("shot", ".jpg");
        // The picture is landscape on purpose, so that only a correct reading of the EXIF
        // orientation yields the portrait size checked in the first test.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after the JPEG is written: ExifInterface reopens the file,
        // and saveAttributes writes the tag back into it.
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // (the provider shares the external storage root as "external_files")
        File target = new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external_files", ""));
        // REPLACE_EXISTING lets the copy succeed whether or not the target file already exists;
        // without it, Files.copy throws if the file is there.
        Files.copy(shot.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries null data, so the app must take the picture from the output location
        // it chose, not from the intent.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // Save starts the upload; the poll below ends once the "image" preference no longer equals
        // before.
        profile.getView().findViewById(R.id.layoutsave).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Constant.sPref.getString("image", "").equals(before);
            }
        });
    }

    @Test
    public void profileRefusesAnEmptyName() {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        View profile = open(main, R.id.linear_drawer_main, "Profile").getView();
        ((EditText) profile.findViewById(R.id.edtFullName)).setText("  ");
        profile.findViewById(R.id.layoutsave).performClick();
        // The error appears in the screen's own title view rather than in a dialog, and the form
        // stays visible.
        assertEquals(main.getString(R.string.full_name_error), ((TextView) profile.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rlMainView).getVisibility());
        // The stored name is unchanged, so nothing was saved.
        assertEquals("Ravi Kumar", Constant.sPref.getString("name", ""));
    }

    @Test
    public void newUserChangesTheMobileNumberWithAnOtp() {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        View change = open(main, R.id.nav_change_mobile, "ChangeMobileNoFragment").getView();
        // The screen shows the country code with a plus sign.
        assertEquals("+91", ((TextView) change.findViewById(R.id.txtCountryCode)).getText().toString());
        ((EditText) change.findViewById(R.id.edtMobile)).setText("9123456789");
        change.findViewById(R.id.txt_change_pass).performClick();

        ActivityOneTimePassword otp = next(main, ActivityOneTimePassword.class);
        // enterOtp receives the new number preceded by the digits 91.
        enterOtp(otp, "919123456789");
        Dialog updated = shown(R.id.tv_popup_msg);
        assertEquals("Mobile number updated successfully", ((TextView) updated.findViewById(R.id.tv_popup_msg)).getText().toString());
        // The stored mobile is the prefix without a plus, then a space, then the number; the
        // drawer shows the same string.
        assertEquals("91 9123456789", Constant.sPref.getString("mobile", ""));
        click(updated, R.id.popup_ok);
        // OK on the success dialog closes the OTP screen.
        assertTrue(otp.isFinishing());
        // Returning to the home screen must refresh the drawer's phone from the stored value.
        comeBack(main);
        assertEquals("91 9123456789", text(main, R.id.tv_userPhone));
    }

    @Test
    public void changeOfMobileRefusesAnEmptyTheSameOrATakenNumber() {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        View change = open(main, R.id.nav_change_mobile, "ChangeMobileNoFragment").getView();
        EditText mobile = (EditText) change.findViewById(R.id.edtMobile);
        // The field is prefilled with the current number, without its prefix, so submitting it
        // unchanged tests the same-number case.
        assertEquals("9123456780", mobile.getText().toString());
        change.findViewById(R.id.txt_change_pass).performClick();
        assertPanel(main, R.string.change_your_mobile_no);

        mobile.setText("");
        change.findViewById(R.id.txt_change_pass).performClick();
        // An empty number is reported inline in tvTitle, not in the info panel.
        assertEquals(main.getString(R.string.enter_mobile_no), ((TextView) change.findViewById(R.id.tvTitle)).getText().toString());

        // This number already belongs to another account on the server, so the server refuses it.
        mobile.setText("9876543210");
        change.findViewById(R.id.txt_change_pass).performClick();
        assertPanel(main, R.string.mobile_exit);
        // After the refusals the stored mobile still holds the original number with its prefix.
        assertEquals("91 9123456780", Constant.sPref.getString("mobile", ""));
    }

    @Test
    public void privacyPolicyShowsTheServersPage() throws Exception {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        // The page's URL must be the one stored under the PrivacyPolicy preference, and read
        // fetches that URL to check the page's content.
        WebView page = (WebView) open(main, R.id.nav_privacy_policy, "FragmentPrivacy").getView().findViewById(R.id.textFaqs);
        assertEquals(Constant.sPref.getString("PrivacyPolicy", ""), shadowOf(page).getLastLoadedUrl());
        assertTrue(read(shadowOf(page).getLastLoadedUrl()).contains("<h1>Privacy Policy</h1>"));
        // The loading dialog is captured before the page is finished, so the test can check that
        // the same dialog is the one dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Robolectric's WebView loads no pages, so the test calls the client's onPageFinished
        // itself.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }

    @Test
    public void registerScreenOpensTheTerms() throws Exception {
        ActivityOneTimePassword otp = requestOtp(launch(), "9123456780");
        enterOtp(otp, "9123456780");
        // A number with no account leads from the OTP screen to registration.
        ActivityRegister register = next(otp, ActivityRegister.class);
        register.findViewById(R.id.llTermsCondition).performClick();
        ActivityTermsCondition terms = next(register, ActivityTermsCondition.class);
        // The register screen marks itself as the caller with which_screen "1".
        assertEquals("1", terms.getIntent().getStringExtra("which_screen"));
        String url = shadowOf((WebView) terms.findViewById(R.id.wv_terms_condition)).getLastLoadedUrl();
        assertTrue(read(url).contains("<h1>Terms and Conditions</h1>"));
    }

    /** A caller of the camera library: a screen of the app that asks for a picture. */
    public static class Caller extends Fragment {
        /**
         * -1 means no successful result has arrived yet.
         */
        int requestCode = -1;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The code is kept only for RESULT_OK, so a cancelled capture leaves -1 and the
            // assertion on 7 fails.
            this.requestCode = resultCode == Activity.RESULT_OK ? requestCode : -1;
            this.data = data;
        }
    }

    @Test
    public void anncaTakesAPictureForItsCaller() {
        // A bare FragmentActivity stands in for the app, so only the library's own code runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Caller caller = new Caller();
        // commitNow attaches the fragment at once, before the library needs its host.
        host.getSupportFragmentManager().beginTransaction().add(caller, "caller").commitNow();
        new Annca(caller, 7).launchCamera();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The library passes the caller's request code 7 to its activity as an extra.
        assertEquals(7, started.intent.getIntExtra("io.prirevex.annca.request_code", -1));
        // Launching with only a request code sets no media action extra.
        assertFalse(started.intent.hasExtra("io.prirevex.annca.media_action"));

        // Robolectric does not run started activities, so the camera activity is built from the
        // captured intent. Its result is then handed to the host by hand.
        Camera1Activity camera = Robolectric.buildActivity(Camera1Activity.class, started.intent).setup().get();
        shadowOf(host).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // 7 here shows the result reached the fragment, not only the activity, and was RESULT_OK.
        assertEquals(7, caller.requestCode);
        // The returned path must name a file that exists and is not empty, i.e. the picture was
        // written.
        assertTrue(new File(caller.data.getStringExtra("io.prirevex.annca.camera_video_file_path")).length() > 0);
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read and decoded as UTF-8 so tests can search the HTML text.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The info panel (showMkError) shows the message (the screens' own loaders come first). */
    private static void assertPanel(final MainActivity main, final int message) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A loader dialog may be the latest one at first, so the poll keeps going until
                // the latest showing dialog is the panel with this message.
                Dialog d = ShadowDialog.getLatestDialog();
                TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.subtitle);
                return text != null && text.getText().toString().equals(main.getString(message));
            }
        });
        // The panel is dismissed so later steps do not act behind it.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Opens a drawer item and returns the fragment that it shows. */
    static Fragment open(MainActivity main, int item, String tag) {
        drawer(main, item);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing tag fails here, rather than later with a null view.
        assertNotNull(fragment);
        return fragment;
    }
}
