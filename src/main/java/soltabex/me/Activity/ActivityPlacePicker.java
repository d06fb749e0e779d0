/*
 * Lets the user search for a place by text and hands the chosen place back to the calling screen.
 * Each text change cancels any search still in flight and starts a new one, using the "mapKey"
 * preference and the typed text. Entries under "suggestedLocations" in the response are read into
 * arrayList, and a new adapter is set on recyclerView. Tapping a suggestion sets result code 1055
 * with the coordinates and address, then finishes the screen. The progress bar is shown when a
 * search starts and hidden on a response, or on a failure that was not a cancel.
 */
package soltabex.me.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Adapter.AdapterPlacePicker;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.ModelPlacePicker;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;

public class ActivityPlacePicker extends BaseActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.edit_place)
    EditText edit_place;
    @BindView(R.id.img_close)
    ImageView img_close;
    /**
     * Holds the suggestions from the last successful response. The same list object is cleared,
     * refilled and passed to each new adapter.
     */
    List<ModelPlacePicker> arrayList;
    /**
     * Keeps the latest search call so that the next keystroke can cancel it.
     */
    Call<JsonObject> callforplace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init()
    {
        arrayList=new ArrayList<>();
        recyclerView = Constant.utitlity.SetRecyclerVertical(this, recyclerView, R.id.recycler);
        edit_place.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // isExecuted turns true once the call is enqueued. Cancelling a call that has not
                // answered yet makes Retrofit report it to onFailure with isCanceled true, so the
                // spinner stays up for the new search.
                if (callforplace != null && callforplace.isExecuted()) {
                    callforplace.cancel();
                }
                // Every change starts a request, including the one fired when img_close clears the
                // field, which sends "".
                PlacePickerApiCall(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_place.setText("");
            }
        });
    }

    private void SetAdapter()
    {
        // A fresh adapter is built for each non-empty response, over the shared arrayList.
        AdapterPlacePicker adapterPlacePicker=new AdapterPlacePicker(context, arrayList, new AdapterPlacePicker.SyncClick() {
            @Override
            public void Clicked(Double aDouble, Double aDouble1,String Address) {
                Intent intent=new Intent();
                intent.putExtra("Lat",aDouble);
                intent.putExtra("Long",aDouble1);
                intent.putExtra("Address",Address);
                // Lat and Long go back as Double extras and Address as a String, under result code
                // 1055.
                setResult(1055,intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapterPlacePicker);
        adapterPlacePicker.notifyDataSetChanged();
    }

    private void PlacePickerApiCall(String s)
    {
        progressBar.setVisibility(View.VISIBLE);
        // The key is read from preferences on every call and is "" when none is stored.
        callforplace = RestAdapter.CreatePlacePickerApi().GetPlacePicker(Constant.sPref.getString("mapKey",""), s);
        callforplace.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful())
                {
                    JsonObject object=response.body();
                    if(object!=null)
                    {
                        // Any successful, non-null body clears the list first. Only a non-empty
                        // suggestedLocations array leads on to SetAdapter.
                        arrayList.clear();
                        JsonArray array = null;
                        if (object.has("suggestedLocations") && object.get("suggestedLocations").isJsonArray())
                            array = object.get("suggestedLocations").getAsJsonArray();
                        if(array!=null && array.size()>0)
                        {
                            for(int i=0;i<array.size();i++)
                            {
                                JsonObject js=array.get(i).getAsJsonObject();
                                ModelPlacePicker model=new ModelPlacePicker();
                                // Each field falls back when it is absent or JSON null: text
                                // fields to "", coordinates to 0.0. A suggestion with no
                                // coordinates therefore returns 0.0, 0.0.
                                if(js.has("placeAddress") && !js.get("placeAddress").isJsonNull())
                                    model.setPlaceAddress(js.get("placeAddress").getAsString());
                                else
                                    model.setPlaceAddress("");
                                if(js.has("latitude") && !js.get("latitude").isJsonNull())
                                    model.setLatitude(js.get("latitude").getAsDouble());
                                else
                                    model.setLatitude(0.0);
                                if(js.has("longitude") && !js.get("longitude").isJsonNull())
                                    model.setLongitude(js.get("longitude").getAsDouble());
                                else
                                    model.setLongitude(0.0);
                                if(js.has("placeName") && !js.get("placeName").isJsonNull())
                                    model.setPlaceName(js.get("placeName").getAsString());
                                else
                                    model.setPlaceName("");
                                arrayList.add(model);
                            }
                            SetAdapter();
                        }
                    }
                }
                else
                {
                    response.code();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure of a call that was not cancelled only hides the spinner. The list stays
                // as it was.
                if (!call.isCanceled())
                    progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    int GetContentView() {
        return R.layout.activity_place_piker;
    }

    @Override
    Context GetContext() {
        return this;
    }
}
