/*
 * Robolectric tests of the home screen, built on the JobTest base and its stub server. Each test
 * signs up a new rider and closes the coupon dialog with greeted. It then drags the map so that
 * the address lookup service runs, and works the place pickers, the favourites form or the stop
 * screen, checking view text, coordinate tags and the screen started next. The shared static
 * helpers chain in a fixed order: drag needs the map from map, and pick opens a picker with next
 * and hands its result back through returnResult. Lists pass through rows so that rowWith, tap and
 * find can search real child views.
 */
package soltabex.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.selmetra.placepicker.PlaceInfo;
import com.selmetra.placepicker.PlacePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityConfirmBooking;
import soltabex.me.Activity.ActivityMultipleStopAdd;
import soltabex.me.Activity.ActivityPlacePicker;
import soltabex.me.Activity.ActivitySplashScreen;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;
import soltabex.me.DBHelper.DBHelper;
import soltabex.me.Fragment.FragmentBookATrip;
import soltabex.me.GoogleMap.FetchAddressIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: J5 pickup, cars and tabs; J6 place search; J7 favourites; J8 a stop. */
public class HomeTest extends JobTest {

    /**
     * Latitude then longitude. drag joins them into the view tag, so 23.0276 and 72.5583 give
     * "23.0276,72.5583", the string the asserts compare against.
     */
    static final double[] LAW_GARDEN = {23.0276, 72.5583};
    static final double[] VASTRAPUR = {23.0395, 72.5286};

    /** The car chosen on the home screen is kept in a static field, which a new install starts without. */
    @Test
    public void homeFindsThePickupAndTheCarsAndEachTabRefreshesItsOwnCars() {
        MainActivity main = greeted(signUp("9123456780", "Ravi Kumar", "ravi@example.com"));
        drag(main, LAW_GARDEN);
        assertEquals("Law Garden, Ellisbridge, Ahmedabad, Gujarat", text(main, R.id.tv_pickup));
        // Waits until any car row shows "16 min", which means the car list has arrived from the
        // server, before carTime reads single rows.
        waitForText(main, R.id.RecycleCar, "16 min");
        assertEquals("1 min", carTime(main, "Mini"));
        assertEquals("14 min", carTime(main, "Sedan"));
        // tap climbs from the "Sedan" label to the first ancestor with a click listener, so the
        // whole row gets the click.
        tap(rows(main, R.id.RecycleCar), "Sedan");
        // newInstall resets Constant.homeCarSetting, so this value can only come from the tap
        // above.
        assertEquals("Sedan", Constant.homeCarSetting.selectedCabDetails.getCartype());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_ride_now).getVisibility());

        main.findViewById(R.id.tvRental).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_rentals_details).getVisibility());
        waitForText(main, R.id.tv_rental_car_time, "1 min away");
        // the rental panel follows the pickup when the map moves
        drag(main, VASTRAPUR);
        // The same rental label goes from "1 min away" at Law Garden to "17 min away" at
        // Vastrapur, which shows that it was refetched for the new pickup.
        waitForText(main, R.id.tv_rental_car_time, "17 min away");

        main.findViewById(R.id.tvOutStation).performClick();
        waitForText(main, R.id.tv_outstation_car_time, "45 min away");
        main.findViewById(R.id.tvDaily).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_daily_ride_detail).getVisibility());
    }

    @Test
    public void bothPlacePickersSetThePickupAndTheDropThatTheBookingReads() {
        MainActivity main = greeted(signUp("9123456780", "Ravi Kumar", "ravi@example.com"));
        drag(main, LAW_GARDEN);
        main.findViewById(R.id.cv_pickup).performClick();
        pick(main, "Railway", "Ahmedabad Railway Station");
        // The pickup tag holds the chosen place's coordinates in the same "lat,lng" form that drag
        // builds.
        assertEquals("23.0269,72.6008", main.findViewById(R.id.tv_pickup).getTag());
        main.findViewById(R.id.cv_drop_banner).performClick();
        pick(main, "Kankaria", "Kankaria Lake");
        assertEquals("Kankaria Lake, Maninagar, Ahmedabad, Gujarat", text(main, R.id.caption_dropat_banner));
        // The library picker records chosen places under place_picker_history in the shared
        // preferences.
        assertTrue(Constant.sPref.getString("place_picker_history", "").contains("Kankaria Lake"));

        // the app's own picker, when the company does not use Google's
        Constant.sPrefEdit.putBoolean("IsUseGoogleForPlace", false).commit();
        main.findViewById(R.id.cv_drop_banner).performClick();
        ActivityPlacePicker own = next(main, ActivityPlacePicker.class);
        ((EditText) own.findViewById(R.id.edit_place)).setText("Science");
        waitForText(own, R.id.recycler, "Science City");
        tap(rows(own, R.id.recycler), "Science City");
        // The app's own picker returns through the same returnResult path as the library picker.
        returnResult(main, own);
        assertEquals("23.078,72.4947", main.findViewById(R.id.caption_dropat_banner).getTag());

        main.findViewById(R.id.btn_ride_now).performClick();
        ActivityConfirmBooking confirm = next(main, ActivityConfirmBooking.class);
        // The pickup stays the station chosen first, even after the drop was set with the other
        // picker.
        assertEquals("Ahmedabad Railway Station, Kalupur, Ahmedabad, Gujarat", text(confirm, R.id.tv_pickup));
        assertEquals("Science City", text(confirm, R.id.tv_drop));
    }

    @Test
    public void favouritesAreSavedReusedAndDeleted() {
        MainActivity main = greeted(signUp("9123456780", "Ravi Kumar", "ravi@example.com"));
        drag(main, LAW_GARDEN);
        openFavouriteForm(main, R.id.iv_favourite_pickup);
        assertEquals("Law Garden, Ellisbridge, Ahmedabad, Gujarat", text(main, R.id.tv_fav_address));
        main.findViewById(R.id.rb_other).performClick();
        main.findViewById(R.id.tv_home_save).performClick();
        // With "Other" chosen and no name typed, save only shows this toast and the form stays
        // open.
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_favourite)).setText("Flat");
        ((EditText) main.findViewById(R.id.et_favourite)).setText("");
        main.findViewById(R.id.rb_home).performClick();
        // After switching to Home, save is enabled although the name field was just cleared, and
        // the entry is later found under the name "Home".
        assertTrue(main.findViewById(R.id.tv_home_save).isEnabled());
        // The count is the total in the local table after this save, so 1 here and 2 after the
        // second save.
        saveFavourite(main, 1);

        main.findViewById(R.id.cv_drop_banner).performClick();
        pick(main, "Airport", "Sardar Vallabhbhai Patel International Airport");
        openFavouriteForm(main, R.id.iv_favourite_drop);
        assertEquals("Sardar Vallabhbhai Patel International Airport, Hansol, Ahmedabad, Gujarat", text(main, R.id.tv_fav_address));
        main.findViewById(R.id.rb_other).performClick();
        ((EditText) main.findViewById(R.id.et_favourite)).setText("Flights");
        saveFavourite(main, 2);

        // the saved places head the picker: one is deleted, the other taken as the drop
        main.findViewById(R.id.cv_drop_banner).performClick();
        PlacePicker picker = next(main, PlacePicker.class);
        RecyclerView list = rows(picker, R.id.suggestions_list_view);
        // The search field is empty, so the list holds just the two saved favourites.
        assertEquals(2, list.getChildCount());
        rowWith(list, "Flights").findViewById(R.id.raw_playlist_list_rl_delete).performClick();
        // Deletion takes effect only after the confirm dialog's yes button.
        click(dialog(), R.id.popup_yes);
        tap(rows(picker, R.id.suggestions_list_view), "Home");
        returnResult(main, picker);
        // The Home favourite was saved at Law Garden, so taking it as the drop sets the drop to
        // those coordinates.
        assertEquals("23.0276,72.5583", main.findViewById(R.id.caption_dropat_banner).getTag());
        // Polled rather than read once, because the local table changes only after the server
        // answers on its own thread.
        waitFor(favouritesAre(main, "Home"));

        // the server kept the same: a new start from the launcher reloads the table from it
        MainActivity again = next(Robolectric.buildActivity(ActivitySplashScreen.class).setup().get(), MainActivity.class);
        waitFor(favouritesAre(again, "Home"));
    }

    @Test
    public void aStopGoesBetweenPickupAndDrop() {
        MainActivity main = greeted(signUp("9123456780", "Ravi Kumar", "ravi@example.com"));
        drag(main, LAW_GARDEN);
        main.findViewById(R.id.cv_drop_banner).performClick();
        pick(main, "Airport", "Sardar Vallabhbhai Patel International Airport");
        // The add-stop row appears only once a drop has been set.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_multiple_stop).getVisibility());
        main.findViewById(R.id.img_addstop).performClick();
        ActivityMultipleStopAdd stops = next(main, ActivityMultipleStopAdd.class);
        stops.findViewById(R.id.tv_addstop).performClick();
        pick(stops, "Kankaria", "Kankaria Lake");
        // the first drop becomes the stop, the new place the drop
        assertEquals("Sardar Vallabhbhai Patel International Airport, Hansol, Ahmedabad, Gujarat", text(stops, R.id.tv_drop));
        assertEquals("Kankaria Lake, Maninagar, Ahmedabad, Gujarat", text(stops, R.id.tv_addstop));
        stops.findViewById(R.id.tv_confirm_route).performClick();
        returnResult(main, stops);
        assertEquals("23.0276,72.5583", main.findViewById(R.id.tv_pickup).getTag());
        // After the route is confirmed, the drop tag holds Kankaria Lake's coordinates and the
        // airport moves to the stop caption.
        assertEquals("23.0063,72.6015", main.findViewById(R.id.caption_dropat_banner).getTag());
        assertEquals(View.VISIBLE, main.findViewById(R.id.caption_dropat_banner_stop).getVisibility());
        assertEquals("Sardar Vallabhbhai Patel International Airport, Hansol, Ahmedabad, Gujarat", text(main, R.id.caption_dropat_banner_stop));

        main.findViewById(R.id.btn_ride_now).performClick();
        ActivityConfirmBooking confirm = next(main, ActivityConfirmBooking.class);
        assertEquals("Sardar Vallabhbhai Patel International Airport, Hansol, Ahmedabad, Gujarat", text(confirm, R.id.tv_stop));
        assertEquals("Kankaria Lake, Maninagar, Ahmedabad, Gujarat", text(confirm, R.id.tv_drop));
    }

    private static void openFavouriteForm(MainActivity main, int heart) {
        main.findViewById(heart).performClick();
        // Runs main-looper tasks due within one second before the form's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cv_favourite).getVisibility());
    }

    private static void saveFavourite(MainActivity main, final int count) {
        main.findViewById(R.id.tv_home_save).performClick();
        // DBHelper reads the app's local favourites table, the same one that favouritesAre checks.
        final DBHelper db = new DBHelper(main);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return db.GetFavourite().size() == count;
            }
        });
        // A successful save hides the form again.
        assertEquals(View.GONE, main.findViewById(R.id.cv_favourite).getVisibility());
    }

    /**
     * Both the count and the order must match: names[i] is compared with the nameOrtype of the
     * i-th saved row.
     */
    private static Callable<Boolean> favouritesAre(final Activity activity, final String... names) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<PlaceInfo> saved = new DBHelper(activity).GetFavourite();
                if (saved.size() != names.length) {
                    return false;
                }
                for (int i = 0; i < names.length; i++) {
                    if (!saved.get(i).nameOrtype.equals(names[i])) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    // ------------------------------------------------------------ helpers shared with RideTest

    /** A home screen opens with the rider's coupons, which the rider closes. */
    static MainActivity greeted(MainActivity main) {
        // Three seconds of main-looper time let the coupon dialog appear before dialog() waits for
        // it and OK closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(dialog(), R.id.popup_ok);
        return main;
    }

    /** The home screen's map, as its fragment holds it. */
    static GoogleMap map(MainActivity main) {
        // Looks up the home fragment by the tag "FragmentBookATrip"; the one-element array lets
        // the anonymous callback hand the map out.
        FragmentBookATrip home = (FragmentBookATrip) main.getSupportFragmentManager().findFragmentByTag("FragmentBookATrip");
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // getMapAsync may call back later, so the main looper is run until the callback has stored
        // the map.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map[0] != null;
            }
        });
        return map[0];
    }

    /**
     * The user drags the map to a point; the system runs the address lookup that the screen
     * starts, and a moment later the screen asks for the cars there.
     */
    static void drag(final MainActivity main, double[] point) {
        // Each call removes one queued service start, so this empty loop drains starts left by
        // earlier camera moves and only this move's lookup is found below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // lookups that earlier camera moves started and nobody ran
        }
        // Zoom 16 is part of the camera move that makes the screen start its address lookup.
        map(main).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point[0], point[1]), 16));
        final Intent[] service = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes one started service off the queue; a start for any other class
                // is dropped and polling goes on.
                service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
                return service[0] != null && service[0].getComponent() != null
                        && service[0].getComponent().getClassName().equals(FetchAddressIntentService.class.getName());
            }
        });
        // Services started through shadows do not run by themselves, so the lookup intent is
        // handled here on the test thread.
        Robolectric.buildIntentService(FetchAddressIntentService.class, service[0]).create().handleIntent();
        // Double concatenation gives the tag form, for example "23.0276,72.5583".
        final String tag = point[0] + "," + point[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The looked-up point may land in the pickup or in the drop field, depending on
                // which one the screen is filling.
                return tag.equals(main.findViewById(R.id.tv_pickup).getTag()) || tag.equals(main.findViewById(R.id.caption_dropat_banner).getTag());
            }
        });
        // Lets the delayed request for cars at the new point go out before the caller checks the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** In the library picker that the caller opened: types, takes the named suggestion, and goes back. */
    static void pick(Activity caller, String query, String name) {
        PlacePicker picker = next(caller, PlacePicker.class);
        ((SearchView) picker.findViewById(R.id.place_picker_search)).setQuery(query, false);
        waitForText(picker, R.id.suggestions_list_view, name);
        tap(rows(picker, R.id.suggestions_list_view), name);
        returnResult(caller, picker);
    }

    /** A screen that finished hands its result to the one below, which comes back to the front. */
    static void returnResult(Activity caller, final Activity finished) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The picker calls finish after a row is tapped, so isFinishing marks the moment
                // its result is set.
                return finished.isFinishing();
            }
        });
        // Passes the finished screen's intent, result code and data to the caller's
        // onActivityResult, standing in for the system's delivery.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        comeBack(caller);
        // Runs the work that the result and the resume posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list laid out on a phone-sized screen. */
    static RecyclerView rows(Activity activity, int id) {
        return rows((RecyclerView) activity.findViewById(id));
    }

    static RecyclerView rows(View view) {
        // layout gives the list a 1080 by 20000 pixel size, so its adapter rows exist as child
        // views.
        return layout((RecyclerView) view);
    }

    /** Waits until a view, or a row of the list it is, shows the text. */
    static void waitForText(final Activity activity, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                // For a list, waits for a laid-out row containing the text; for any other view,
                // the view must be a TextView whose text is exactly equal.
                return view instanceof RecyclerView ? rowWith(rows((RecyclerView) view), text) != null
                        : text.equals(((TextView) view).getText().toString());
            }
        });
    }

    /** The row of a laid out list that shows the text, or null. */
    static View rowWith(RecyclerView list, String text) {
        // Only child views that layout created are searched; an exact text match anywhere inside a
        // row selects that row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the text, or the row around it that listens. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs parent by parent until it reaches a view that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Depth first in child order, so the first TextView with exactly equal text wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String carTime(MainActivity main, String car) {
        // Reads the time label inside the row that shows the car's name.
        return text(rowWith(rows(main, R.id.RecycleCar), car), R.id.tv_car_time);
    }
}
