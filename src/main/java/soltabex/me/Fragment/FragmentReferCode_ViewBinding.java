/*
 * Connects a FragmentReferCode's ten view fields to views in its inflated layout. The constructor
 * looks each id up in source, casts the view to the field's type and assigns it. unbind() drops
 * the reference to the fragment and sets every bound field back to null, after which those fields
 * read null until a new binding is made.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class FragmentReferCode_ViewBinding implements Unbinder {
  private FragmentReferCode target;

  @UiThread
  public FragmentReferCode_ViewBinding(FragmentReferCode target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // source or the view has another type. A layout that lacks any of these ids therefore fails at
    // bind time, not at first use.
    target.refer_whatsapp = Utils.findRequiredViewAsType(source, R.id.refer_whatsapp, "field 'refer_whatsapp'", ImageView.class);
    target.refer_messenger = Utils.findRequiredViewAsType(source, R.id.refer_messenger, "field 'refer_messenger'", ImageView.class);
    target.refer_share = Utils.findRequiredViewAsType(source, R.id.refer_share, "field 'refer_share'", ImageView.class);
    target.refer_twitter = Utils.findRequiredViewAsType(source, R.id.refer_twitter, "field 'refer_twitter'", ImageView.class);
    target.refer_facebook = Utils.findRequiredViewAsType(source, R.id.refer_facebook, "field 'refer_facebook'", ImageView.class);
    target.txt_you_earn = Utils.findRequiredViewAsType(source, R.id.txt_you_earn, "field 'txt_you_earn'", TextView.class);
    target.txt_friend_earn = Utils.findRequiredViewAsType(source, R.id.txt_friend_earn, "field 'txt_friend_earn'", TextView.class);
    target.textview_money = Utils.findRequiredViewAsType(source, R.id.textview_money, "field 'textview_money'", TextView.class);
    target.txt_people = Utils.findRequiredViewAsType(source, R.id.txt_people, "field 'txt_people'", TextView.class);
    target.refer_history = Utils.findRequiredViewAsType(source, R.id.refer_history, "field 'refer_history'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentReferCode target = this.target;
    // Throws on a second call because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refer_whatsapp = null;
    target.refer_messenger = null;
    target.refer_share = null;
    target.refer_twitter = null;
    target.refer_facebook = null;
    target.txt_you_earn = null;
    target.txt_friend_earn = null;
    target.textview_money = null;
    target.txt_people = null;
    target.refer_history = null;
  }
}
