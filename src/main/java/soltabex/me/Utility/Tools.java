package soltabex.me.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.PriceVariant;
import soltabex.me.R;
import soltabex.me.customview.CircleTransform;

/**
 * Static helpers shared by the screens: dates, request signatures, screen metrics, permissions,
 * animations and image loading. Dates travel between screens as "yyyy-MM-dd HH:mm:ss" strings.
 * No method throws a checked exception: a date that cannot be read gives a neutral value.
 */
public class Tools {

    /**
     * Language of the device, for example "en", "fr" or "ar".
     */
    public static String LanguageCode = Locale.getDefault().getLanguage();

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DEFAULT_DATE_FORMAT = "dd MMM yyyy";
    private static final Random random = new Random();
    // Picasso keeps targets weakly, so the marker targets are held here until they load.
    private static final Set<Target> markerTargets = new HashSet<>();

    private static Date parseDate(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    private static long millisBetween(String from, String to) {
        Date fromDate = parseDate(from, DATE_TIME_FORMAT);
        Date toDate = parseDate(to, DATE_TIME_FORMAT);
        if (fromDate == null || toDate == null) {
            return 0;
        }
        return toDate.getTime() - fromDate.getTime();
    }

    // ---- dates ----

    /**
     * An unreadable date gives the current time.
     */
    public static Calendar toCalendar(String dateTime) {
        Calendar calendar = Calendar.getInstance();
        Date date = parseDate(dateTime, DATE_TIME_FORMAT);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public static String getStringDateFromCal(Calendar calendar) {
        return new SimpleDateFormat(DATE_TIME_FORMAT).format(calendar.getTime());
    }

    /**
     * One entry a day from the start day to the end day, both included. The first entry keeps the
     * start time, the later ones start at 00:00.
     */
    public static ArrayList<String> getListOfDate(Calendar start, Calendar end) {
        ArrayList<String> dates = new ArrayList<>();
        dates.add(getStringDateFromCal(start));
        Calendar day = (Calendar) start.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, 1);
        while (!day.after(end)) {
            dates.add(getStringDateFromCal(day));
            day.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * Label of a date-picker row, for example "Mon, 05 Mar".
     */
    public static String convertDateFormat(String dateTime) {
        return changeDateFromat(dateTime, DATE_TIME_FORMAT, "EEE, dd MMM");
    }

    /**
     * A date from the server shown in the company's date format (pref dateFormate) with the time.
     */
    public static String convertDateFormate(String dateTime, String dateFormat) {
        String format = dateFormat == null || dateFormat.equals("") ? DEFAULT_DATE_FORMAT : dateFormat;
        return changeDateFromat(dateTime, DATE_TIME_FORMAT, format + " hh:mm a");
    }

    /**
     * The day alone, for the date headers of the wallet lists.
     */
    public static String convertDateFormateForWallet(String dateTime, String dateFormat) {
        String format = dateFormat == null || dateFormat.equals("") ? DEFAULT_DATE_FORMAT : dateFormat;
        return changeDateFromat(dateTime, DATE_TIME_FORMAT, format);
    }

    /**
     * A date that does not match inFormat comes back unchanged.
     */
    public static String changeDateFromat(String date, String inFormat, String outFormat) {
        Date parsed = parseDate(date, inFormat);
        if (parsed == null) {
            return date;
        }
        return formatDate(parsed, outFormat);
    }

    /**
     * The day of date at hour:min, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getLeaveOnDate(String date, String hour, String min) {
        return getStringDateFromCal(toCalendar(date)).substring(0, 10) + " " + hour + ":" + min + ":00";
    }

    public static String getReturnByDate(String date, String hour, String min, int tripHour) {
        Calendar calendar = toCalendar(getLeaveOnDate(date, hour, min));
        calendar.add(Calendar.HOUR_OF_DAY, tripHour);
        return getStringDateFromCal(calendar);
    }

    public static String getStringDate(String date, String hour, String min, String outFormat) {
        return changeDateFromat(getLeaveOnDate(date, hour, min), DATE_TIME_FORMAT, outFormat);
    }

    /**
     * Hours between leaving and returning, for example "12 hrs".
     */
    public static String getPackageHour(String leaveOn, String returnBy) {
        long hours = millisBetween(leaveOn, returnBy) / (60 * 60 * 1000);
        return hours + " " + MyApplication.getInstance().getString(R.string.hrs);
    }

    public static String getPackageHour(String returnByDate, String returnByHour, String returnByMin, String leaveOn) {
        return getPackageHour(leaveOn, getLeaveOnDate(returnByDate, returnByHour, returnByMin));
    }

    /**
     * Calendar days the trip touches: leaving and returning on the same day is one day.
     */
    public static long getDaysFromDate(String from, String to) {
        Calendar start = toCalendar(from);
        Calendar end = toCalendar(to);
        for (Calendar calendar : new Calendar[]{start, end}) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (24 * 60 * 60 * 1000.0)) + 1;
    }

    public static long getHoursFromTwoDates(String from, String to) {
        return millisBetween(from, to) / (60 * 60 * 1000);
    }

    public static String getDifferentInMinutes(String from, String to) {
        return String.valueOf(millisBetween(from, to) / (60 * 1000));
    }

    /**
     * Milliseconds from pickupDateTime to companyTime: how long ago the pickup time was.
     */
    public static long getTimeDifferanceBetweenDate(String companyTime, String pickupDateTime) {
        return millisBetween(pickupDateTime, companyTime);
    }

    /**
     * Only the time of day, so that two dates compare by their clock time.
     */
    public static Date getTimeFromString(String dateTime) {
        Calendar date = toCalendar(dateTime);
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
        time.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
        return time.getTime();
    }

    /**
     * "Day" or "Night" by the company's day hours (prefs day_start_time and day_end_time), with
     * the rule of Utitlity.OnlycheckDayOrNight.
     */
    public static String checkIsDayOrNightForOutstation(String dateTime) {
        Date date = parseDate(dateTime, DATE_TIME_FORMAT);
        String dayNight = Utitlity.OnlycheckDayOrNight(MyApplication.getPreferences(MyApplication.getInstance()), date != null ? date : new Date());
        return dayNight.equals("night") ? "Night" : "Day";
    }

    /**
     * The server time (UTC) in the company's time zone. An unreadable time comes back unchanged.
     */
    public static String convertDateIntoTimeZone(String serverTime, String timeZone) {
        SimpleDateFormat serverFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = serverFormat.parse(serverTime);
            SimpleDateFormat zoneFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
            zoneFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            return zoneFormat.format(date);
        } catch (ParseException e) {
            return serverTime;
        }
    }

    /**
     * For example 1570 minutes gives "1 d 2 hrs 10 min".
     */
    public static String convertToDaysHoursMinutes(Context context, long minutes) {
        long days = minutes / (24 * 60);
        long hours = (minutes % (24 * 60)) / 60;
        long mins = minutes % 60;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append(" ").append(context.getString(R.string.util_days_short)).append(" ");
        }
        if (hours > 0) {
            text.append(hours).append(" ").append(context.getString(R.string.hrs)).append(" ");
        }
        text.append(mins).append(" ").append(context.getString(R.string.min));
        return text.toString();
    }

    // ---- fares ----

    /**
     * The distance charge of a trip of km by the price variants of the tariff: each variant charges
     * its rate for the part of the trip between its start and end km, and the variant that reaches
     * furthest also charges for any distance beyond its end. dayNight ("day" or "night") picks the
     * day or the night km bounds and rate of each variant.
     */
    public static float getPriceVariantValue(float km, ArrayList<PriceVariant> priceVariants, String dayNight) {
        boolean night = dayNight.equals("night");
        int lastEnd = 0;
        for (PriceVariant variant : priceVariants) {
            lastEnd = Math.max(lastEnd, night ? variant.getPriceEndNightKm() : variant.getPriceEndKm());
        }
        float price = 0;
        for (PriceVariant variant : priceVariants) {
            int start = night ? variant.getPriceStartNightKm() : variant.getPriceStartKm();
            int end = night ? variant.getPriceEndNightKm() : variant.getPriceEndKm();
            double rate = night ? variant.getPricePerKmRateNight() : variant.getPricePerKmRateDay();
            float upTo = end == lastEnd ? km : Math.min(km, end);
            if (upTo > start) {
                price += (upTo - start) * rate;
            }
        }
        return price;
    }

    // ---- text and signatures ----

    public static String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * A wallet amount without its sign, in plain digits with at least one decimal: "-50.00"
     * gives "50.0" and "10000000" gives "10000000.0".
     */
    public static String getAbsoluteAmount(String amount) {
        BigDecimal absolute = new BigDecimal(amount.trim()).abs().stripTrailingZeros();
        return absolute.setScale(Math.max(absolute.scale(), 1)).toPlainString();
    }

    /**
     * Lower-case hex MD5, the signature sent with the requests.
     */
    public static String createMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The nonce sent with each signed request.
     */
    public static String getRandomNumber() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /**
     * A 4-digit one-time password.
     */
    public static String get4RandomNumber() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for null, blank and the text "null".
     */
    public static boolean isStringNull(String text) {
        return text == null || text.trim().equals("") || text.trim().equalsIgnoreCase("null");
    }

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void showToastWithInfo(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // ---- screen ----

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static float deviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static boolean isTableDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void closeKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when every permission of Constant.Permissions is granted; otherwise the missing ones
     * are requested under requestCode and the answer is false.
     */
    public static boolean checkAndRequestPermissions(Activity activity, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : Constant.Permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
            return false;
        }
        return true;
    }

    // ---- animations ----

    /**
     * Shows the view, sliding it up from below its place.
     */
    public static void bottomToUpViewAnimation(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * Slides the view down out of its place, then hides it.
     */
    public static void bottomToDownViewAnimation(Context context, final View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Slides the view in from the right.
     */
    public static void rightToLeftCarViewAnimation(Context context, View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(700);
        view.startAnimation(animation);
    }

    /**
     * Drops the marker onto target from a little above it and lets it bounce there.
     */
    public static void bounceAnimationMarker(GoogleMap googleMap, final Marker marker, final LatLng target) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1500;
        // The drop starts higher the further the map is zoomed out (about 500 m at zoom 15).
        final double height = 0.005 * Math.pow(2, 15 - googleMap.getCameraPosition().zoom);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (float) (SystemClock.uptimeMillis() - start) / duration);
                float fall = interpolator.getInterpolation(t);
                marker.setPosition(new LatLng(target.latitude + height * (1 - fall), target.longitude));
                if (t < 1f) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    // ---- images ----

    public static void loadDrawableCarIcon(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(url).placeholder(R.drawable.loading_placeholder).into(imageView);
    }

    public static void loadDrawableCircle(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(url).placeholder(R.drawable.loading_placeholder).transform(new CircleTransform()).into(imageView);
    }

    public static void loadDrawableNormal(Context context, ImageView imageView, String url) {
        Picasso.with(context).load(url).placeholder(R.drawable.loading_placeholder).into(imageView);
    }

    /**
     * Loads the car image and makes it the marker's icon.
     */
    public static void loadMarkerIcon(Context context, final Marker marker, String url) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                markerTargets.remove(this);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                markerTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        markerTargets.add(target);
        Picasso.with(context).load(url).into(target);
    }

    /**
     * Card-brand picture, the same as in the saved-cards list.
     */
    public static void displayCardImage(String brand, ImageView imageView) {
        if (brand.equalsIgnoreCase("Visa")) {
            imageView.setImageResource(R.drawable.card1);
        } else if (brand.equalsIgnoreCase("Mastercard")) {
            imageView.setImageResource(R.drawable.card2);
        } else if (brand.equalsIgnoreCase("American Express")) {
            imageView.setImageResource(R.drawable.card3);
        } else if (brand.equalsIgnoreCase("Discover")) {
            imageView.setImageResource(R.drawable.card4);
        } else if (brand.equalsIgnoreCase("Diners Club")) {
            imageView.setImageResource(R.drawable.card7);
        } else if (brand.equalsIgnoreCase("JCB")) {
            imageView.setImageResource(R.drawable.card6);
        } else {
            imageView.setImageResource(R.drawable.card5);
        }
    }

    /**
     * Where the camera writes the new photo: a file under Pictures of the external storage. Above
     * API 23 it is handed out through the app's FileProvider (path name "external_files" for the
     * storage root), which ProfileFragment maps back to the file.
     */
    public static Uri getImageUri(Context context) {
        File directory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        directory.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(directory, "IMG_" + timeStamp + ".jpg");
        if (Build.VERSION.SDK_INT > 23) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path of a picked image, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A picked document is "image:<id>" in the media store.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            selectionArgs = new String[]{split[split.length - 1]};
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the image at path scaled down to fit width x height, keeping its proportions.
     */
    public static Bitmap resizeBitMapImage1(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    public static Bitmap RotateBitmap(Bitmap source, int degrees) {
        if (degrees == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as name.jpg in the app's private image folder and returns its path.
     */
    public static String saveToInternalSorage(Context context, Bitmap bitmap, String name) {
        File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
        File file = new File(directory, name + ".jpg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
