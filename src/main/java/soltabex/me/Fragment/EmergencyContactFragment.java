/*
 * Shows the user's emergency contacts in a list and keeps it in step with a remote API. On
 * creation it loads the list; it can also add a contact picked from the device address book,
 * delete a contact, and switch one on or off. init wires the adapter's remove and switch callbacks
 * and the add button, then fetches the list when a network is available. Adding runs through a
 * READ_CONTACTS permission check, the system contact picker, onActivityResult's phone lookup and
 * normalisation, and a duplicate check against the loaded list before addContact is called. Every
 * request sends the stored auth token and user id, shows a SimpleArcDialog held in the shared
 * mArcLoader field, and updates arrContactList, the empty-state panel and the add button from the
 * server reply.
 */
package soltabex.me.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Adapter.EmergencyContactAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.EmergencyContactList;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.TextView;

public class EmergencyContactFragment extends BaseFragment {

    /**
     * Views bound from the emergency_contact_fragment layout: the add button, the panel shown when
     * the list is empty, and the contact list itself.
     */
    @BindView(R.id.tvAddContact)
    TextView tvAddContact;
    @BindView(R.id.rlContactDetail)
    RelativeLayout rlContactDetail;
    @BindView(R.id.rvContactList)
    RecyclerView rvContactList;

    /**
     * Adapter for rvContactList, created in init with arrContactList. It is refilled through
     * insertData and shrunk through removeData after server replies.
     */
    private EmergencyContactAdapter adapter;
    /**
     * Contacts as last reported by the server. It is cleared and rebuilt from each successful get
     * or add reply, and isContactNumberIsExists reads it for the duplicate check.
     */
    private ArrayList<EmergencyContactList> arrContactList;
    /**
     * Request code passed to startActivityForResult for the contact picker and matched in
     * onActivityResult, which ignores any other code.
     */
    private final int REQUESTCODE_CONTACTPICK = 100;
    /**
     * Request code for the READ_CONTACTS runtime permission request, matched in
     * onRequestPermissionsResult.
     */
    private final int PERMISSIONS_REQUEST_READ_CONTACTS = 102;
    /**
     * Progress dialog for the request in flight. Each request method replaces it with a new dialog
     * before calling the API, so a callback dismisses whichever dialog was created last. The
     * isShowing checks make a repeated dismissal harmless.
     */
    SimpleArcDialog mArcLoader;

    /**
     * Supplies the hosting activity to BaseFragment as the context. getActivity returns null while
     * the fragment is detached.
     */
    @Override
    Context GetContext() {
        return getActivity();
    }

    /**
     * Layout id reported to BaseFragment; onCreateView inflates this same layout itself.
     */
    @Override
    int GetContentView() {
        return R.layout.emergency_contact_fragment;
    }

    /**
     * Inflates without attaching to the container, then binds the views before init runs, because
     * init uses the bound views and starts the first network load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.emergency_contact_fragment, container, false);
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    /**
     * Does nothing here; the add button gets its own listener in init.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Sets up the list and its callbacks, then loads the contacts. Each action that needs the
     * server first checks for a network. Without one it shows the no-internet message and leaves
     * the list unchanged.
     */
    private void init() {
        // Vertical linear list. setHasFixedSize tells RecyclerView that adapter changes do not
        // alter the size of the RecyclerView itself.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rvContactList.setLayoutManager(layoutManager);
        rvContactList.setHasFixedSize(true);

        arrContactList = new ArrayList<>();
        // The adapter starts with an empty list; rows appear only after getContact succeeds.
        adapter = new EmergencyContactAdapter(getActivity(), arrContactList);
        rvContactList.setAdapter(adapter);

        // Remove tapped on a row: the contact is deleted on the server first, and the row at the
        // same position is dropped only after a successful reply.
        adapter.setOnItemRemove(new EmergencyContactAdapter.OnItemRemoveListener() {
            @Override
            public void onItemRemove(View v, EmergencyContactList obj, int position) {
                if (Utitlity.isNetworkAvailable(getActivity())) {
                    removeContact(obj, position);
                } else {
                    Utitlity.showInternetInfo(getActivity());
                }
            }
        });

        // Switch toggled on a row: the server receives the isActive value that obj holds at the
        // moment the callback fires.
        adapter.setOnItemSwitchOnOff(new EmergencyContactAdapter.OnItemSwitchOnOffListener() {
            @Override
            public void onItemSwitchOnOff(View v, EmergencyContactList obj, int position) {
                if (Utitlity.isNetworkAvailable(getActivity())) {
                    activeInactiveContact(obj);
                } else {
                    Utitlity.showInternetInfo(getActivity());
                }
            }
        });

        // Starts the permission check and picker flow; the picked contact arrives later in
        // onActivityResult.
        tvAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContacts();
            }
        });

        // Initial load. Without a network the list stays empty and only the info message is shown.
        if (Utitlity.isNetworkAvailable(getActivity())) {
            getContact();
        } else {
            Utitlity.showInternetInfo(getActivity());
        }
    }

    /**
     * Handles the picked contact. A cancelled pick, where the result is not RESULT_OK, is ignored,
     * and so is any other request code. For the picked contact it looks up the phone rows and
     * normalises the number. It then adds the contact unless that number is already in
     * arrContactList.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CONTACTPICK:
                    // Uri of the contact chosen in the picker, queried below through the
                    // activity's managed cursor.
                    Uri contactUri = data.getData();
                    ContentResolver cr = getActivity().getContentResolver();
                    Cursor cur = getActivity().managedQuery(contactUri, null, null, null, null);
                    // The picked Uri names one contact, so this loop usually runs once; each row
                    // it returns goes through the whole lookup and add.
                    while (cur.moveToNext()) {
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // Stays empty when the contact has no phone number. The empty string then
                        // goes through the same duplicate check and add as any other number.
                        String strPhoneNumber = "";
                        // HAS_PHONE_NUMBER is read as a string and parsed; a value above zero
                        // means the contact has at least one phone row.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            // Phone rows from the Phone data table whose CONTACT_ID equals this
                            // contact's id.
                            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Each row overwrites strPhoneNumber, so the number kept is the one
                            // from the last phone row.
                            while (pCur.moveToNext()) {
                                // Strips the characters - * # . ^ : ; , ( and ), then the spaces
                                // are removed. For example, (555) 010-2030 becomes 555 0102030 and
                                // then 5550102030. A plus sign is not in the pattern and survives.
                                strPhoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[-*#.^:;,()]", "");
                                strPhoneNumber = strPhoneNumber.replaceAll(" ", "");
                                // A number without a plus is prefixed with the stored CountryCode
                                // preference, or with nothing if none is stored. A number like
                                // +15550102030 passes unchanged.
                                if (!strPhoneNumber.contains("+")) {
                                    strPhoneNumber = Constant.sPref.getString("CountryCode", "") + strPhoneNumber;
                                }
                            }
                            // Closes the phone cursor. The outer cursor comes from managedQuery,
                            // whose lifecycle the activity manages.
                            pCur.close();
                        }
                        // Exact string comparison with the contactNumber values from the last
                        // server load, so it matches only numbers stored in the same normalised
                        // form.
                        if (!isContactNumberIsExists(strPhoneNumber)) {
                            if (Utitlity.isNetworkAvailable(getActivity())) {
                                addContact(name, strPhoneNumber);
                            } else {
                                Utitlity.showInternetInfo(getActivity());
                            }
                        } else {
                            // Shown instead of any request when the number is already listed.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.contact_already_present), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * On Android M and later READ_CONTACTS is a runtime permission. If it is not yet granted, this
     * requests it and returns, and onRequestPermissionsResult calls back here once the user grants
     * it. Older versions rely on the install-time grant and open the picker at once.
     */
    private void showContacts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                //Permission granted, open the contact picker
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // ACTION_PICK on the Contacts content URI opens the system picker; the choice
                // comes back under REQUESTCODE_CONTACTPICK.
                startActivityForResult(intent, REQUESTCODE_CONTACTPICK);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUESTCODE_CONTACTPICK);
        }
    }

    /**
     * Only a granted READ_CONTACTS result reopens the flow. A denial, or the empty result array of
     * an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //if permission granted open contact.
                showContacts();
            }
        }
    }

    //Check whether number is already exists or not
    private boolean isContactNumberIsExists(String number) {
        // Linear scan that stops at the first match; it returns false for an empty list.
        boolean isNumberIsExists = false;
        for (int i = 0; i < arrContactList.size(); i++) {
            if (arrContactList.get(i).getContactNumber().equals(number)) {
                isNumberIsExists = true;
                break;
            }
        }
        return isNumberIsExists;
    }

    //Add contact services
    private void addContact(String name, String number) {
        // Shows a new loader before the request. It is dismissed in every branch of both callbacks
        // below.
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configurationBuilder = new ArcConfiguration(getActivity());
        configurationBuilder.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configurationBuilder);
        mArcLoader.show();

        // Request body. The user id, company id and time zone come from stored preferences, each
        // an empty string when its key is missing; the name and number come from the picked
        // contact.
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", Constant.sPref.getString("id", ""));
        obj.addProperty("number", number);
        obj.addProperty("name", name);
        obj.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        obj.addProperty("timeZone", Constant.sPref.getString("timeZone", ""));
        // The stored AuthToken goes as the first argument of each API call in this fragment. The
        // call runs asynchronously, and Retrofit delivers the callbacks on the main thread, which
        // lets them touch views.
        Call<JsonObject> call = RestAdapter.createNodeAPI().addContacts(Constant.sPref.getString("AuthToken", ""), obj);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Codes outside 200 to 299 go to the else branch. A successful reply with a body
                // is then checked for a status of true or false.
                if (response.isSuccessful()) {
                    JsonObject jsonResponse = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if(jsonResponse != null){
                        // status is read with getAsString, so a JSON boolean true matches as well
                        // as the string. Any other status only closes the loader.
                        if(jsonResponse.get("status").getAsString().equals("true")){
                            if (jsonResponse.has("data") && !jsonResponse.get("data").isJsonNull()) {
                                    // The data array is treated as the full contact list after the
                                    // add: old entries are cleared and each object is rebuilt. A
                                    // missing or null data field leaves the list as it was.
                                    arrContactList.clear();
                                    JsonArray jsonData = jsonResponse.get("data").getAsJsonArray();
                                    for (int i = 0; i < jsonData.size(); i++) {
                                        JsonObject jsonContactListObject = jsonData.get(i).getAsJsonObject();
                                        EmergencyContactList obj = new EmergencyContactList();
                                        // Each field is copied only when it is present and not
                                        // JSON null, so an absent field keeps the model's default.
                                        if (jsonContactListObject.has("id") && !jsonContactListObject.get("id").isJsonNull()) {
                                            obj.setId(jsonContactListObject.get("id").getAsString());
                                        }
                                        if (jsonContactListObject.has("userId") && !jsonContactListObject.get("userId").isJsonNull()) {
                                            obj.setUserId(jsonContactListObject.get("userId").getAsString());
                                        }
                                        if (jsonContactListObject.has("companyId") && !jsonContactListObject.get("companyId").isJsonNull()) {
                                            obj.setCompanyId(jsonContactListObject.get("companyId").getAsString());
                                        }
                                        if (jsonContactListObject.has("contactName") && !jsonContactListObject.get("contactName").isJsonNull()) {
                                            obj.setContactName(jsonContactListObject.get("contactName").getAsString());
                                        }
                                        if (jsonContactListObject.has("contactNumber") && !jsonContactListObject.get("contactNumber").isJsonNull()) {
                                            obj.setContactNumber(jsonContactListObject.get("contactNumber").getAsString());
                                        }
                                        if (jsonContactListObject.has("isActive") && !jsonContactListObject.get("isActive").isJsonNull()) {
                                            obj.setIsActive(jsonContactListObject.get("isActive").getAsString());
                                        }
                                        if (jsonContactListObject.has("createdAt") && !jsonContactListObject.get("createdAt").isJsonNull()) {
                                            obj.setCreatedAt(jsonContactListObject.get("createdAt").getAsString());
                                        }
                                        arrContactList.add(obj);
                                    }
                                    // Example: two contacts hide the empty panel and keep the add
                                    // button; three or more also hide the add button; zero shows
                                    // both the button and the empty panel.
                                    if (arrContactList.size() > 0) {
                                        rlContactDetail.setVisibility(View.GONE);
                                        adapter.insertData(arrContactList);
                                        if (arrContactList.size() >= 3) {
                                            tvAddContact.setVisibility(View.GONE);
                                        } else {
                                            tvAddContact.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tvAddContact.setVisibility(View.VISIBLE);
                                        rlContactDetail.setVisibility(View.VISIBLE);
                                    }
                                }
                        }
                        else if(jsonResponse.get("status").getAsString().equals("false")){
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                            // The server's error text is shown only when the reply carries one;
                            // otherwise this branch only closes the loader.
                            if (jsonResponse.has("error")) {
                                Utitlity.showMkError(getActivity(), jsonResponse.get("error").getAsString());
                            }
                        }
                    }
                }else{
                    // Any other error code closes the loader. The auth failure code also opens the
                    // security dialog.
                    if (response.code() == Constant.auth){
                        if (mArcLoader != null && mArcLoader.isShowing()){
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(),getString(R.string.authorization_fail));
                        } else if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failures are logged. Only a socket timeout is reported to the user; any other
                // failure just closes the loader.
                Log.e(Constant.TAG, "onResponse-Filure" + t.getMessage());
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });
    }

    //Get contact
    private void getContact() {
        // Loads the contacts for the stored user id and rebuilds the list with the same parsing
        // and visibility rules as addContact.
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configurationBuilder = new ArcConfiguration(getActivity());
        configurationBuilder.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configurationBuilder);
        mArcLoader.show();
        final JsonObject obj = new JsonObject();
        obj.addProperty("userId", Constant.sPref.getString("id", ""));
        // The body holds only the user id; the token goes as the separate first argument.
        Call<JsonObject> call = RestAdapter.createNodeAPI().getContacts(Constant.sPref.getString("AuthToken", ""), obj);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonResponse = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if(jsonResponse != null){
                        if(jsonResponse.get("status").getAsString().equals("true")){
                            if (jsonResponse.has("data") && !jsonResponse.get("data").isJsonNull()) {
                                // Clearing before parsing keeps a repeated load from appending the
                                // same contacts twice.
                                arrContactList.clear();
                                JsonArray jsonData = jsonResponse.get("data").getAsJsonArray();
                                for (int i = 0; i < jsonData.size(); i++) {
                                    JsonObject jsonContactListObject = jsonData.get(i).getAsJsonObject();
                                    EmergencyContactList obj = new EmergencyContactList();
                                    if (jsonContactListObject.has("id") && !jsonContactListObject.get("id").isJsonNull()) {
                                        obj.setId(jsonContactListObject.get("id").getAsString());
                                    }
                                    if (jsonContactListObject.has("userId") && !jsonContactListObject.get("userId").isJsonNull()) {
                                        obj.setUserId(jsonContactListObject.get("userId").getAsString());
                                    }
                                    if (jsonContactListObject.has("companyId") && !jsonContactListObject.get("companyId").isJsonNull()) {
                                        obj.setCompanyId(jsonContactListObject.get("companyId").getAsString());
                                    }
                                    if (jsonContactListObject.has("contactName") && !jsonContactListObject.get("contactName").isJsonNull()) {
                                        obj.setContactName(jsonContactListObject.get("contactName").getAsString());
                                    }
                                    if (jsonContactListObject.has("contactNumber") && !jsonContactListObject.get("contactNumber").isJsonNull()) {
                                        obj.setContactNumber(jsonContactListObject.get("contactNumber").getAsString());
                                    }
                                    if (jsonContactListObject.has("isActive") && !jsonContactListObject.get("isActive").isJsonNull()) {
                                        obj.setIsActive(jsonContactListObject.get("isActive").getAsString());
                                    }
                                    if (jsonContactListObject.has("createdAt") && !jsonContactListObject.get("createdAt").isJsonNull()) {
                                        obj.setCreatedAt(jsonContactListObject.get("createdAt").getAsString());
                                    }
                                    arrContactList.add(obj);
                                }
                                // Same visibility rules as after an add: the add button hides from
                                // three contacts upward, and an empty list shows the empty panel.
                                if (arrContactList.size() > 0) {
                                    rlContactDetail.setVisibility(View.GONE);
                                    adapter.insertData(arrContactList);
                                    if (arrContactList.size() >= 3) {
                                        tvAddContact.setVisibility(View.GONE);
                                    } else {
                                        tvAddContact.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tvAddContact.setVisibility(View.VISIBLE);
                                    rlContactDetail.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        else if(jsonResponse.get("status").getAsString().equals("false")){
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                            if (jsonResponse.has("error")) {
                                Utitlity.showMkError(getActivity(), jsonResponse.get("error").getAsString());
                            }
                        }
                    }
                }else{
                    // Any other error code closes the loader. The auth failure code also opens the
                    // security dialog.
                    if (response.code() == Constant.auth){
                        if (mArcLoader != null && mArcLoader.isShowing()){
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(),getString(R.string.authorization_fail));
                    } else if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(Constant.TAG, "onResponse-Filure" + t.getMessage());
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });
    }

    //Remove added contact
    private void removeContact(final EmergencyContactList obj, final int position) {
        // Deletes the contact by its server id for the stored user. obj and position are final so
        // the callback can still use them after this method returns.
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configurationBuilder = new ArcConfiguration(getActivity());
        configurationBuilder.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configurationBuilder);
        mArcLoader.show();
        JsonObject objReq = new JsonObject();
        objReq.addProperty("userId", Constant.sPref.getString("id", ""));
        objReq.addProperty("id", obj.getId());
        Call<JsonObject> call = RestAdapter.createNodeAPI().deleteContacts(Constant.sPref.getString("AuthToken", ""), objReq);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonResponse = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if(jsonResponse != null){
                        if(jsonResponse.get("status").getAsString().equals("true")){
                            // On success the row at position, the index captured when remove was
                            // tapped, is removed from the adapter and from arrContactList.
                            adapter.removeData(position);
                            arrContactList.remove(position);
                            // Visibility is worked out again from the shorter list. Removing the
                            // third contact, for example, leaves two and brings the add button
                            // back; removing the last one shows the empty panel.
                            if (arrContactList.size() > 0) {
                            rlContactDetail.setVisibility(View.GONE);
                            if (arrContactList.size() >= 3) {
                                tvAddContact.setVisibility(View.GONE);
                                } else {
                                tvAddContact.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvAddContact.setVisibility(View.VISIBLE);
                                rlContactDetail.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(jsonResponse.get("status").getAsString().equals("false")){
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                            if (jsonResponse.has("error")) {
                                Utitlity.showMkError(getActivity(), jsonResponse.get("error").getAsString());
                            }
                        }
                    }
                }else{
                    // Any other error code closes the loader. The auth failure code also opens the
                    // security dialog.
                    if (response.code() == Constant.auth){
                        if (mArcLoader != null && mArcLoader.isShowing()){
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(),getString(R.string.authorization_fail));
                    } else if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(Constant.TAG, "onResponse-Filure" + t.getMessage());
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });
    }

    //Active/Inactive emergency contact service
    private void activeInactiveContact(EmergencyContactList obj) {
        // Sends the contact's server id with its isActive value as the flag. A successful reply
        // changes nothing on screen, while a false status shows the server's error text.
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configurationBuilder = new ArcConfiguration(getActivity());
        configurationBuilder.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configurationBuilder);
        mArcLoader.show();
        JsonObject objReq = new JsonObject();
        objReq.addProperty("userId", Constant.sPref.getString("id", ""));
        objReq.addProperty("id", obj.getId());
        objReq.addProperty("flag", obj.getIsActive());
        Call<JsonObject> call = RestAdapter.createNodeAPI().makeActiveInactive(Constant.sPref.getString("AuthToken", ""), objReq);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonResponse = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if(jsonResponse != null){
                        if(jsonResponse.get("status").getAsString().equals("true")){

                        }
                        else if(jsonResponse.get("status").getAsString().equals("false")){
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                            if (jsonResponse.has("error")) {
                                Utitlity.showMkError(getActivity(), jsonResponse.get("error").getAsString());
                            }
                        }
                    }
                }else{
                    // Any other error code closes the loader. The auth failure code also opens the
                    // security dialog.
                    if (response.code() == Constant.auth){
                        if (mArcLoader != null && mArcLoader.isShowing()){
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(),getString(R.string.authorization_fail));
                    } else if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same failure handling as the other requests: log the message, close the loader,
                // and tell the user only when the socket timed out.
                Log.e(Constant.TAG, "onResponse-Filure" + t.getMessage());
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });
    }
}
