/*
 * Shows the fare card for one cab type: the cab's name and side icon, then a day table and a night
 * table of fare rows built from a CabDetails entry. When the view is created it is bound, and
 * initData picks the cab from the static Constant.SELECTED_RATE_CART, falling back to the first
 * entry of Constant.cabDetailsList. Tapping the spinner opens a rate-card dialog whose callbacks
 * update that static and re-render. setCardDetails does all of the rendering and reads the
 * currency, distance unit and icon base URL from Constant.sPref on each call, so it has to run
 * after the views are bound.
 */
package soltabex.me.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.CabDetails;
import soltabex.me.Model.PriceVariant;
import soltabex.me.R;
import soltabex.me.customview.CallbackRateCard;
import soltabex.me.customview.DialogUtils;
import soltabex.me.customview.TextView;

public class RateCardFragment extends BaseFragment {
    @BindView(R.id.txtSpinner)
    TextView txtSpinner;
    @BindView(R.id.layoutSpinner)
    LinearLayout layoutSpinner;
    @BindView(R.id.llStadardRateDay)
    LinearLayout llStadardRateDay;
    @BindView(R.id.llStadardRateNight)
    LinearLayout llStadardRateNight;
    @BindView(R.id.img_side_car)
    ImageView img_side_car;

    /**
     * Cab id chosen in the dialog; it stays "0" until onselectRateCard runs, and each new value is
     * also written to Constant.SELECTED_RATE_CART.
     */
    private String selectedCabId = "0";

    /**
     * Rate-card row last chosen, either by onselectRateCard or by onDone's scan for a row flagged
     * "1"; it stays null until one of those runs.
     */
    private HashMap<String, String> hashMapSelected;

    public RateCardFragment() {
        // Required empty public constructor
    }

    /**
     * Same layout that onCreateView inflates below.
     */
    @Override
    int GetContentView() {
        return R.layout.fragment_ratecard;
    }


    /**
     * Hands the base class the hosting activity, which is null while the fragment is not attached.
     */
    @Override
    Context GetContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ratecard, container, false);
        // Binding has to happen before initData, since initData and setCardDetails write to the
        // bound views.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * With no saved choice (an empty string) the first cab is shown, so cabDetailsList then needs
     * at least one entry. Otherwise every cab whose id equals the saved id is rendered in turn,
     * and the last match stays on screen. If no cab matches, setCardDetails never runs and the
     * views keep their layout contents.
     */
    private void initData() {
        String carId = Constant.sPref.getString("selected_cab_id", "");
        Log.i(Constant.TAG, carId);
        if (Constant.SELECTED_RATE_CART.equals("")) {
            setCardDetails(Constant.cabDetailsList.get(0));
        } else {
            for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
                CabDetails cabDetails = Constant.cabDetailsList.get(i);
                Log.i(Constant.TAG, "Init--Car Detail" + cabDetails.getCartype());
                if (cabDetails.getCabId().equals(Constant.SELECTED_RATE_CART)) {
                    setCardDetails(cabDetails);
                }
            }
        }
        // The spinner row only opens the dialog; the cab on screen changes when the dialog's Done
        // callback runs.
        layoutSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRateCardDialog();
            }
        });
    }

    /**
     * Builds the rate-card dialog and wires its three callbacks; the dialog is shown only when one
     * was built and it is not already visible.
     */
    private void openRateCardDialog() {
        Dialog dialog = new DialogUtils(getActivity()).buildDialogRateOfCard(new CallbackRateCard() {
            @Override
            public void onDone(Dialog dialog) {
                // Takes the first row in Constant.rateCardList whose isSelected value is "1", then
                // renders each cab whose id matches that row's cab_id, and only then closes the
                // dialog.
                for (HashMap<String, String> hashtemp : Constant.rateCardList) {
                    if (hashtemp.get("isSelected").equals("1")) {
                        hashMapSelected = hashtemp;
                        break;
                    }
                }
                String carId = hashMapSelected.get("cab_id");
                for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
                    CabDetails cabDetails = Constant.cabDetailsList.get(i);
                    if (cabDetails.getCabId().equals(carId)) {
                        setCardDetails(cabDetails);
                    }
                }
                dialog.dismiss();
            }

            // Cancel only closes the dialog; an id already stored in Constant.SELECTED_RATE_CART
            // by onselectRateCard stays stored.
            @Override
            public void onCancle(Dialog dialog) {
                dialog.dismiss();
            }
            // Runs when a row is picked, before Done: it records the row and saves its cab_id
            // statically, so a later initData shows that cab again.
            @Override
            public void onselectRateCard(HashMap<String, String> hashMap, Dialog dialog) {
                hashMapSelected = hashMap;
                selectedCabId = hashMapSelected.get("cab_id");
                Constant.SELECTED_RATE_CART=selectedCabId;
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Clears and refills both tables, so calling it again for another cab replaces the rows
     * instead of appending to them. Each table holds, in order, a base-fare row, one row per price
     * band, a ride-time row and a minimum-fare row.
     */
    private void setCardDetails(CabDetails cabDetail) {
        txtSpinner.setText(cabDetail.getCartype());
        // Icon URL is the stored base URL followed by the icon name with its spaces escaped, e.g.
        // base B with "Sedan Blue.png" gives B + "Sedan%20Blue.png".
        Uri uri = Uri.parse(Constant.sPref.getString
                ("DRIVER_CARICON_URL", "") + cabDetail.getActive_side_icon().replaceAll(" ", "%20"));
        Picasso.with(getActivity()).load(uri).into(img_side_car);

        String distanceVar;
        // A stored distancevariant of "1" labels every distance in miles; any other value,
        // including the default "0", labels it in km. Only the label changes, not the numbers.
        if (Constant.sPref.getString("distancevariant", "0").equals("1")) {
            distanceVar = getResources().getString(R.string.rate_card_miles);
        } else {
            distanceVar = getResources().getString(R.string.rate_card_km);
        }


        llStadardRateDay.removeAllViews();
        final ArrayList<PriceVariant> arrPriceVariantDay = cabDetail.getArrDayPriceVariant();

        // Rows are inflated without a parent and join a table only when addView attaches them.
        View childView = getLayoutInflater().inflate(R.layout.row_ratecard_price, null, false);
        TextView tvKm = (TextView) childView.findViewById(R.id.tvKm);
        TextView tvPrice = (TextView) childView.findViewById(R.id.tvPrice);

        // The base-fare label carries the distance it covers, e.g. an initial km of 3 reads as
        // base fare (3 km) in the localized strings.
        tvKm.setText(getResources().getString(R.string.base_fare) + " " + "(" + cabDetail.getInitialkm() + " " + distanceVar + ")");
        tvPrice.setText(Constant.sPref.getString("currency", "") + " " + cabDetail.getInitialrate());
        llStadardRateDay.addView(childView);

        for (int i = 0; i < arrPriceVariantDay.size(); i++) {
            childView = getLayoutInflater().inflate(R.layout.row_ratecard_price, null, false);
            tvKm = (TextView) childView.findViewById(R.id.tvKm);
            tvPrice = (TextView) childView.findViewById(R.id.tvPrice);

            tvKm.setText(arrPriceVariantDay.get(i).getPriceStartKm() + " - " + arrPriceVariantDay.get(i).getPriceEndKm() + " " + distanceVar);

            String dayRate = "";
            // Whole rates drop their trailing ".0", so 12.0 prints as 12, while 12.5 keeps its
            // decimal.
            if (String.valueOf(arrPriceVariantDay.get(i).getPricePerKmRateDay()).endsWith(".0")) {
                dayRate = String.valueOf(arrPriceVariantDay.get(i).getPricePerKmRateDay()).replace(".0", "");
            } else {
                dayRate = String.valueOf(arrPriceVariantDay.get(i).getPricePerKmRateDay());
            }

            tvPrice.setText(Constant.sPref.getString("currency", "") + " " + dayRate + " " + getResources().getString(R.string.per) + " " + distanceVar);
            llStadardRateDay.addView(childView);
        }

        // The ride-time charge is priced per minute, not per distance unit.
        childView = getLayoutInflater().inflate(R.layout.row_ratecard_price, null, false);
        tvKm = (TextView) childView.findViewById(R.id.tvKm);
        tvPrice = (TextView) childView.findViewById(R.id.tvPrice);

        tvKm.setText(getResources().getString(R.string.ride_time_charges));
        tvPrice.setText(Constant.sPref.getString("currency", "") + " " + cabDetail.getRideTimeRate() + " " + getResources().getString(R.string.per) + " " + getResources().getString(R.string.min_small));
        llStadardRateDay.addView(childView);

        childView = getLayoutInflater().inflate(R.layout.row_ratecard_price, null, false);
        tvKm = (TextView) childView.findViewById(R.id.tvKm);
        tvPrice = (TextView) childView.findViewById(R.id.tvPrice);

        tvKm.setText(getResources().getString(R.string.minimum_fare_small));
        tvPrice.setText(Constant.sPref.getString("currency", "") + " " + cabDetail.getCarMinimumFare());
        llStadardRateDay.addView(childView);


        // The night table repeats the day layout using the night fields of the same CabDetails.
        llStadardRateNight.removeAllViews();
        final ArrayList<PriceVariant> arrPriceVariantNight = cabDetail.getArrNightPriceVariant();

        childView = getLayoutInflater().inflate(R.layout.row_ratecard_price, null, false);
        tvKm = (TextView) childView.findViewById(R.id.tvKm);
        tvPrice = (TextView) childView.findViewById(R.id.tvPrice);

        tvKm.setText(getResources().getString(R.string.base_fare) + " " + "(" + cabDetail.getNightInitialKm() + " " + distanceVar + ")");
        tvPrice.setText(Constant.sPref.getString("currency", "") + " " + cabDetail.getNightInitialrate());
        llStadardRateNight.addView(childView);

        for (int i = 0; i < arrPriceVariantNight.size(); i++) {
            childView = getLayoutInflater().inflate(R.layout.row_ratecard_price, null, false);
            tvKm = (TextView) childView.findViewById(R.id.tvKm);
            tvPrice = (TextView) childView.findViewById(R.id.tvPrice);

            tvKm.setText(arrPriceVariantNight.get(i).getPriceStartNightKm() + " - " + arrPriceVariantNight.get(i).getPriceEndNightKm() + " " + distanceVar);

            String nightRate = "";
            // Same trimming as the day rates: 8.0 shows as 8.
            if (String.valueOf(arrPriceVariantNight.get(i).getPricePerKmRateNight()).endsWith(".0")) {
                nightRate = String.valueOf(arrPriceVariantNight.get(i).getPricePerKmRateNight()).replace(".0", "");
            } else {
                nightRate = String.valueOf(arrPriceVariantNight.get(i).getPricePerKmRateNight());
            }

            tvPrice.setText(Constant.sPref.getString("currency", "") + " " + nightRate + " " + getResources().getString(R.string.per) + " " + distanceVar);
            llStadardRateNight.addView(childView);
        }

        childView = getLayoutInflater().inflate(R.layout.row_ratecard_price, null, false);
        tvKm = (TextView) childView.findViewById(R.id.tvKm);
        tvPrice = (TextView) childView.findViewById(R.id.tvPrice);

        tvKm.setText(getResources().getString(R.string.ride_time_charges));
        tvPrice.setText(Constant.sPref.getString("currency", "") + " " + cabDetail.getNightRideTimeRate() + " " + getResources().getString(R.string.per) + " " + getResources().getString(R.string.min_small));
        llStadardRateNight.addView(childView);

        childView = getLayoutInflater().inflate(R.layout.row_ratecard_price, null, false);
        tvKm = (TextView) childView.findViewById(R.id.tvKm);
        tvPrice = (TextView) childView.findViewById(R.id.tvPrice);

        tvKm.setText(getResources().getString(R.string.minimum_fare_small));
        // The night minimum fare is printed as its plain value after the currency, without the
        // ".0" trimming applied to per-distance rates.
        tvPrice.setText(Constant.sPref.getString("currency", "") + " " + cabDetail.getCarNightMinimumFare());
        llStadardRateNight.addView(childView);


    }
}
