/*
 * Connects each @BindView field of a MyReviewFragment to its view in an inflated layout, and
 * clears those references again. The constructor looks up every id in the source view through the
 * ButterKnife Utils helpers, which raise an error naming the field when a required view is missing
 * or has the wrong type. unbind sets every bound field back to null and can succeed only once,
 * because it clears its own target first.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.HexagonImageView;

import soltabex.me.R;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class MyReviewFragment_ViewBinding implements Unbinder {
	private MyReviewFragment target;

	/**
	 * Must run on the UI thread after the fragment's layout has been inflated. The description
	 * string passed with each lookup names the field in the error raised when the id is absent.
	 */
	@UiThread
	public MyReviewFragment_ViewBinding(MyReviewFragment target, View source) {
		this.target = target;

		target.rl_review = Utils.findRequiredViewAsType(source, R.id.rl_review, "field 'rl_review'", RelativeLayout.class);
		target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rlMainView, "field 'rlMainView'", RelativeLayout.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.linear_datanotfound = Utils.findRequiredViewAsType(source, R.id.linear_datanotfound, "field 'linear_datanotfound'", LinearLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.img_add_image = Utils.findRequiredViewAsType(source, R.id.img_add_image, "field 'img_add_image'", HexagonImageView.class);
		target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layoutEdit, "field 'layoutEdit'", RelativeLayout.class);
		target.txt_rating = Utils.findRequiredViewAsType(source, R.id.txt_rating, "field 'txt_rating'", TextView.class);
		target.txtMobileNo = Utils.findRequiredViewAsType(source, R.id.txtMobileNo, "field 'txtMobileNo'", TextView.class);
		target.txt_sucessfull = Utils.findRequiredViewAsType(source, R.id.txt_sucessfull, "field 'txt_sucessfull'", TextView.class);
		target.txt_cancelled = Utils.findRequiredViewAsType(source, R.id.txt_cancelled, "field 'txt_cancelled'", TextView.class);
		// These three fields are declared as plain View, so they are looked up without a type
		// check.
		target.lyt_no_item = Utils.findRequiredView(source, R.id.lyt_no_item, "field 'lyt_no_item'");
		target.lyt_failed = Utils.findRequiredView(source, R.id.lyt_failed, "field 'lyt_failed'");
		target.layout_review = Utils.findRequiredView(source, R.id.layout_review, "field 'layout_review'");
		target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
	}

	/**
	 * Releases the view references so the fragment does not keep views alive after they are gone.
	 */
	@Override
	@CallSuper
	public void unbind() {
		MyReviewFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target before the fields makes a second call hit the IllegalStateException
		// above instead of nulling the fields twice.
		this.target = null;

		target.rl_review = null;
		target.rlMainView = null;
		target.swipeRefreshLayout = null;
		target.linear_datanotfound = null;
		target.recyclerView = null;
		target.tv_driver_name = null;
		target.tvTitle = null;
		target.img_add_image = null;
		target.layoutEdit = null;
		target.txt_rating = null;
		target.txtMobileNo = null;
		target.txt_sucessfull = null;
		target.txt_cancelled = null;
		target.lyt_no_item = null;
		target.lyt_failed = null;
		target.layout_review = null;
		target.shimmer_view_container = null;
	}
}
