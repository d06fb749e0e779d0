/*
 * Base for the app's activities: it sets the subclass's content view, binds views and fills the
 * shared fields in Constant before subclass code after super.onCreate runs. The preferences,
 * validation, utility and handler objects are created once and then reused. The dialog helper and
 * arc loader are made per activity and put back into Constant on each resume, so Constant points
 * at the most recently resumed activity's instances. The remaining methods are shortcuts for
 * starting activities and replacing fragments.
 */
package soltabex.me.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import soltabex.me.Constant.Constant;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Utitlity;
import soltabex.me.Validation.Validation;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.DialogUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
  Toolbar toolbar;
  Context context;
  private DialogUtils dialogUtils;
  private SimpleArcDialog arcLoader;
  /**
   * Subclasses give the layout to inflate and the context used for preferences, dialogs and
   * intents.
   */
  abstract int GetContentView();

 abstract Context GetContext();

 @Override
 protected void onCreate(@Nullable Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // The layout must be set before ButterKnife.bind, which looks up the annotated views in it.
  setContentView(GetContentView());
  context = GetContext();
  ButterKnife.bind(this);
  if (Constant.validation == null) {
   Constant.validation = new Validation();
  }
  dialogUtils = new DialogUtils(this);
  Constant.dialogUtils = dialogUtils;
  if (Constant.sPref == null) {
   Constant.sPref = MyApplication.getPreferences(context);
  }
  // The editor is created from the preferences above, so this check must stay after theirs.
  if (Constant.sPrefEdit == null) {
   Constant.sPrefEdit = Constant.sPref.edit();
  }
  if (Constant.utitlity == null) {
   Constant.utitlity = new Utitlity();
  }
  if (Constant.handler == null) {
   Constant.handler = new Handler();
  }
  // Each activity gets its own loader, set to the simple arc style through the shared Constant
  // reference.
  arcLoader = new SimpleArcDialog(context);
  Constant.mArcLoader = arcLoader;

  // configure arcloader style
  ArcConfiguration config = new ArcConfiguration(context);
  config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
  Constant.mArcLoader.setConfiguration(config);
 }

 @Override
 protected void onResume() {
  super.onResume();
  // Restores this activity's dialog helper and loader into Constant, since another activity's
  // onCreate may have replaced them.
  Constant.dialogUtils = dialogUtils;
  Constant.mArcLoader = arcLoader;
 }
 RecyclerView recyclerView;
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  switch (item.getItemId()) {
   case android.R.id.home:
    // The home button finishes the activity, and the event is still passed to the superclass.
    finish();
    break;
  }
  return super.onOptionsItemSelected(item);
 }
 public void StartActivity(Class name) {
  Intent intent = new Intent(context, name);
  startActivity(intent);
 }

 public void StartActivity(Class name, int RequestCode) {
  Intent intent = new Intent(context, name);
  startActivityForResult(intent, RequestCode);
 }

 /**
  * CLEAR_TASK together with NEW_TASK empties the task that will hold the activity, so the started
  * activity becomes its only entry.
  */
 public void StartActivityWithClearAll(Class name) {
  Intent intent = new Intent(context, name);
  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  startActivity(intent);

 }


 public void StartActivityWithClearBack(Class name, String key, String Value) {
  Intent intent = new Intent(context, name).putExtra(key, Value);
  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  startActivity(intent);

 }

 /**
  * Values must be at least as long as Keys; each key is paired with the value at the same index.
  */
 public void StartActivity(Class name, String[] Keys, String[] Values) {
  Intent intent = new Intent(context, name);
  for (int i = 0; i < Keys.length; i++) {
   intent.putExtra(Keys[i], Values[i]);
  }
  startActivity(intent);
 }

 public void Toast(String Message) {
  Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
 }


 public void SetToolBar(boolean ShowBackButton) {
  setTitle("");
  toolbar = (Toolbar) findViewById(R.id.toolbar);
  setSupportActionBar(toolbar);
  if (ShowBackButton) {
   getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  } else {
   getSupportActionBar().setDisplayHomeAsUpEnabled(false);
  }

 }

 public void CallFragment(Fragment fragment, int id, String fragementName) {
  // Replaces the container's fragment without a back-stack entry, so Back does not return to the
  // old one.
  getSupportFragmentManager().beginTransaction().replace(id, fragment, fragementName).commit();
 }

 public void CallFragmentWithBack(Fragment fragment, int id, String fragementName) {
  // Adding the transaction to the back stack lets Back restore the replaced fragment.
  getSupportFragmentManager().beginTransaction()
          .replace(id, fragment, fragementName)
          .addToBackStack(null)
          .commit();
 }

 public void CallFragment(Fragment fragment, int id, String fragementName, Bundle bundle) {
  fragment.setArguments(bundle);
  getSupportFragmentManager().beginTransaction().replace(id, fragment, fragementName).commit();
 }

 public void CallFragmentWithBack(Fragment fragment, int id, String fragementName, Bundle bundle) {
  fragment.setArguments(bundle);
  getSupportFragmentManager().beginTransaction()
          .replace(id, fragment, fragementName)
          .addToBackStack(null)
          .commit();
 }

 public void CallFragment(Fragment fragment, int id) {
  getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
 }


}
