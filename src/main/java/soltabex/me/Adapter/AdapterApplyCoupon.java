/*
 * Lays out the coupon screen as a RecyclerView with a fixed number of rows, where each coupon row
 * is a container filled with one inflated entry per coupon. All data comes from the first
 * ModelApplyCoupon in the list, which carries both a personal and a global coupon list.
 * IsFromNavigation picks the mode. In navigation mode there are two rows, personal then global,
 * and the apply buttons are hidden. Otherwise there are three rows: a top row from its own layout,
 * then personal, then global. In that mode a tap on an entry's apply button passes its coupon code
 * to the SyncClick callback.
 */
package soltabex.me.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import soltabex.me.Model.ModelApplyCoupon;
import soltabex.me.R;

public class AdapterApplyCoupon extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only element 0 is ever read, so the list must hold at least one element before any row is
     * bound, or get(0) throws.
     */
    List<ModelApplyCoupon> arrayList;
    Context context;
    Activity activity;
    SharedPreferences sPref;
    /**
     * A boxed Boolean that is unboxed in the constructor's callers' paths: onCreateViewHolder,
     * onBindViewHolder and getItemCount. It must not be null, and it fixes the mode for the
     * adapter's whole life.
     */
    Boolean IsFromNavigation;
    /**
     * Receives the code of the coupon whose apply button was tapped. No other data leaves the
     * adapter.
     */
    SyncClick syncClick;

    public AdapterApplyCoupon(Activity activity,Context context, List<ModelApplyCoupon> arrayList,SharedPreferences sPref,Boolean IsFromNavigation,SyncClick syncClick) {
        this.arrayList = arrayList;
        this.context = context;
        this.syncClick = syncClick;
        this.activity = activity;
        this.sPref = sPref;
        this.IsFromNavigation = IsFromNavigation;
    }

    /**
     * In navigation mode every row gets the center holder, whatever its viewType. Otherwise type 0
     * gets the top layout, and types 1 and 2 share the center layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(IsFromNavigation){
            View view = LayoutInflater.from(context).inflate(R.layout.item_apply_coupon_3, parent, false);
            return new ViewHolder_center(view);
        }else {
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_apply_coupon_1, parent, false);
                return new ViewHolder_top(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_apply_coupon_3, parent, false);
                return new ViewHolder_center(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_apply_coupon_3, parent, false);
                return new ViewHolder_center(view);
            }
        }
    }

    /**
     * Maps positions 0 and 1 to themselves and every later position to 2. Since there are at most
     * three rows, the type equals the position.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }else if(position == 1){
            return 1;
        }else {
            return 2;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(IsFromNavigation){
            if(position == 0){
                List<ModelApplyCoupon.PersonalCoupon> PCoupons = arrayList.get(0).getPersonalCoupons();
                ViewHolder_center viewHolder_center = (ViewHolder_center) holder;
                // Holders are recycled, so the container is emptied first. Without this, rebinding
                // the same row would append a second copy of every coupon entry.
                viewHolder_center.Linear_main.removeAllViews();
                // A null or empty personal list leaves the row as an empty container.
                if(PCoupons != null && PCoupons.size()>0){
                    for (int i=0;i<PCoupons.size();i++){
                        // Inflated with attachToRoot false so it takes its layout params from
                        // Linear_main. It is added explicitly at the end of the loop body.
                        View view = activity.getLayoutInflater().inflate(R.layout.item_apply_coupon_2, viewHolder_center.Linear_main, false);
                        // Declared final so the click listener below can capture this coupon's
                        // code.
                        final ModelApplyCoupon.PersonalCoupon PCoupon = PCoupons.get(i);

                        ImageView img_apply_coupon_logo = view.findViewById(R.id.img_apply_coupon_logo);
                        TextView text_apply_code = view.findViewById(R.id.text_apply_code);
                        TextView text_earned = view.findViewById(R.id.text_earned);
                        TextView text_apply_coupon_bottom = view.findViewById(R.id.text_apply_coupon_bottom);
                        TextView btn_apply_center = view.findViewById(R.id.btn_apply_center);
                        LinearLayout Linear_Coupon_code = view.findViewById(R.id.Linear_Coupon_code);

                        // Personal entries hide the coupon code container. Their code is still
                        // written into text_apply_code below.
                        Linear_Coupon_code.setVisibility(View.GONE);
                        // Inside the navigation branch this test always takes the first arm, so
                        // personal entries here have no apply button.
                        if(IsFromNavigation){
                            btn_apply_center.setVisibility(View.GONE);
                        }else {
                            btn_apply_center.setVisibility(View.VISIBLE);
                        }

                        // The section heading is shown only on the first entry, so the group reads
                        // as one titled list. Later entries hide it, because their recycled views
                        // start from the same layout.
                        if(i == 0){
                            text_apply_coupon_bottom.setText((activity.getString(R.string.your_referral_credit)));
                            text_apply_coupon_bottom.setVisibility(View.VISIBLE);
                        }else {
                            text_apply_coupon_bottom.setVisibility(View.GONE);
                        }

                        // Picasso loads the image asynchronously and shows the discount drawable
                        // while it waits. A null or empty URL skips the network and sets that same
                        // drawable directly.
                        if(PCoupon.getCouponImage() != null && !PCoupon.getCouponImage().equalsIgnoreCase("")){
                            Picasso.with(context)
                                    .load(PCoupon.getCouponImage())
                                    .placeholder(R.drawable.discount).into(img_apply_coupon_logo);
                        }else {
                            img_apply_coupon_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.discount));
                        }

                        // The total shown is amount times per-user limit, computed as a float. For
                        // example, amount 50 with limit 3 appends the currency from preferences
                        // (empty if unset) followed by 150.0. Both getters must be non-null,
                        // because they are unboxed here.
                        text_earned.setText(activity.getString(R.string.applycoupon1)+" "+PCoupon.getCouponPerUserLimit()+" "
                                +activity.getString(R.string.applycoupon2)+" "+activity.getString(R.string.app_name_)+" is "
                                +sPref.getString("currency","")+(PCoupon.getCouponAmount().floatValue() * PCoupon.getCouponPerUserLimit().intValue()));

                        if(IsFromNavigation){
                            text_apply_code.setText(PCoupon.getCouponCode());
                        }else {
                            text_apply_code.setText(PCoupon.getCouponCode());
                        }

                        // Attached even when the button is hidden. It fires only if the button is
                        // visible and tapped.
                        btn_apply_center.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                syncClick.Clicked(PCoupon.getCouponCode());
                            }
                        });

                        viewHolder_center.Linear_main.addView(view);
                    }
                }
            }else {
                // Global coupons reuse the same entry layout. They show the title and code as
                // given, with no computed amount and no hidden code container.
                List<ModelApplyCoupon.GlobalCoupon> GCoupons = arrayList.get(0).getGlobalCoupons();
                ViewHolder_center viewHolder_center = (ViewHolder_center) holder;
                viewHolder_center.Linear_main.removeAllViews();

                if(GCoupons != null && GCoupons.size()>0){
                    for (int i=0;i<GCoupons.size();i++){
                        View view = activity.getLayoutInflater().inflate(R.layout.item_apply_coupon_2, viewHolder_center.Linear_main, false);
                        final ModelApplyCoupon.GlobalCoupon GCoupon = GCoupons.get(i);

                        ImageView img_apply_coupon_logo = view.findViewById(R.id.img_apply_coupon_logo);
                        TextView text_apply_code = view.findViewById(R.id.text_apply_code);
                        TextView text_earned = view.findViewById(R.id.text_earned);
                        TextView text_apply_coupon_bottom = view.findViewById(R.id.text_apply_coupon_bottom);
                        TextView btn_apply_center = view.findViewById(R.id.btn_apply_center);

                        // In navigation mode the apply button is hidden. Otherwise the code text
                        // is made visible and the button keeps the visibility it had in the
                        // inflated layout.
                        if(IsFromNavigation){
                            btn_apply_center.setVisibility(View.GONE);
                        }else {
                            text_apply_code.setVisibility(View.VISIBLE);
                        }

                        if(i == 0){
                            text_apply_coupon_bottom.setText((activity.getString(R.string.available_coupon)));
                            text_apply_coupon_bottom.setVisibility(View.VISIBLE);
                        }else {
                            text_apply_coupon_bottom.setVisibility(View.GONE);
                        }

                        text_earned.setText(GCoupon.getCouponTitle());
                        text_apply_code.setText(GCoupon.getCouponCode());

                        if(GCoupon.getCouponImage() != null && !GCoupon.getCouponImage().equalsIgnoreCase("")){
                            Picasso.with(context)
                                    .load(GCoupon.getCouponImage())
                                    .placeholder(R.drawable.discount).into(img_apply_coupon_logo);
                        }else {
                            img_apply_coupon_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.discount));
                        }

                        btn_apply_center.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                syncClick.Clicked(GCoupon.getCouponCode());
                            }
                        });

                        viewHolder_center.Linear_main.addView(view);
                    }
                }
            }
        }else {
            // Position 0 is bound to nothing. Its top layout is shown as inflated, and
            // ViewHolder_top's fields are never written.
            if(position != 0){
                if(position == 1){
                    // Same steps as navigation position 0, except that the earned text ends with a
                    // full stop.
                    List<ModelApplyCoupon.PersonalCoupon> PCoupons = arrayList.get(0).getPersonalCoupons();
                    ViewHolder_center viewHolder_center = (ViewHolder_center) holder;
                    viewHolder_center.Linear_main.removeAllViews();
                    if(PCoupons != null && PCoupons.size()>0){
                        for (int i=0;i<PCoupons.size();i++){
                            View view = activity.getLayoutInflater().inflate(R.layout.item_apply_coupon_2, viewHolder_center.Linear_main, false);
                            final ModelApplyCoupon.PersonalCoupon PCoupon = PCoupons.get(i);

                            ImageView img_apply_coupon_logo = view.findViewById(R.id.img_apply_coupon_logo);
                            TextView text_apply_code = view.findViewById(R.id.text_apply_code);
                            TextView text_earned = view.findViewById(R.id.text_earned);
                            TextView text_apply_coupon_bottom = view.findViewById(R.id.text_apply_coupon_bottom);
                            TextView btn_apply_center = view.findViewById(R.id.btn_apply_center);
                            LinearLayout Linear_Coupon_code = view.findViewById(R.id.Linear_Coupon_code);

                            Linear_Coupon_code.setVisibility(View.GONE);

                            // Here IsFromNavigation is false, so this always shows the apply
                            // button on personal entries.
                            if(IsFromNavigation){
                                btn_apply_center.setVisibility(View.GONE);
                            }else {
                                btn_apply_center.setVisibility(View.VISIBLE);
                            }

                            if(i == 0){
                                text_apply_coupon_bottom.setText((activity.getString(R.string.your_referral_credit)));
                                text_apply_coupon_bottom.setVisibility(View.VISIBLE);
                            }else {
                                text_apply_coupon_bottom.setVisibility(View.GONE);
                            }

                            if(PCoupon.getCouponImage() != null && !PCoupon.getCouponImage().equalsIgnoreCase("")){
                                Picasso.with(context)
                                        .load(PCoupon.getCouponImage())
                                        .placeholder(R.drawable.discount).into(img_apply_coupon_logo);
                            }else {
                                img_apply_coupon_logo.setImageDrawable(context.getResources().getDrawable(R.drawable.discount));
                            }

                            // With the earlier example of amount 50 and limit 3, the text ends in
                            // 150.0 followed by a full stop.
                            text_earned.setText(activity.getString(R.string.applycoupon1)+" "+PCoupon.getCouponPerUserLimit()+" "
                                    +activity.getString(R.string.applycoupon2)+" "+activity.getString(R.string.app_name_)+" is "
                                    +sPref.getString("currency","")+(PCoupon.getCouponAmount().floatValue() * PCoupon.getCouponPerUserLimit().intValue())+".");

                            if(IsFromNavigation){
                                text_apply_code.setText(PCoupon.getCouponCode());
                            }else {
                                text_apply_code.setText(PCoupon.getCouponCode());
                            }

                            btn_apply_center.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    syncClick.Clicked(PCoupon.getCouponCode());
                                }
                            });

                            viewHolder_center.Linear_main.addView(view);
                        }
                    }
                }else {
                    // Global coupons for the third row. A tap on the apply button hands the code
                    // to syncClick.
                    List<ModelApplyCoupon.GlobalCoupon> GCoupons = arrayList.get(0).getGlobalCoupons();
                    ViewHolder_center viewHolder_center = (ViewHolder_center) holder;
                    viewHolder_center.Linear_main.removeAllViews();
                    if(GCoupons != null && GCoupons.size()>0){
                        for (int i=0;i<GCoupons.size();i++){
                            View view = activity.getLayoutInflater().inflate(R.layout.item_apply_coupon_2, viewHolder_center.Linear_main, false);
                            final ModelApplyCoupon.GlobalCoupon GCoupon = GCoupons.get(i);

                            ImageView img_apply_coupon_logo = view.findViewById(R.id.img_apply_coupon_logo);
                            TextView text_apply_code = view.findViewById(R.id.text_apply_code);
                            TextView text_earned = view.findViewById(R.id.text_earned);
                            TextView text_apply_coupon_bottom = view.findViewById(R.id.text_apply_coupon_bottom);
                            TextView btn_apply_center = view.findViewById(R.id.btn_apply_center);
                            // This entry's button is not set visible in this branch. Whether it
                            // shows depends on the item_apply_coupon_2 layout.
                            if(IsFromNavigation){
                                btn_apply_center.setVisibility(View.GONE);
                            }else {
                                text_apply_code.setVisibility(View.VISIBLE);
                            }

                            if(i == 0){
                                text_apply_coupon_bottom.setText((activity.getString(R.string.available_coupon)));
                                text_apply_coupon_bottom.setVisibility(View.VISIBLE);
                            }else {
                                text_apply_coupon_bottom.setVisibility(View.GONE);
                            }

                            text_earned.setText(GCoupon.getCouponTitle());
                            text_apply_code.setText(GCoupon.getCouponCode());

                            if(GCoupon.getCouponImage() != null && !GCoupon.getCouponImage().equalsIgnoreCase("")){
                                Picasso.with(context)
                                        .load(GCoupon.getCouponImage())
                                        .placeholder(R.drawable.discount).into(img_apply_coupon_logo);
                            }else {
                                img_apply_coupon_logo.setImageDrawable(activity.getResources().getDrawable(R.drawable.discount));
                            }

                            btn_apply_center.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    syncClick.Clicked(GCoupon.getCouponCode());
                                }
                            });

                            viewHolder_center.Linear_main.addView(view);
                        }
                    }
                }
            }

        }
    }

    /**
     * The row count is fixed and does not depend on how many coupons exist, because each row packs
     * all coupons of one kind into a single container.
     */
    @Override
    public int getItemCount() {
        if(IsFromNavigation){
            return 2;
        }else {
            return 3;
        }
    }

    /**
     * Holds two containers from the top layout. They are looked up here but never read by
     * onBindViewHolder.
     */
    public class  ViewHolder_top extends  RecyclerView.ViewHolder{
        LinearLayout Linear_coupon_1,linearLayout;

        ViewHolder_top(@NonNull View itemView) {
            super(itemView);
            Linear_coupon_1 = itemView.findViewById(R.id.Linear_coupon_1);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Linear_main is the container that onBindViewHolder empties and refills with one entry per
     * coupon.
     */
    public class  ViewHolder_center extends  RecyclerView.ViewHolder{
        LinearLayout Linear_main;

        ViewHolder_center(@NonNull View itemView) {
            super(itemView);
            Linear_main = itemView.findViewById(R.id.Linear_main);
        }
    }

    /**
     * Implemented by the screen that owns the adapter. Code is the coupon code of the tapped
     * entry.
     */
    public interface SyncClick{
        void Clicked(String Code);
    }
}
