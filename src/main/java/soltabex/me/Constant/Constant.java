/*
 * Gathers app-wide values in static fields: fixed keys and codes (intent extra keys, booking
 * status codes, ride types, favourite-table column names, database name and version) beside
 * mutable shared state such as helper objects, preferences, lists of cars, packages, taxes and
 * cards, and the current booking. Fields without final can be reassigned from anywhere.
 * BaseFragment fills validation, dialogUtils, utitlity and sPref only while they are null, but
 * replaces constant and mArcLoader on every view it creates. DBHelper builds all its SQL from the
 * Col* names, DBName, DBVersion and DBTableName. Access to the lists and fields is not
 * synchronised.
 */
package soltabex.me.Constant;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Handler;

import com.selmetra.placepicker.PlaceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soltabex.me.Activity.MainActivity;
import soltabex.me.Model.BookingDetails;
import soltabex.me.Model.CabDetails;
import soltabex.me.Model.CardData;
import soltabex.me.Model.DriverChatData;
import soltabex.me.Model.HomeCarSetting;
import soltabex.me.Model.OutstationCarList;
import soltabex.me.Model.PackageList;
import soltabex.me.Model.PaymentOption;
import soltabex.me.Model.RentCarList;
import soltabex.me.Model.WallerFilterData;
import soltabex.me.Model.companyActiveTax;
import soltabex.me.Utility.Utitlity;
import soltabex.me.Validation.Validation;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customview.DialogUtils;

public class Constant {
    public static final String PACKAGE_NAME = "com.soltabex.me";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String LOCATION_DATA_EXTRA = "com.soltabex.me.LOCATION_DATA_EXTRA";
    public static final String LOCATION_Data_LATLONG = "com.soltabex.me.LOCATION_Data_LATLONG";
    public static final String LOCATION_DATA_STREET = "com.soltabex.me.LOCATION_DATA_STREET";
    public static final String LOCATION_DATA_CITY = "com.soltabex.me.LOCATION_DATA_CITY";
    public static final String LOCATION_DATA_AREA = "com.soltabex.me.LOCATION_DATA_AREA";
    public static final String LOCATION_DATA_POSTALCODE = "com.soltabex.me.LOCATION_DATA_POSTALCODE";
    public static final String RECEIVER = "com.soltabex.me.RECEIVER";
    public static final String RESULT_DATA_KEY = "com.soltabex.me.RESULT_DATA_KEY";
    public static final String DATE_FORMAT_MM_dd_yyyy_HH_mm_ss = "MM.dd.yyyy:HH.mm.ss";
    /**
     * Booking statuses are the decimal strings "1" to "9", not ints, so comparisons against them
     * must use string equality.
     */
    public static final String STATUS_PENDING = "1";
    public static final String STATUS_DISPATCHERCANCEL = "2";
    public static final String STATUS_ACCEPT = "3";
    public static final String STATUS_USERCANCELLED = "4";
    public static final String STATUS_DRIVERCANCELED = "5";
    public static final String STATUS_DRIVERUNAVALIABLE = "6";
    public static final String STATUS_DRIVERARRIVED = "7";
    public static final String STATUS_ONTRIP = "8";
    public static final String STATUS_COMPLETED = "9";
    public static final String PARAM_DELETE_FAV_PLACE_ARRAYLIST = "delete_fav_place_arraylist";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String OutStationRide = "OutStationRide";
    public final static String RentalRide = "RentalRide";
    public final static String DailyRide = "DailyRide";
    public static final int LaterBookingAfterHour = 0;
    public static final int OutstationTime = 0;
    /**
     * Column names of the favourite table. DBHelper uses them as ContentValues keys and as cursor
     * column lookups, and uses ColFavId in the where clause of update and delete.
     */
    public static final String ColFavId = "ColFavId";
    public static final String ColFavTitle = "ColFavTitle";
    public static final String ColFavAddress = "ColFavAddress";
    public static final String ColFavLink = "ColFavLink";
    public static final String ColFavIsFav = "ColFavIsFav";
    public static final String ColFavPlaceId = "ColFavPlaceId";
    /**
     * Reassigned to a new Constant by BaseFragment.init each time a fragment view is created; the
     * class holds only static fields, so the instance carries no state of its own.
     */
    public static Constant constant;
    /**
     * BaseFragment builds a DialogUtils here only when the field is null, so an instance that is
     * already set stays in use.
     */
    public static DialogUtils dialogUtils;
    /**
     * Unlike the other helpers, this loader is rebuilt on every BaseFragment view creation, so it
     * holds the context of the most recently created fragment.
     */
    public static SimpleArcDialog mArcLoader;
    public static Validation validation;
    public static Utitlity utitlity;
    /**
     * BaseFragment loads sPref from MyApplication.getPreferences only while it is null, so the
     * first load is kept.
     */
    public static SharedPreferences sPref;
    public static SharedPreferences.Editor sPrefEdit;
    public static final int RequestPlayService = 9000;
    public static final int RequestMultiplePermission = 1;
    /**
     * Not final, so the array and its entries can be replaced at runtime; it lists fine and coarse
     * location plus external-storage write access.
     */
    public static String Permissions[] = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Both begin with "&", so they form a valid parameter only when appended to a URL that already
     * has a query string.
     */
    public static String Image_width = "&w=50";
    public static String Image_height = "&h=50";
    public static int OPEN_COUNTER = 50;
    public static String isDevice = "1";
    public static int afterOutstationBookingInMin = 0;
    public static boolean IsShowSplash = false;
    public static HomeCarSetting homeCarSetting = new HomeCarSetting();
    public static String TAG = "SelmeTra";
    public static MainActivity mainActivity;
    /**
     * 1000 × 60 × 30 = 1,800,000 milliseconds, kept as the string "1800000" rather than as a
     * number.
     */
    public final static String FirebaseCheckMini = String.valueOf(1000 * 60 * 30);  // 30 minute
    public static int ColorPrimary;
    public static String ColorNavigationSelectedBackground;
    public static String ColorNavigationUnSelectedBackground;
    public static String ColorNavigationSelectedTextVIew;
    public static String ColorNavigationUnSelectedTextVIew;
    public static String ColorNavigationSelectedImage;
    public static String ColorNavigationUnSelectedImage;
    public static int auth = 403;
    /**
     * Each list starts empty and is shared by reference across the app, so a write made from one
     * screen is seen by every other reader.
     */
    public static List<PlaceInfo> favouriteList = new ArrayList<>();
    public static ArrayList<CabDetails> cabDetailsList = new ArrayList<>();
    public static ArrayList<PackageList> packagesList = new ArrayList<>();
    public static ArrayList<RentCarList> rentCarList = new ArrayList<>();
    public static ArrayList<OutstationCarList> outstationCarList = new ArrayList<>();
    public static ArrayList<DriverChatData> arrDriverChat = new ArrayList<>();
    public static String device_token = "";
    public static ArrayList<HashMap<String, String>> noofpersonList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> noofpersonShuttleList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> carfeaturesList = new ArrayList<>();
    public static Handler handler;

    public static String paymentType = "1";
    public static String paymentOption = "";

    public static WallerFilterData wallerFilterDataitem = new WallerFilterData();
    public static BookingDetails bookingDetails = new BookingDetails();

    public static String currentBalance = "";
    public static java.util.ArrayList<HashMap<String, String>> rateCardList = new java.util.ArrayList<HashMap<String, String>>();

    public static String SELECTED_RATE_CART = "";

    public static List<PaymentOption> paymentOptionList = new ArrayList<>();

    public static List<companyActiveTax> companyActiveTaxList = new ArrayList<>();

    public static ArrayList<CardData> cardlist=new ArrayList<>();

    /**
     * DBHelper passes DBName and DBVersion to SQLiteAssetHelper and builds every query from
     * DBTableName. These fields are not final, so changing them at runtime affects only helpers
     * and queries created afterwards.
     */
    public static String DBName = "selmetra.db";
    public static String DBTableName = "favourite";
    public static int DBVersion = 1;
}
