/*
 * Links the activity's annotated view fields to the views in its layout. The constructor looks up
 * each id under source, which defaults to the activity window's decor view. It fails with a
 * message naming the field if a view is missing or has the wrong type. unbind sets every field
 * back to null and may run only once per binding.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import soltabex.me.R;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class ActivityDriverChat_ViewBinding implements Unbinder {
  private ActivityDriverChat target;

  @UiThread
  public ActivityDriverChat_ViewBinding(ActivityDriverChat target) {
    // Without an explicit root, the lookup searches the whole window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDriverChat_ViewBinding(ActivityDriverChat target, View source) {
    this.target = target;

    target.lyt_no_item = Utils.findRequiredView(source, R.id.lyt_no_item, "field 'lyt_no_item'");
    target.lyt_failed = Utils.findRequiredView(source, R.id.lyt_failed, "field 'lyt_failed'");
    target.txt_username = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txt_username'", TextView.class);
    target.contentRoot = Utils.findRequiredView(source, R.id.contentRoot, "field 'contentRoot'");
    target.edMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'edMessage'", EmojiconEditText.class);
    target.btSendMessage = Utils.findRequiredViewAsType(source, R.id.btSendMessage, "field 'btSendMessage'", ImageView.class);
    target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDriverChat target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyt_no_item = null;
    target.lyt_failed = null;
    target.txt_username = null;
    target.contentRoot = null;
    target.edMessage = null;
    target.btSendMessage = null;
    target.layout_back_arrow = null;
    target.recyclerView = null;
    target.shimmer_view_container = null;
  }
}
