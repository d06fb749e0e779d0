/*
 * Shows the fare rules for one rental car and package. onCreate loads the layout, binds the views,
 * reads a car and a package from the launching intent's extras, loads shared preferences, then
 * calls init(). For the car, init() parses the stored company time and calls
 * Utitlity.checkDayOrNight. It then reads the "day_night" preference to choose day or night rates,
 * raises them by a stored multiplier when it exceeds 1, and prints them with the stored currency.
 * For the package, it writes the included hours and kilometres into the description labels.
 */
package soltabex.me.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import soltabex.me.Model.PackageList;
import soltabex.me.Model.RentCarList;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customview.TextView;

public class ActivityCarFareDetailRules extends AppCompatActivity {

    @BindView(R.id.layout_back_arrow)
    RelativeLayout layout_back_arrow;
    @BindView(R.id.tvCarName)
    TextView tvCarName;
    @BindView(R.id.tvPackageName)
    TextView tvPackageName;
    @BindView(R.id.tvBaseFare)
    TextView tvBaseFare;
    @BindView(R.id.tvAdditionalKmFare)
    TextView tvAdditionalKmFare;
    @BindView(R.id.tvAdditionalTimeFare)
    TextView tvAdditionalTimeFare;
    @BindView(R.id.tvBaseFarePrice)
    TextView tvBaseFarePrice;
    @BindView(R.id.tvAdditionalKmFarePrice)
    TextView tvAdditionalKmFarePrice;
    @BindView(R.id.tvAdditionalTimeFarePrice)
    TextView tvAdditionalTimeFarePrice;

    Bundle bundle;
    SharedPreferences sPref;

    /**
     * Both stay null when the intent has no extras. init() then skips the matching section, and
     * those labels keep whatever text the layout gives them.
     */
    private RentCarList rentCarList;
    private PackageList packageDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fare_detail_rules);
        // Binding must come before init(), which uses the bound fields.
        ButterKnife.bind(this);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields null. An extra of another Serializable type under this key
            // throws ClassCastException here.
            rentCarList = (RentCarList) bundle.getSerializable("carDetail");
            packageDetail = (PackageList) bundle.getSerializable("packageDetail");
        }
        // Must be set before init(), because the car section reads company time, day_night,
        // multiplier and currency from it.
        sPref = MyApplication.getPreferences(this);
        init();
    }

    private void init() {
        layout_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (rentCarList != null) {

            // An empty or malformed companyTime makes parse throw. The catch only prints the
            // trace, so date stays null and is passed to checkDayOrNight as null.
            String companyTime = sPref.getString("companyTime", "");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = simpleDateFormat.parse(companyTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utitlity.checkDayOrNight(sPref, date);

            tvCarName.setText(getString(R.string.rent_a) + " " + rentCarList.getCarType());

            // Any value other than "day", including the empty default, selects the night rates.
            if (sPref.getString("day_night", "").equals("day")) {
                // The rates come as strings. A null or non-numeric value throws here and is not
                // caught, so onCreate fails.
                double dayBaseFare = Double.parseDouble(rentCarList.getRentalCarDayBaseFare());
                double dayPerKmRate = Double.parseDouble(rentCarList.getRentalCarPerKMDayRate());
                double dayPerMinRate = Double.parseDouble(rentCarList.getRentalCarPerMinDayRate());
                // The multiplier applies only above 1. For example, 1.5 turns a base fare of 150
                // into 225, while a stored 0.8 or the default 1.0 leaves all three rates
                // unchanged.
                float multiplier = sPref.getFloat("multiplier",1.0f);
                if (multiplier > 1) {
                    dayBaseFare *= multiplier;
                    dayPerKmRate *= multiplier;
                    dayPerMinRate *= multiplier;
                }
                // Formats to two decimals with the US locale, so the separator is always '.', then
                // drops a ".00" ending. For example, 225.0 becomes "225.00" and then "225", while
                // 12.5 stays "12.50". The currency prefix is empty if unset.
                tvBaseFarePrice.setText(sPref.getString("currency", "") + String.format(Locale.US, "%.2f", dayBaseFare).replace(".00", ""));
                tvAdditionalKmFarePrice.setText(sPref.getString("currency", "") + String.format(Locale.US, "%.2f", dayPerKmRate).replace(".00", ""));
                // Same formatting as the other prices, with "/" and the short minute string
                // appended to mark a per-minute rate.
                tvAdditionalTimeFarePrice.setText(sPref.getString("currency", "") + String.format(Locale.US, "%.2f", dayPerMinRate).replace(".00", "") + "/" + getString(R.string.min_small));
            } else {
                // Mirrors the day branch, using the night fare getters.
                double nightBaseFare = Double.parseDouble(rentCarList.getRentalCarNightBaseFare());
                double nightPerKmRate = Double.parseDouble(rentCarList.getRentalCarPerKMNightRate());
                double nightPerMinRate = Double.parseDouble(rentCarList.getRentalCarPerMinNightRate());
                float multiplier = sPref.getFloat("multiplier",1.0f);
                if (multiplier > 1) {
                    nightBaseFare *= multiplier;
                    nightPerKmRate *= multiplier;
                    nightPerMinRate *= multiplier;
                }
                tvBaseFarePrice.setText(sPref.getString("currency", "") + String.format(Locale.US, "%.2f", nightBaseFare).replace(".00", ""));
                tvAdditionalKmFarePrice.setText(sPref.getString("currency", "") + String.format(Locale.US, "%.2f", nightPerKmRate).replace(".00", ""));
                tvAdditionalTimeFarePrice.setText(sPref.getString("currency", "") + String.format(Locale.US, "%.2f", nightPerMinRate).replace(".00", "") + "/" + getString(R.string.min_small));
            }

        }

        if (packageDetail != null) {
            // With 4 package hours and 40 package kilometres, tvBaseFare reads the includes
            // string, 4, the hrs string, 40 and the km string, separated by spaces. The two labels
            // below reuse the same numbers as the thresholds after which the extra per-km and
            // per-minute rates apply.
            tvPackageName.setText(packageDetail.getPackageTitle());
            tvBaseFare.setText(getString(R.string.includes) + " " + packageDetail.getPackageHours() + " " + getString(R.string.hrs) + " " + packageDetail.getPackageKm() + " " + getString(R.string.km_small));
            tvAdditionalKmFare.setText(getString(R.string.after_first) + " " + packageDetail.getPackageKm() + " " + getString(R.string.km_small));
            tvAdditionalTimeFare.setText(getString(R.string.after_first) + " " + packageDetail.getPackageHours() + " " + getString(R.string.hours));

        }

    }
}
