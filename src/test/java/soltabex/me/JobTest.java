package soltabex.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityCountryPicker;
import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Activity.ActivityLoginWithMobile;
import soltabex.me.Activity.ActivityOneTimePassword;
import soltabex.me.Activity.ActivityRegister;
import soltabex.me.Activity.ActivitySplashScreen;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Adapter.AdapterCountry;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.BookingDetails;
import soltabex.me.Model.HomeCarSetting;
import soltabex.me.Model.WallerFilterData;
import soltabex.me.Utility.MyApplication;
import soltabex.me.notificationservice.MyFirebaseMessagingService;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the backend replacement
 * (stubs/server) on the port of the app's server_url setting, started fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobTest.PlayServicesOnDevice.class)
public abstract class JobTest {

    protected StubServer server;

    /** The device's Google Play services, as the host offers them. */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class PlayServicesOnDevice {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Before
    public void startServer() throws Exception {
        newInstall();
        // The user allows what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        server = new StubServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort()) {
            @Override
            protected boolean chargeApproved(String customerId, String cardId, int amount, String currency) {
                return chargesApproved;
            }

            @Override
            protected boolean paymentApproved(int amount, String currency) {
                return chargesApproved;
            }
        };
        server.start();
    }

    /** A new install (a test, or another phone): no preferences, and the app's static session state as it starts. */
    protected static void newInstall() throws Exception {
        // the phone in use so far does what it had started, and goes out of sight
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowDialog.reset();
        MyApplication.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        Constant.sPref = null;
        Constant.sPrefEdit = null;
        Constant.dialogUtils = null;
        Constant.handler = null;
        Constant.device_token = "";
        Constant.homeCarSetting = new HomeCarSetting();
        Constant.SELECTED_RATE_CART = "";
        Constant.paymentType = "1";
        Constant.paymentOption = "";
        Constant.wallerFilterDataitem = new WallerFilterData();
        Constant.bookingDetails = new BookingDetails();
        Constant.currentBalance = "";
        for (Field field : Constant.class.getFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                ((List<?>) field.get(null)).clear();
            }
        }
        MainActivity.instance = null;
    }

    /** Billing answers unpaid: a test that pays by card or Razorpay approves its payments here. */
    protected boolean chargesApproved;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, timers included, until the condition holds (the server answers on its own threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start the given screen, then creates, starts and resumes it. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The user comes back to a screen that another one covered. */
    protected static void comeBack(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
    }

    /** A screen that has finished is destroyed, as the system does. */
    protected static void gone(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
    }

    /** The user opens the drawer's item, and its screen loads. */
    protected static void drawer(MainActivity main, int item) {
        main.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until a dialog other than the loader shows, and returns it. */
    protected static Dialog dialog() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d != Constant.mArcLoader;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the newest shown dialog that holds this view (another may show behind or over it). */
    protected static Dialog shown(final int id) {
        final Dialog[] found = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(id) != null) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    protected static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** The country that a new user picks on the sign-in screen (none when null). */
    protected String country = "India";

    /** The link that opens the app (the launcher's icon when null). */
    protected Intent opened;

    /** The launcher as a new install starts it: the invite code, then the sign-in screen. */
    protected ActivityLoginRegister launch() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class, opened).setup().get();
        ActivityLoginRegister login = next(splash, ActivityLoginRegister.class);
        Dialog code = dialog();
        ((EditText) code.findViewById(R.id.edt_coupon)).setText("SOLTABEX");
        click(code, R.id.popup_ok);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Constant.sPref.getString("companyId", "").isEmpty();
            }
        });
        if (country != null) {
            pickCountry(login, country);
        }
        return login;
    }

    /** On the sign-in screen, the user finds the country by name and picks it. */
    protected static void pickCountry(ActivityLoginRegister login, String name) {
        login.findViewById(R.id.llCountryCode).performClick();
        ActivityCountryPicker picker = next(login, ActivityCountryPicker.class);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        ((AdapterCountry) list.getAdapter()).getFilter().filter(name.toLowerCase());
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        comeBack(login);
    }

    /** The company's day tariff hours ("HH:mm"), set before the app asks. */
    protected void dayHours(String start, String end) {
        server.company().getAsJsonObject("settings").addProperty("dayStartTime", start);
        server.company().getAsJsonObject("settings").addProperty("dayEndTime", end);
    }

    /** The host delivers a push message to the app: key, value, key, value ... */
    protected static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The list laid out on a tall screen, so that its rows exist. */
    protected static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** From the sign-in screen to the OTP screen, with the OTP sent to the number. */
    protected ActivityOneTimePassword requestOtp(ActivityLoginRegister login, String mobile) {
        login.findViewById(R.id.llMobile).performClick();
        ActivityLoginWithMobile withMobile = next(login, ActivityLoginWithMobile.class);
        ((EditText) withMobile.findViewById(R.id.edtMobile)).setText(mobile);
        withMobile.findViewById(R.id.BtnNext).performClick();
        return next(withMobile, ActivityOneTimePassword.class);
    }

    /** Types the OTP that the server delivered to the number, and verifies it. */
    protected void enterOtp(ActivityOneTimePassword otp, String mobile) {
        ((EditText) otp.findViewById(R.id.pinOtpView)).setText(server.lastOtp(mobile));
        otp.findViewById(R.id.BtnVerifyOtp).performClick();
    }

    /** A registered user signs in through the launcher and lands on the home screen. */
    protected MainActivity signIn(String mobile) {
        ActivityOneTimePassword otp = requestOtp(launch(), mobile);
        enterOtp(otp, mobile);
        return next(otp, MainActivity.class);
    }

    /** The invite link that the signed-in user shares from the drawer's refer screen. */
    protected static String inviteLink(MainActivity main) {
        ProfileTest.open(main, R.id.nav_refer_code, "FragmentReferCode").getView().findViewById(R.id.refer_share).performClick();
        return sharedLink(main);
    }

    /** The link at the end of the text that the user has just shared. */
    protected static String sharedLink(MainActivity main) {
        String text = shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /** The phone's contacts app: each contact has a name and one number. */
    public static class PhoneContacts extends ContentProvider {
        private final List<String[]> contacts = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            contacts.add(new String[]{String.valueOf(contacts.size() + 1), values.getAsString(ContactsContract.Contacts.DISPLAY_NAME),
                    values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)});
            return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contacts.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPathSegments().get(0).equals("contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                String[] c = contacts.get((int) ContentUris.parseId(uri) - 1);
                cursor.addRow(new Object[]{c[0], c[1], c[2] == null ? 0 : 1});
                return cursor;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] c : contacts) {
                if (c[0].equals(selectionArgs[0]) && c[2] != null) {
                    phones.addRow(new Object[]{c[0], c[2]});
                }
            }
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private PhoneContacts phone;

    /** A contact that the user keeps on the phone. */
    protected Uri toPhone(Activity activity, String name, String number) {
        if (phone == null) {
            phone = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        return activity.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    /** A new user signs up through the launcher and lands on the home screen. */
    protected MainActivity signUp(String mobile, String name, String email) {
        ActivityOneTimePassword otp = requestOtp(launch(), mobile);
        enterOtp(otp, mobile);
        ActivityRegister register = next(otp, ActivityRegister.class);
        ((EditText) register.findViewById(R.id.etFullName)).setText(name);
        ((EditText) register.findViewById(R.id.etEmail)).setText(email);
        register.findViewById(R.id.ivTermsCondition).performClick();
        register.findViewById(R.id.tvRegister).performClick();
        return next(register, MainActivity.class);
    }
}
