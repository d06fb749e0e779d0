/*
 * Shows and edits the signed-in user's profile. onCreateView binds the views, fills them from the
 * shared preferences in Constant.sPref, wires the listeners and builds an S3 client and
 * TransferUtility from a Cognito pool ID and bucket name kept in those preferences. Tapping the
 * photo checks camera permission and then storage permission before offering gallery or camera.
 * onActivityResult hands the chosen file to CreateUserImage, which rotates, shrinks and saves it
 * into photoFile. Tapping save posts the name and image file name to the edit-profile API; when
 * the server accepts and photoFile is set, the file is uploaded, and the old S3 object is deleted
 * only after that upload completes.
 */
package soltabex.me.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Constant.Constant;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.MarshMallowPermission;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CircleTransform;
import soltabex.me.customview.EditTextView;

public class ProfileFragment extends BaseFragment {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so the
     * two values must stay distinct.
     */
    public static int REQUEST_CAMERA = 1;
    public static int REQUEST_GALLERY = 2;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.imgProfile)
    ImageView imgProfile;
    @BindView(R.id.layoutEdit)
    RelativeLayout layoutEdit;
    @BindView(R.id.main_rl)
    RelativeLayout main_rl;
    @BindView(R.id.iv_user_photo_bg)
    ImageView iv_user_photo_bg;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtMobileNo)
    TextView txtMobileNo;
    @BindView(R.id.edtFullName)
    EditTextView edtFullName;
    @BindView(R.id.edtEmailAdd)
    EditTextView edtEmailAdd;
    @BindView(R.id.edtMobileNo)
    EditTextView edtMobileNo;
    @BindView(R.id.linearlayout_title)
    LinearLayout linearlayout_title;
    @BindView(R.id.layoutsave)
    RelativeLayout layoutsave;
    @BindView(R.id.rlMainView)
    RelativeLayout rlMainView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * A fresh loader is created by each updateProfile call, and every response or failure path
     * dismisses it if it is still showing.
     */
    SimpleArcDialog mArcLoader;
    private Dialog Cameradialog;
    /**
     * Holds the location of the picked or captured image. For the camera it is set before launch,
     * so onActivityResult can find the file the camera wrote.
     */
    private Uri mCapturedImageURI;
    /**
     * Target width and height in pixels for the bitmap resize in CreateUserImage.
     */
    private int imagesize = 400;
    /**
     * The processed photo waiting to be uploaded. While it is null, updateProfile sends the
     * already stored image name and skips the upload.
     */
    private File photoFile = null;
    /**
     * CreateUserImage records photoFile and shows the new image only while this is 0.
     */
    public int phototype = 0;
    /**
     * Snapshot taken in setInitData. image keeps the old file name so that object can be deleted
     * from S3 after a new upload completes.
     */
    private String mobile, name, email, image;
    /**
     * Built in initializeAmezonS3Bucket. It backs transferUtility for uploads and is also called
     * directly to delete the old photo.
     */
    private AmazonS3Client s3Client;
    TransferUtility transferUtility;

    @Override
    Context GetContext() {
        return getActivity();
    }

    /**
     * Handles the two views registered in initData. Save checks only that the trimmed name is
     * non-blank; the four-character rule is applied in the editor action listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layoutsave) {
            if (edtFullName.getText().toString().trim().length() == 0) {
                Utitlity.ShowFormMkPanel(getActivity(), rlMainView, tvTitle, getResources().getString(R.string.full_name_error), "error");
                edtFullName.setFocusable(true);
                edtFullName.requestFocus();
            } else {
                updateProfile();
            }
        } else if (view.getId() == R.id.imgProfile) {
            // Camera permission is checked here and storage permission in getimages. When either
            // is missing it is only requested, and the user has to tap the photo again.
            MarshMallowPermission marshMallowPermission = new MarshMallowPermission(getActivity());
            if (!marshMallowPermission.checkPermissionForCamera()) {
                marshMallowPermission.requestPermissionForCamera();
            } else {
                getimages();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Views must be bound before inintAppBar and initData touch them.
        ButterKnife.bind(this, rootView);
        inintAppBar();
        initData();
        initializeAmezonS3Bucket();
        return rootView;
    }

    private void inintAppBar() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The title row hides once the visible toolbar height drops below twice its
                // minimum height. For example, with a height of 600 and a minimum of 150, it hides
                // when verticalOffset goes below -300.
                if (collapsing_toolbar.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(collapsing_toolbar)) {
                    // Collapsed
                    linearlayout_title.setVisibility(View.GONE);
                } else {
                    // Not collapsed
                    linearlayout_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {
        // Fields are filled before the listeners are attached, so setting the initial name does
        // not trigger the TextWatcher.
        setInitData();

        edtFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the error panel as soon as the name holds any non-blank character.
                if (edtFullName.getText().toString().trim().length() > 0) {
                    Utitlity.HideFormMkPanel(getActivity(), rlMainView, edtFullName);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edtFullName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // On the keyboard Next action, a blank name and a name under four trimmed
                // characters both show the error and return true, so focus stays in the field.
                // "Ann" is rejected and "Anna" passes.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (textView.getText().toString().trim().length() == 0) {
                        Utitlity.ShowFormMkPanel(getActivity(), rlMainView, tvTitle, getResources().getString(R.string.full_name_error), "error");
                        edtFullName.setFocusable(true);
                        edtFullName.requestFocus();
                        return true;
                    } else if (edtFullName.getText().toString().trim().length() < 4) {
                        Utitlity.ShowFormMkPanel(getActivity(), rlMainView, tvTitle, getResources().getString(R.string.full_name_error), "error");
                        edtFullName.setFocusable(true);
                        edtFullName.requestFocus();
                        return true;
                    }
                }
                // Returning false lets the default handling of the action proceed.
                return false;
            }
        });
        layoutsave.setOnClickListener(this);
        imgProfile.setOnClickListener(this);
    }

    private void setInitData() {
        // Email and mobile are display-only; only the name can be edited and sent.
        edtEmailAdd.setEnabled(false);
        edtMobileNo.setEnabled(false);

        mobile = Constant.sPref.getString("mobile", "");
        name = Constant.sPref.getString("name", "");
        email = Constant.sPref.getString("email", "");
        image = Constant.sPref.getString("image", "");

        txtUserName.setText(name);
        txtMobileNo.setText(mobile);

        edtFullName.setText(name);

        edtMobileNo.setText(mobile);

        edtEmailAdd.setText(email);

        // Places the cursor after the prefilled name.
        edtFullName.setSelection(edtFullName.getText().length());

        // An empty stored image name falls back to the app icon. Otherwise the URL is the
        // USER_PROFILE_IMAGE prefix plus the file name with spaces encoded, so "my pic.jpg"
        // becomes "my%20pic.jpg".
        if (image.equals("")) {
            imgProfile.setImageResource(R.drawable.logo_icon);
            iv_user_photo_bg.setImageResource(R.drawable.logo_icon);
        } else {
            String imgPath = Constant.sPref.getString("USER_PROFILE_IMAGE", "") + Constant.sPref.getString("image", "").replaceAll(" ", "%20");
            Tools.loadDrawableCircle(getActivity(), imgProfile, imgPath);
            Tools.loadDrawableNormal(getActivity(), iv_user_photo_bg, imgPath);
        }
    }

    /**
     * Builds and shows a full-screen translucent chooser once storage permission is granted.
     * Without that permission it only requests it.
     */
    public void getimages() {
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(getActivity());
        if (!marshMallowPermission.checkPermissionForExternalStorage()) {
            marshMallowPermission.requestPermissionForExternalStorage();
        } else {
            Cameradialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            Cameradialog.setContentView(R.layout.dialog_gallery);
            TextView tv_gallery = (TextView) Cameradialog.findViewById(R.id.tv_gallery);
            RelativeLayout gallery_layout = (RelativeLayout) Cameradialog.findViewById(R.id.gallery_layout);
            gallery_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cameradialog.cancel();
                    // The picked image comes back through onActivityResult under REQUEST_GALLERY.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_GALLERY);
                }
            });
            TextView tv_camera = (TextView) Cameradialog.findViewById(R.id.tv_camera);
            RelativeLayout camera_layout = (RelativeLayout) Cameradialog.findViewById(R.id.camera_layout);
            camera_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cameradialog.cancel();
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The output Uri is kept in the field because a capture with EXTRA_OUTPUT
                    // usually returns no data Intent. The grant flags let the camera app write to
                    // that Uri.
                    mCapturedImageURI = Tools.getImageUri(getActivity());
                    camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    startActivityForResult(camera, REQUEST_CAMERA);
                }
            });

            // Tapping the backdrop or the cancel text closes the chooser without a choice.
            RelativeLayout dialog_main_layout = (RelativeLayout) Cameradialog.findViewById(R.id.dialog_main_layout);
            dialog_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cameradialog.dismiss();
                }
            });

            TextView img_cancel = (TextView) Cameradialog.findViewById(R.id.img_cancel);
            img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cameradialog.dismiss();
                }
            });
            Cameradialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("requestCode = ", "requestCode = " + requestCode + "==" + resultCode + "==" + data);
        if (requestCode == REQUEST_CAMERA) {
            CreateUserImage(mCapturedImageURI);
        } else if (requestCode == REQUEST_GALLERY) {
            if (data != null) {
                // The gallery Uri is turned into a filesystem path. When data or the path is null,
                // the current photo is kept.
                String imgPath = Tools.getPath(getActivity(), data.getData());
                if (imgPath != null) {
                    // The path is wrapped as a Uri so CreateUserImage handles both sources the
                    // same way through getPath().
                    Uri mCropimageUri = Uri.parse(imgPath);
                    mCapturedImageURI = mCropimageUri;
                    CreateUserImage(mCapturedImageURI);
                }
            }
        }
    }

    /**
     * Reads the EXIF orientation, resizes the file to imagesize pixels, rotates it upright, saves
     * a copy and points photoFile and both image views at that copy. Any exception is only logged,
     * and photoFile keeps its previous value.
     */
    public void CreateUserImage(Uri filepath) {
        try {
            File imgFile = null;
            String imagePath = filepath.getPath();
            // Above API 23, a path containing /external_files/ is mapped onto external storage.
            // For example, /external_files/DCIM/a.jpg becomes the external storage directory
            // followed by /DCIM/a.jpg.
            if (Build.VERSION.SDK_INT > 23) {
                imagesize = 400;
                Log.e("BuildVersion 2", "23");
                if (imagePath.contains("/external_files/")) {
                    imagePath=Environment.getExternalStorageDirectory() + (imagePath.replace("/external_files", ""));
                }
            }
            imgFile = new File(imagePath);

            int rotate = 0;
            ExifInterface exif = new ExifInterface(imgFile.getPath());
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing orientation tag counts as normal. Only the three rotation tags map to
            // angles; every other value gives 0.
            int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotate = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotate = 270;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotate = 180;
            else rotate = 0;

            Bitmap bmap = Tools.resizeBitMapImage1(imagePath, imagesize, imagesize);
            Bitmap b = Tools.RotateBitmap(bmap, rotate);
            // The timestamp, to the second, is passed as the name for the saved copy. That file's
            // name later becomes the userImage value and the S3 key suffix.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            String imagePath1 = Tools.saveToInternalSorage(getActivity(), b, timeStamp);
            Log.d("imagePath1", "imagePath1 = " + imagePath1);

            File m_f = new File(imagePath1);
            if (phototype == 0) {
                photoFile = m_f;
                // Circle-cropped on the avatar and plain on the background, the same way
                // setInitData loads the stored image.
                Picasso.with(getActivity())
                        .load(m_f)
                        .placeholder(R.drawable.loading_placeholder)
                        .transform(new CircleTransform())
                        .into(imgProfile);
                Picasso.with(getActivity())
                        .load(m_f)
                        .placeholder(R.drawable.loading_placeholder)
                        .into(iv_user_photo_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("==== exceptin in setimage : " + e);
        }
    }

    private void initializeAmezonS3Bucket() {

        // Credentials come from the Cognito identity pool ID stored in preferences, in US_EAST_1.
        // The stored bucket name becomes the default bucket for uploads.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getActivity(),
                Constant.sPref.getString("AMAZON_Pool_ID", ""),
                Regions.US_EAST_1
        );

        s3Client = new AmazonS3Client(credentialsProvider);
        s3Client.setRegion(Region.getRegion((Regions.US_EAST_1)));
        transferUtility = TransferUtility.builder().context(getActivity()).defaultBucket(Constant.sPref.getString("AMAZON_BUCKETNAME", "")).awsConfiguration(AWSMobileClient.getInstance().getConfiguration()).s3Client(s3Client).build();
    }

    /**
     * Sends userId, the typed name as entered and the image file name, with AuthToken as the first
     * argument of userEditProfile. The server gets the new file name before any upload, because
     * the upload starts only after a "true" status.
     */
    private void updateProfile() {
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        String finalImageName;
        // With a new photo, its local file name is sent. Without one, the stored name is sent, so
        // the server keeps the current image.
        if (photoFile != null) {
            finalImageName = photoFile.getName();
        } else {
            finalImageName = Constant.sPref.getString("image", "");
        }

        API api = RestAdapter.createNodeAPIMicroService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Constant.sPref.getString("id", ""));
        jsonObject.addProperty("userName", edtFullName.getText().toString());
        jsonObject.addProperty("userImage", finalImageName);

        api.userEditProfile(Constant.sPref.getString("AuthToken", ""), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject obj = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if (obj != null) {
                        // status is compared as a string. "true" saves the name. "false" shows the
                        // error and, for error "1" or "2", also restarts at the login screen with
                        // a cleared task. "failed" only shows the error.
                        if (obj.get("status").getAsString().equals("true")) {
                            SharedPreferences.Editor edit = Constant.sPref.edit();
                            edit.putString("name", edtFullName.getText().toString());
                            edit.commit();
                            if (photoFile != null) {
                                // The key is User/ plus the file name, in the default bucket with
                                // public read. The stored image name changes only when the
                                // transfer reaches COMPLETED; any other state leaves preferences
                                // as they were.
                                TransferObserver upload = transferUtility.upload("User" + "/" + photoFile.getName(), photoFile, CannedAccessControlList.PublicRead);
                                upload.setTransferListener(new TransferListener() {
                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        if (state == TransferState.COMPLETED) {
                                            SharedPreferences.Editor edit = Constant.sPref.edit();
                                            edit.putString("image", finalImageName);
                                            edit.commit();
                                            final Intent intent = new Intent("com.selmetra.UpdateDrawer");
                                            if (getActivity() != null) {
                                                getActivity().sendBroadcast(intent);
                                            }
                                            // The previous photo is deleted on its own thread, because S3
                                            // client calls block on the network. This runs only after the
                                            // upload has completed.
                                            if (!image.equals("")) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Removes the key built from the old name captured
                                                            // in setInitData. Failures are only printed.
                                                            s3Client.deleteObject(new DeleteObjectRequest(Constant.sPref.getString("AMAZON_BUCKETNAME", ""), "User" + "/" + image));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                    }
                                });
                            } else {
                                // Without a new photo only the name changed, so the drawer
                                // broadcast is sent at once.
                                final Intent intent = new Intent("com.selmetra.UpdateDrawer");
                                getActivity().sendBroadcast(intent);
                            }
                            // The success message appears as soon as the server accepts, before
                            // any upload finishes.
                            Utitlity.ShowFormMkPanel(getActivity(), rlMainView, tvTitle, getString(R.string.successful_profile_update), "success");
                        } else if (obj.get("status").getAsString().equals("false")) {
                            if (obj.get("error").getAsString().equals("1") || obj.get("error").getAsString().equals("2")) {
                                Intent i = new Intent(getActivity(), ActivityLoginRegister.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                            Utitlity.showMkError(getActivity(), obj.get("error").getAsString());
                        } else if (obj.get("status").getAsString().equals("failed")) {
                            Utitlity.showMkError(getActivity(), obj.get("error").getAsString());
                        }
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    // A response code equal to Constant.auth opens the security dialog instead of
                    // a form message.
                    Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                } else if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                // Only a timeout shows a message; other failures just close the loader.
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });
    }

    @Override
    int GetContentView() {
        return R.layout.fragment_profile;
    }
}
