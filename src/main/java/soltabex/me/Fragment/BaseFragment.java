/*
 * Abstract base for fragments that supplies their layout, shared helpers and navigation shortcuts.
 * onCreateView inflates the layout from GetContentView, stores GetContext, then runs init. init
 * binds ButterKnife fields to that view, creates a Handler and fills the shared helpers in
 * Constant. The StartActivity methods, Toast and checkPlayServices all use the stored context, so
 * they work only after onCreateView has run.
 */
package soltabex.me.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;

import soltabex.me.Constant.Constant;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Utitlity;
import soltabex.me.Validation.Validation;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.DialogUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Called once per onCreateView, after inflation; init, the toasts and every Intent built here
     * use the result.
     */
    abstract Context GetContext();

    abstract int GetContentView();

    /**
     * googleMap, runnable and recyclerView are not set in this class; init replaces handler on
     * each view creation.
     */
    Context context;
    View view;
    GoogleMap googleMap;
    Runnable runnable;
    Handler handler;
    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(GetContentView(), container, false);
        // The context must be set before init, which uses it for preferences and the loader
        // dialog.
        this.context = GetContext();
        init();
        return view;
    }

    private void init() {
        // A no-argument Handler attaches to the Looper of the calling thread, here the thread
        // running onCreateView.
        handler=new Handler();
        // Binding needs the inflated view, so it has to follow inflation in onCreateView.
        ButterKnife.bind(this, view);
        Constant.constant = new Constant();
        // The helpers below are created once and then reused. The hosting BaseActivity has already
        // pointed Constant.dialogUtils at its own DialogUtils in onCreate and onResume.
        if (Constant.validation == null) {
            Constant.validation = new Validation();
        }
        if (Constant.dialogUtils == null) {
            Constant.dialogUtils = new DialogUtils(getActivity());
        }
        if (Constant.utitlity == null) {
            Constant.utitlity = new Utitlity();
        }

        if (Constant.sPref == null) {
            Constant.sPref = MyApplication.getPreferences(context);
        }
        // Rebuilt on every call, so the shared loader always belongs to the newest fragment's
        // context.
        Constant.mArcLoader=new SimpleArcDialog(context);
        ArcConfiguration configuration = new ArcConfiguration(context);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        Constant.mArcLoader.setConfiguration(configuration);
    }

    public void StartActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void StartActivity(Class<?> cls,int request) {
        startActivityForResult(new Intent(context, cls),request);
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the activities of the existing task, so the
     * started activity becomes the only one and Back cannot return here.
     */
    public void StartActivityWithClearAll(Class<?> cls) {
        Intent intentClearAll = new Intent(context, cls);
        intentClearAll.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentClearAll.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentClearAll.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentClearAll);
    }

    public void StartActivityWithClearBack(Class<?> cls, String key, String value) {
        Intent intentClearAll = new Intent(context, cls).putExtra(key, value);
        intentClearAll.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentClearAll.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentClearAll.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentClearAll);
    }

    /**
     * keys and values are paired by index. values must be at least as long as keys, or the loop
     * throws ArrayIndexOutOfBoundsException, and any extra values are ignored.
     */
    public void StartActivity(Class<?> cls, String[] keys, String[] values) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        startActivity(intent);
    }

    public void StartActivity(Class<?> cls, String[] keys, String[] values, int request) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        startActivityForResult(intent, request);
    }

    public void StartActivityForResult(Class<?> cls) {
        // The request code is fixed at 1055, so results from this method come back to
        // onActivityResult under that code.
        startActivityForResult(new Intent(context, cls), 1055);
    }

    public void Toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS and false for any other code. A resolution
     * dialog with request code PLAY_SERVICES_RESOLUTION_REQUEST (9000) is shown only when the
     * error is user-recoverable.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        Constant.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }
        return true;
    }
}
