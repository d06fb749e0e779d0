/*
 * Shows the chat between the signed-in user and a driver for one booking. The booking id, driver
 * name and driver id come from the launching intent. onCreate binds the views and builds a
 * reverse-ordered list backed by the shared static Constant.arrDriverChat. It then loads page 0
 * through requestAction, which calls requestListOrder; the adapter's load-more callback requests
 * later pages the same way. Typed messages and broadcast-delivered incoming messages are both
 * inserted at index 0 of that shared list. The broadcast receiver is registered in onResume and
 * unregistered in onPause, with a flag keeping the two calls paired.
 */
package soltabex.me.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Adapter.DriverChatAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Manifest;
import soltabex.me.Model.DriverChatData;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customview.DialogUtils;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class ActivityDriverChat extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.lyt_no_item)
    View lyt_no_item;
    @BindView(R.id.lyt_failed)
    View lyt_failed;
    @BindView(R.id.btSendMessage)
    ImageView btSendMessage;
    @BindView(R.id.layout_back_arrow)
    RelativeLayout layout_back_arrow;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    DriverChatAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    private SharedPreferences sPref;
    /**
     * Page number of the most recent load that returned no rows or a "false" status; written by
     * onFailRequest.
     */
    private int failed_page = 0;
    /**
     * Offset reported back by the server; overwritten on each successful list response that
     * carries an "offset" key.
     */
    int curPage = 0;
    SimpleArcDialog mArcLoader;
    @BindView(R.id.txt_username)
    TextView txt_username;
    @BindView(R.id.contentRoot)
    View contentRoot;
    @BindView(R.id.editTextMessage)
    EmojiconEditText edMessage;
    DialogUtils dialogUtils;
    String message = "";
    BroadcastReceiver myReceiverUserChat = null;
    /**
     * Guards onResume and onPause so the receiver is never registered twice, and is never
     * unregistered while not registered, which would throw IllegalArgumentException.
     */
    Boolean UserChatReceiverIsRegistered = false;
    String bookingId = "", driverName = "", driverId = "";
    /**
     * Timestamp format for messages sent from this screen; the English locale keeps digits and
     * separators the same whatever the device locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_chat);
        ButterKnife.bind(this);
        // These preferences supply id, companyId, name, timeZone and AuthToken for every request
        // and every locally built row.
        sPref = MyApplication.getPreferences(ActivityDriverChat.this);
        // Each extra is read only when present, so an absent extra leaves the field as "" rather
        // than null.
        if (getIntent().hasExtra("booking_id"))
            bookingId = getIntent().getStringExtra("booking_id");
        if (getIntent().hasExtra("driver_name"))
            driverName = getIntent().getStringExtra("driver_name");
        if (getIntent().hasExtra("driver_id"))
            driverId = getIntent().getStringExtra("driver_id");
        // initViews must run before requestAction: the load path uses the adapter and the shimmer
        // view that initViews sets up.
        initViews();
        requestAction(0);
    }

    private void initViews() {
        // Resets the unread count stored per booking under "noti_bell" plus the booking id; commit
        // writes it synchronously.
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt("noti_bell" + bookingId, 0);
        editor.commit();
        txt_username.setText("" + driverName);
        btSendMessage.setOnClickListener(this);
        layout_back_arrow.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end draws item 0 at the bottom, next to the input box, so
        // inserting at index 0 puts the newest message there.
        mLinearLayoutManager.setReverseLayout(true);
        mLinearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A fresh list replaces whatever an earlier chat screen left in the shared static, so rows
        // from another booking are not shown.
        Constant.arrDriverChat = new ArrayList<>();
        Constant.arrDriverChat.clear();
        dialogUtils = new DialogUtils(ActivityDriverChat.this);
        // The adapter receives this same list instance; every add to Constant.arrDriverChat
        // followed by notifyDataSetChanged is how rows reach the screen.
        adapter = new DriverChatAdapter(ActivityDriverChat.this, recyclerView, Constant.arrDriverChat, sPref);
        recyclerView.setAdapter(adapter);
        // The adapter passes the page to fetch, and the request goes through requestAction so
        // pages after 0 show the adapter's loading state instead of the shimmer.
        adapter.setOnLoadMoreListener(new DriverChatAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pos) {
                requestAction(pos);
            }
        });

        // Builds a row from the broadcast's messageTime and message extras, taking ids and names
        // from this screen's fields and preferences. It marks the row with sendBy 1, unlike the 0
        // set on messages typed here.
        myReceiverUserChat = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String driverName = extras.getString("driverName");
                    String messageTime = extras.getString("messageTime");
                    String messageText = extras.getString("message");
                    SharedPreferences.Editor editor = sPref.edit();
                    // The message is being seen on the open screen, so the booking's unread count
                    // is reset again.
                    editor.putInt("noti_bell" + bookingId, 0);
                    editor.commit();
                    DriverChatData driverChatData = new DriverChatData();
                    driverChatData.setDriverId(driverId);
                    driverChatData.setUserId("" + sPref.getString("id", ""));
                    driverChatData.setBookingId(bookingId);
                    driverChatData.setCompanyId("" + sPref.getString("companyId", ""));
                    driverChatData.setMessage(messageText);
                    driverChatData.setCreatedAt("" + messageTime);
                    driverChatData.setDriverName("" + ActivityDriverChat.this.driverName);
                    driverChatData.setUserName("" + sPref.getString("name", ""));
                    driverChatData.setSendBy(1);
                    // Insert at 0 and scroll to 0, so the new message lands at the bottom and
                    // stays in view.
                    Constant.arrDriverChat.add(0, driverChatData);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the send button are handled; any other view id falls through
        // with no action.
        switch (view.getId()) {
            case R.id.layout_back_arrow:
                finish();
                break;
            case R.id.btSendMessage:
                // The trimmed text must be non-empty, so a message of only spaces produces the
                // toast instead of a send.
                if (!edMessage.getText().toString().trim().equals("")) {
                    String message = edMessage.getText().toString().trim();
                    DriverChatData newConitbutedMessage = new DriverChatData();
                    String currentDateandTime = sdf.format(new Date());
                    newConitbutedMessage.setDriverId(driverId);
                    newConitbutedMessage.setUserId("" + sPref.getString("id", ""));
                    newConitbutedMessage.setBookingId(bookingId);
                    newConitbutedMessage.setCompanyId("" + sPref.getString("companyId", ""));
                    newConitbutedMessage.setCreatedAt(currentDateandTime);
                    newConitbutedMessage.setMessage(message);
                    newConitbutedMessage.setDriverName("" + driverName);
                    newConitbutedMessage.setUserName("" + sPref.getString("name", ""));
                    // The row is added to the list and shown before the request is made, and no
                    // step removes it if the request fails.
                    newConitbutedMessage.setSendBy(0);
                    Constant.arrDriverChat.add(0, newConitbutedMessage);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    }
                    // The text was already captured in message, so the input can be cleared before
                    // the network call starts.
                    edMessage.setText("");
                    SendMessage(message);

                } else {
                    Toast.makeText(ActivityDriverChat.this, "please enter message", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * true shows the placeholder and starts its animation; false hides it and stops the animation.
     */
    public void showHideShimmer(boolean is) {
        if (is) {
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        } else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }
    }

    /**
     * Posts one message as a JSON body, with the AuthToken from preferences passed as the first
     * argument and flag fixed at 2. It only logs the response body. An error code equal to
     * Constant.auth opens the security dialog; other error codes and non-timeout failures show a
     * generic toast, and a SocketTimeoutException shows a timeout message.
     */
    private void SendMessage(String message) {
        API apiInterface = RestAdapter.createNodeAPI();
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("driverId", driverId);
        paramObject.addProperty("userId", sPref.getString("id", ""));
        paramObject.addProperty("companyId", sPref.getString("companyId", ""));
        paramObject.addProperty("bookingId", bookingId);
        paramObject.addProperty("message", message);
        paramObject.addProperty("timeZone", sPref.getString("timeZone", ""));
        paramObject.addProperty("userName", sPref.getString("name", ""));
        paramObject.addProperty("flag", 2);
        Call<JsonObject> sendmessage = apiInterface.sendDriverChat(sPref.getString("AuthToken",""),paramObject);
        sendmessage.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("callRepaire", "=>" + response.body());
                if (response.isSuccessful()) {
                    JsonObject response_object = response.body();
                } else {
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing())
                            mArcLoader.dismiss();
                        dialogUtils.OpenDialogSecurity(ActivityDriverChat.this, getString(R.string.authorization_fail));
                    } else {
                        Toast.makeText(ActivityDriverChat.this, getString(R.string.somthing_worng), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(ActivityDriverChat.this,"Socket Time out. Please try again.");
                } else {
                    Toast.makeText(ActivityDriverChat.this, getString(R.string.somthing_worng), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    private void requestAction(int pageNo) {
        // Page 0 uses the full-screen shimmer; any later page uses the adapter's loading state
        // instead.
        if (pageNo == 0) {
            showHideShimmer(true);
        } else {
            adapter.setLoading();
        }
        if (Utitlity.isNetworkAvailable(ActivityDriverChat.this)) {
            requestListOrder(pageNo);
        } else {
            // With no network, no request is made; both loading indicators are cleared and the
            // connection notice is shown.
            showHideShimmer(false);
            adapter.setLoaded();
            Utitlity.showInternetInfo(ActivityDriverChat.this);
        }
    }

    /**
     * Fetches one page, sending pageNo as "offset" together with the user id and booking id. A
     * "true" status maps each element of "data" into a DriverChatData. After a 500 ms delay, a
     * non-empty page goes to displayApiResult and an empty one to onFailRequest. A "false" status
     * goes to onFailRequest immediately.
     */
    private void requestListOrder(final int pageNo) {
        API apiInterface = RestAdapter.createNodeAPI();
        JsonObject paramObject = new JsonObject();
        paramObject.addProperty("userId", sPref.getString("id", ""));
        paramObject.addProperty("bookingId", bookingId);
        paramObject.addProperty("offset", pageNo);
        Call<JsonObject> callRepairClick = apiInterface.getUserChatUser(sPref.getString("AuthToken",""),paramObject);
        callRepairClick.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        // Reading status with getAsString makes a JSON boolean true and the string
                        // "true" compare the same way.
                        String status = jsonObject.get("status").getAsString();
                        if (status.equals("true")) {
                            JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                            final List<DriverChatData> arrDriverChat = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject objData = jsonArray.get(i).getAsJsonObject();
                                DriverChatData rowArray = new DriverChatData();
                                // Every field is checked both for a missing key and for JSON null.
                                // get returns null for a missing key, and getAsString on JsonNull
                                // throws, so either case falls back to "" (or 0 for sendBy).
                                if (objData.has("driverId") && !objData.get("driverId").isJsonNull()) {
                                    rowArray.setDriverId("" + objData.get("driverId").getAsString());
                                } else {
                                    rowArray.setDriverId("");
                                }
                                if (objData.has("userId") && !objData.get("userId").isJsonNull()) {
                                    rowArray.setUserId("" + objData.get("userId").getAsString());
                                } else {
                                    rowArray.setUserId("");
                                }
                                if (objData.has("bookingId") && !objData.get("bookingId").isJsonNull()) {
                                    rowArray.setBookingId("" + objData.get("bookingId").getAsString());
                                } else {
                                    rowArray.setBookingId("");
                                }
                                if (objData.has("companyId") && !objData.get("companyId").isJsonNull()) {
                                    rowArray.setCompanyId("" + objData.get("companyId").getAsString());
                                } else {
                                    rowArray.setCompanyId("");
                                }
                                if (objData.has("message") && !objData.get("message").isJsonNull()) {
                                    rowArray.setMessage("" + objData.get("message").getAsString());
                                } else {
                                    rowArray.setMessage("");
                                }
                                if (objData.has("createdAt") && !objData.get("createdAt").isJsonNull()) {
                                    rowArray.setCreatedAt("" + objData.get("createdAt").getAsString());
                                } else {
                                    rowArray.setCreatedAt("");
                                }
                                if (objData.has("driverName") && !objData.get("driverName").isJsonNull()) {
                                    rowArray.setDriverName("" + objData.get("driverName").getAsString());
                                } else {
                                    rowArray.setDriverName("");
                                }
                                if (objData.has("userName") && !objData.get("userName").isJsonNull()) {
                                    rowArray.setUserName("" + objData.get("userName").getAsString());
                                } else {
                                    rowArray.setUserName("");
                                }
                                if (objData.has("sendBy") && !objData.get("sendBy").isJsonNull()) {
                                    rowArray.setSendBy(objData.get("sendBy").getAsInt());
                                } else {
                                    rowArray.setSendBy(0);
                                }
                                arrDriverChat.add(rowArray);
                            }
                            // Retrofit delivers callbacks on the main thread here, so this Handler
                            // runs the result 500 ms later on the UI thread, after the shimmer has
                            // been visible.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showHideShimmer(false);
                                    if (arrDriverChat.size() > 0)
                                        displayApiResult(arrDriverChat, pageNo);
                                    else
                                        onFailRequest(pageNo);
                                }
                            }, 500);

                            if (mArcLoader != null && mArcLoader.isShowing())
                                mArcLoader.dismiss();

                            // The server's offset only updates curPage; the next page number comes
                            // from the adapter's load-more callback.
                            if (jsonObject.has("offset")) {
                                curPage = jsonObject.get("offset").getAsInt();
                            }
                        } else if (status.equals("false")) {
                            if (mArcLoader != null && mArcLoader.isShowing())
                                mArcLoader.dismiss();
                            showHideShimmer(false);

                            if (jsonObject.has("error")) {
                                String errorObject = jsonObject.get("error").getAsString();
                                if (errorObject.equals("16")) {
                                    onFailRequest(pageNo);
                                } else {
                                    onFailRequest(pageNo);
                                }
                            } else {
                                onFailRequest(pageNo);
                            }
                        }
                    }
                } else {
                    // On a non-2xx response both indicators are cleared; only a code equal to
                    // Constant.auth produces the security dialog, and other codes show nothing.
                    showHideShimmer(false);
                    adapter.setLoaded();
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing())
                            mArcLoader.dismiss();
                        dialogUtils.OpenDialogSecurity(ActivityDriverChat.this, getString(R.string.authorization_fail));
                    }
                }
            }
            // Network-level failure: loaders are cleared first, then a timeout gets its own
            // message and any other error gets the generic toast.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing())
                    mArcLoader.dismiss();
                showHideShimmer(false);
                adapter.setLoaded();
                if (t instanceof SocketTimeoutException){
                    Utitlity.ShowHttpErrorMessage(ActivityDriverChat.this,"Socket Time out. Please try again.");
                } else {
                    Toast.makeText(ActivityDriverChat.this, getString(R.string.somthing_worng), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void displayApiResult(final List<DriverChatData> chatDataList, final int pageNo) {
        adapter.insertData(chatDataList);
        // Load-more stays on only when the list holds at least 10 rows. For example, a first page
        // of 7 rows turns it off, while 10 or more keeps it on.
        if (adapter.getItemCount() < 10) {
            adapter.setScroll(false);
        } else {
            adapter.setScroll(true);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the first page scrolls to index 0, the bottom of the reversed list; later
                // pages keep the user's scroll position.
                if (pageNo == 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }, 500);
    }

    /**
     * An empty or failed page clears the loading state and turns off load-more, so scrolling stops
     * asking for further pages.
     */
    private void onFailRequest(int page_no) {
        this.failed_page = page_no;
        adapter.setLoaded();
        adapter.setScroll(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!UserChatReceiverIsRegistered) {
            // Registers for the chat action with a permission from the app's Manifest, so only
            // broadcasters holding that permission reach this receiver.
            registerReceiver(myReceiverUserChat, new IntentFilter("com.tis.ucabdriver.DriverChat"), Manifest.permission.C2D_MESSAGE, null);
            UserChatReceiverIsRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (UserChatReceiverIsRegistered) {
            // Unregistering in onPause means messages broadcast while this screen is not resumed
            // are not added to the list.
            unregisterReceiver(myReceiverUserChat);
            UserChatReceiverIsRegistered = false;
        }
    }
}
