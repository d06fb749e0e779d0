/*
 * Shows a searchable list of countries, grouped under letter headers. Countries are parsed from a
 * JSON source and sorted by their display name in the device language. The list is then expanded
 * into rows: a header row is added each time the first letter changes. The rows go to an
 * AdapterCountry in a vertical RecyclerView. The search box in the options menu passes each text
 * change to the adapter's filter.
 */
package soltabex.me.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import soltabex.me.Adapter.AdapterCountry;
import soltabex.me.Model.Country;
import soltabex.me.R;
import soltabex.me.Utility.CountryUtils;

public class ActivityCountryPicker extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    /**
     * The adapter is created in initData during onCreate. The search listener later reads it, so
     * it must already exist when the menu is built.
     */
    AdapterCountry adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The listCountry field holds the rows shown in the list, headers included. The tempCountries
     * field holds the parsed countries, which are sorted in place.
     */
    private List<Country> listCountry;
    private List<Country> tempCountries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_picker);
        ButterKnife.bind(this);
        // Views are bound before the toolbar is set up, because the toolbar setup uses the bound
        // toolbar field.
        initToolbar();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);

        // Every TextView child visited gets black text. The loop stops at the first one whose text
        // equals the toolbar's current title, which also gets the font and size 22.
        for (int i = 0 ; i < toolbar.getChildCount(); i ++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setGravity(2);
                tv.setTextColor(Color.BLACK);

                // The font file name comes from a string resource and is loaded from the assets
                // fonts folder.
                Typeface customFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + getString(R.string.karla_regular));
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(customFont);
                    tv.setTextSize(22);
                    break;
                }
            }
        }

        toolbar.setTitle(getString(R.string.select_country));

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void initData() {
        tempCountries = CountryUtils.parseCountries(CountryUtils.getCountriesJSON(this));
        listCountry = new ArrayList<>();

        // The comparator builds a Locale from the device language and each country's ISO code,
        // then compares the two display names ignoring case.
        Collections.sort(tempCountries, new Comparator<Country>() {
            public int compare(Country len1, Country len2) {
                Locale currentLoc = new Locale(getResources().getConfiguration().locale.getLanguage(), len1.getIsoCode());
                String scountry1 =  currentLoc.getDisplayCountry();
                Locale currentLoc1 = new Locale(getResources().getConfiguration().locale.getLanguage(), len2.getIsoCode());
                String scountry2 =  currentLoc1.getDisplayCountry();
                return scountry1.compareToIgnoreCase(scountry2) ;
            }
        });

        // Starting with an empty previous letter means the first country always opens a header.
        // For example, Albania, Algeria, Belgium gives the rows: header A, Albania, the extra
        // entry, Algeria, header B, Belgium.
        String oldFChar = "";
        for (int i = 0; i < tempCountries.size(); i ++) {
            Country c = tempCountries.get(i);
            Locale currentLoc = new Locale(getResources().getConfiguration().locale.getLanguage(), c.getIsoCode());
            String scountry =  currentLoc.getDisplayCountry();
            String fChar = String.valueOf(scountry.charAt(0));

            // a header row is inserted whenever the first letter changes
            if (!fChar.equals(oldFChar)) {
                // A header row is a Country with empty ISO and dialing codes, and the letter as
                // its name.
                listCountry.add(new Country("", "", fChar));
                listCountry.add(new Country(c.getIsoCode(), c.getDialingCode(), scountry));
                // Only for the very first country, one extra entry with ISO code AX and dialing
                // code 358 is added right after it.
                if (i == 0) {
                    listCountry.add(new Country("AX", "358", "\u00c5land Islands"));
                }
                oldFChar = fChar;
            } else {
                listCountry.add(new Country(c.getIsoCode(), c.getDialingCode(), scountry));
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Fixed size tells RecyclerView that content changes do not alter its own size, so it can
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);

        adapter = new AdapterCountry(this, listCountry);
        recyclerView.setAdapter(adapter);
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.country_menu, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // The maximum width lets the expanded search field fill the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling; filtering
                // already happens as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke re-filters the adapter with the full query text, and returning
                // true marks the change as handled.
                adapter.getFilter().filter(query);
                return true;
            }
        });
        return true;
    }


}
