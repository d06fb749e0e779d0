/*
 * Shows a search screen where the user picks a place, and hands the pick back to the calling
 * activity as a result. Each non-empty query typed in the search view goes to
 * PlaceApiRequest.autocomplete. The suggestions, plus any favourites passed in, fill a
 * RecyclerView. Tapping a suggestion fetches its coordinates over the network before returning,
 * while a favourite returns at once with coordinates parsed from its id. Swiping a favourite
 * removes it and records its id, and sendResult, the exit for back, the back button and a pick,
 * sends those ids along, sets the result and finishes.
 */
package com.selmetra.placepicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlacePicker extends AppCompatActivity implements PlaceInfoAdapter.OnSearchPlaceClickListener {
    /**
     * Intent extra keys used in both directions: the API key, query hint, extra query and
     * favourites list are read from the launching intent, while the result, place id, description,
     * coordinates and deleted favourite ids are written to the result intent.
     */
    public static final String PARAM_RESULT = "place_picker_result";
    public static final String PARAM_PLACE_ID = "place_picker_place_id";
    public static final String PARAM_PLACE_DESCRIPTION = "place_picker_place_desc";
    public static final String PARAM_LATITUDE = "place_picker_place_latitude";
    public static final String PARAM_LONGITUDE = "place_picker_place_longitude";
    public static final String PARAM_ARRAYLIST = "place_picker_place_arraylist";
    public static final String PARAM_DELETE_FAV_PLACE_ARRAYLIST = "delete_fav_place_arraylist";
    public static final String PARAM_API_KEY = "place_picker_api_key";
    public static final String PARAM_QUERY_HINT = "place_picker_query_hint";
    public static final String PARAM_EXTRA_QUERY = "place_picker_extra_query";
    /**
     * Of these request codes, only REQUEST_CODE_RECENT_SEARCHES is checked here, in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PLACE = 2806;
    public static final int REQUEST_CODE_RECENT_SEARCHES = 2807;

    SearchView searchView;
    RecyclerView suggestionsListView;
    private PlaceHistoryManager placeHistoryManager;
    PlaceInfoAdapter suggestionsAdapter;
    CardView suggestionsCard;
    ImageView backButton;

    /**
     * Favourites passed in under PARAM_ARRAYLIST. It may be null, and it shrinks as the user
     * deletes entries.
     */
    ArrayList<PlaceInfo> favArrayList;


    private ItemTouchHelperCallback mCallback;
    private ItemTouchHelperExtension mItemTouchHelper;
    /**
     * Favourite ids the user deleted in this session, sent back with every result so the caller
     * can act on them.
     */
    private List<Integer> deleteFavPlaceList = new ArrayList<>();

    /**
     * Callback through which fetchDetails and fetchPlaceIds deliver a PlaceDetail once the request
     * completes.
     */
    public interface OnDetailFetched {
        void completed(PlaceDetail detail);
    }

    @Override
    public void SelectSearchPlace(int position, final PlaceInfo placeInfo) {
        // The pick is recorded in history before either branch, so favourites and suggestions
        // alike are stored.
        placeHistoryManager.updateHistory(placeInfo);
        Log.e("Selmetra", "Place" + placeInfo.placeId + "fav>>" + placeInfo.isFavouriteOption + "Favourite Id:" + (placeInfo.favId));
        closeSoftKeyBoard();
        if (placeInfo.isFavouriteOption == false) {
            // The suggestion holds no coordinates, so they are fetched asynchronously and the
            // result is only sent from the callback.
            PlacePicker.fetchDetails(getIntent().getStringExtra(PARAM_API_KEY), placeInfo.placeId, new OnDetailFetched() {
                @Override
                public void completed(PlaceDetail detail) {
                    // Keeps the suggestion's own id and description and takes only latitude and
                    // longitude from the fetched detail.
                    PlaceDetail detail1 = new PlaceDetail(placeInfo.placeId, placeInfo.getDescription(), detail.latitude, detail.longitude);
                    sendResult(detail1);

                }
            });
        } else {
            Log.e("SelmeTra", "When Favourite :" + placeInfo.isFavouriteOption + placeInfo.placeId);
            // Favourite places carry "latitude,longitude" in their place id
            String[] latlngArray = placeInfo.placeId.split(",");
            // The id must hold two comma-separated numbers, for example "12.5,77.6" gives latitude
            // 12.5 and longitude 77.6. A missing comma or a non-numeric part throws here.
            sendResult(new PlaceDetail(placeInfo.placeId, placeInfo.getDescription(), Double.valueOf(latlngArray[0]), Double.valueOf(latlngArray[1])));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        closeSoftKeyBoard();
        placeHistoryManager = PlaceHistoryManager.getInstance(this);
        backButton = findViewById(R.id.place_picker_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSoftKeyBoard();
                sendResult(null);

            }
        });

        searchView = findViewById(R.id.place_picker_search);
        searchView.setQueryHint(getIntent().getStringExtra(PARAM_QUERY_HINT));
        suggestionsCard = findViewById(R.id.suggestions_card);

        // Starts each creation with no recorded deletions.
        deleteFavPlaceList.clear();
        favArrayList = (ArrayList<PlaceInfo>) getIntent().getSerializableExtra(PARAM_ARRAYLIST);
        if (favArrayList != null && favArrayList.size() > 0) {
            for (int i = 0; i < favArrayList.size(); i++) {
                PlaceInfo placeInfo = favArrayList.get(i);
                Log.i("favArrayList", "id-->>" + placeInfo.favId + "Name-->>" + placeInfo.nameOrtype + "Address-->>" + placeInfo.address);
            }
        }


        suggestionsAdapter = new PlaceInfoAdapter(this, R.drawable.map_marker);
        suggestionsListView = findViewById(R.id.suggestions_list_view);

        // The touch helper below needs a layout manager and adapter already set on the list.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        suggestionsListView.setLayoutManager(mLayoutManager);
        suggestionsListView.setAdapter(suggestionsAdapter);
        suggestionsAdapter.setOnSearchPlaceItemClickListener(this);

        suggestionsListView.addItemDecoration(new DividerItemDecoration(PlacePicker.this));


        // The helper is also handed to the adapter, and the delete listener uses it to close an
        // open swipe menu.
        mCallback = new ItemTouchHelperCallback(PlacePicker.this);
        mItemTouchHelper = new ItemTouchHelperExtension(mCallback);
        mItemTouchHelper.attachToRecyclerView(suggestionsListView);
        suggestionsAdapter.setItemTouchHelperExtension(mItemTouchHelper);


        fetchFavouritePlace();


        // The card stays hidden until there is something to show: favourites now, or suggestions
        // after a query.
        suggestionsCard.setVisibility(View.GONE);

        if (favArrayList != null && favArrayList.size() > 0) {
            List<PlaceInfo> dat = new ArrayList<>();
            // An empty suggestion list with the flag true shows only the favourites.
            suggestionsAdapter.updateList(dat, true, favArrayList);
            suggestionsAdapter.updateAdapter();

            suggestionsCard.setVisibility(View.VISIBLE);
        }

        suggestionsAdapter.setOnDeleteItemClickListener(new PlaceInfoAdapter.OnDeleteClickListener() {
            @Override
            public void DeletePlace(int Position, PlaceInfo value) {
                if (mItemTouchHelper != null) {
                    mItemTouchHelper.closeOpened();
                }
                // The id is recorded before the row is removed by position, so the deletion
                // reaches the caller even though the list no longer holds the place.
                deleteFavPlaceList.add(Integer.valueOf(value.favId));
                favArrayList.remove(Position);
                for (int j = 0; j < deleteFavPlaceList.size(); j++) {
                    Log.i("PlacePicker", "" + deleteFavPlaceList.get(j));

                }
            }
        });


        // Reaches the AppCompat query text view inside the SearchView to clear its default
        // background.
        android.widget.TextView queryTextView = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        queryTextView.setBackgroundColor(Color.TRANSPARENT);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query sends no request and returns false, leaving the current list on
                // screen.
                if (newText.length() < 1) {
                    return false;
                }


                PlaceApiRequest.autocomplete(getIntent().getStringExtra(PARAM_API_KEY), getIntent().getStringExtra(PARAM_EXTRA_QUERY), newText, new AutocompleteTask.OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(List<PlaceInfo> result) {
                        if (result != null && !result.isEmpty()) {
                            // The flag passed to the adapter is true exactly when favourites are
                            // present, so they stay listed with the new suggestions.
                            if (favArrayList != null && favArrayList.size() > 0) {
                                suggestionsAdapter.updateList(result, true, favArrayList);
                            } else {
                                suggestionsAdapter.updateList(result, false, favArrayList);

                            }
                            suggestionsAdapter.updateAdapter();


                            suggestionsCard.setVisibility(View.VISIBLE);
                        } else {
                            // A null or empty response hides the whole card, favourites included.
                            suggestionsCard.setVisibility(View.GONE);
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void fetchFavouritePlace() {

    }


    /**
     * A null detail means nothing was picked: PARAM_RESULT is an empty string and only the deleted
     * ids go back. Both branches report RESULT_OK, and finish always ends the screen.
     */
    private void sendResult(PlaceDetail detail) {
        Intent result = new Intent();
        if (detail == null) {
            result.putExtra(PARAM_RESULT, "");
            result.putExtra(PARAM_DELETE_FAV_PLACE_ARRAYLIST, (Serializable) deleteFavPlaceList);
            setResult(RESULT_OK, result);

        } else {
            result.putExtra(PARAM_RESULT, detail);
            result.putExtra(PARAM_PLACE_ID, detail.placeId);
            result.putExtra(PARAM_PLACE_DESCRIPTION, detail.description);
            result.putExtra(PARAM_LATITUDE, detail.latitude);
            result.putExtra(PARAM_LONGITUDE, detail.longitude);

            result.putExtra(PARAM_DELETE_FAV_PLACE_ARRAYLIST, (Serializable) deleteFavPlaceList);

            setResult(RESULT_OK, result);
        }
        finish();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for REQUEST_CODE_RECENT_SEARCHES is passed through unchanged to this
        // screen's caller, and the screen closes. Other codes are ignored.
        if (requestCode == REQUEST_CODE_RECENT_SEARCHES && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    // Reads the picked place from a result intent
    public static PlaceDetail fromIntent(Intent data) {
        // Expects the detail to be stored as a Parcelable under PARAM_RESULT, as sendResult does
        // for a real pick.
        Bundle bundle = data.getExtras();
        PlaceDetail detail = bundle.getParcelable(PARAM_RESULT);
        return detail;
    }

    public static void fetchDetails(String ApiKey, String placeId, OnDetailFetched listener) {
        PlaceApiRequest.details(ApiKey, placeId, listener);
    }

    public static void fetchPlaceIds(String ApiKey, String extraQuery, OnDetailFetched listener) {
        PlaceApiRequest.fetchPlaceId(ApiKey, extraQuery, listener);
    }

    @Override
    public void onBackPressed() {
        sendResult(null);
        super.onBackPressed();
    }

    public void closeSoftKeyBoard() {
        // Sets the window's soft input mode to always hidden rather than dismissing the keyboard
        // directly.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
