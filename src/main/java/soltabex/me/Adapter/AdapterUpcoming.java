/*
 * Feeds a RecyclerView of bookings with paged loading. Each non-null UpcomingModel becomes a card,
 * and its status code and booking flag pick the colors, labels and stamp image; a null entry
 * becomes a spinner row. A scroll listener asks OnLoadMoreListener for more rows once the last row
 * is visible. The shared loading flag blocks repeat requests until insertData or setLoaded clears
 * it and strips the null placeholder. changeTripStatus and resetListData let the host update
 * single rows or empty the list in place.
 */
package soltabex.me.Adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import soltabex.me.Model.UpcomingModel;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Tools;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CircleTransform;
import soltabex.me.customview.TextView;

public class AdapterUpcoming extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SharedPreferences sharedPreferences;
    private Activity activity;
    /**
     * The constructor and setItems keep the caller's list by reference without copying it, so new
     * items and the null placeholder also appear in the caller's list.
     */
    List<UpcomingModel> listUpcoming;
    private OnItemClickListener onItemClickListener;
    /**
     * View type codes returned by getItemViewType: 1 for a booking card and 0 for the spinner row
     * that a null entry stands for.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Turned off by setScroll(false) to stop further load-more requests; resetListData turns it
     * back on.
     */
    private boolean isScrollEnabled = true;
    /**
     * True from the moment a page is requested (by the scroll listener or setLoading) until
     * insertData or setLoaded runs; while it is true the scroll listener fires no new request.
     */
    private boolean loading;
    private AdapterUpcoming.OnLoadMoreListener onLoadMoreListener;

    public AdapterUpcoming(Activity activity, RecyclerView recyclerView, List<UpcomingModel> listUpcoming) {
        this.listUpcoming = listUpcoming;
        this.activity = activity;
        // The scroll listener is hooked up at construction, so the RecyclerView must already have
        // its layout manager, or load-more is never wired up.
        lastItemViewDetector(recyclerView);
        // onBindViewHolder reads the date format and currency preferences from this.
        this.sharedPreferences = MyApplication.getPreferences(activity);
    }

    public void setOnLoadMoreListener(AdapterUpcoming.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading placeholder and is drawn with item_loading.
        return listUpcoming.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoading() {
        // On an empty list no placeholder is added and loading stays false, so the first page gets
        // no spinner row.
        if (getItemCount() != 0) {
            // Appends the null placeholder at the end; for example, 10 bookings become 11 entries,
            // with the spinner at index 10.
            listUpcoming.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    public void resetListData() {
        this.isScrollEnabled = true;
        // Empties the list in place: the fragment's trip-status receiver looks up rows in the same
        // list.
        this.listUpcoming.clear();
        notifyDataSetChanged();
    }

    /**
     * Turns an incoming trip status code into the booking status code that onBindViewHolder
     * renders: 3 stays 3 (accepted), 4 becomes 7 (driver arrived), 5 becomes 8 (on trip), 6
     * becomes 9 (completed, with price) and 7 becomes 5 (driver cancelled). Any other code leaves
     * the row unchanged but still triggers a full rebind. position must point at a non-null
     * booking.
     */
    public void changeTripStatus(int position, String tripstatus) {

        if (tripstatus.equals("3")) {
            listUpcoming.get(position).setStatus("3");
        } else if (tripstatus.equals("4")) {
            listUpcoming.get(position).setStatus("7");
        } else if (tripstatus.equals("5")) {
            listUpcoming.get(position).setStatus("8");
        } else if (tripstatus.equals("6")) {
            listUpcoming.get(position).setStatus("9");
        } else if (tripstatus.equals("7")) {
            listUpcoming.get(position).setStatus("5");
        }

        notifyDataSetChanged();
    }

    public void setItems(List<UpcomingModel> listUpcoming) {
        // Swaps in the new list reference, so later insertData, setLoading and changeTripStatus
        // calls change this list.
        this.listUpcoming = listUpcoming;
        notifyDataSetChanged();
    }

    public void insertData(List<UpcomingModel> items) {
        // Removes the placeholder first so that positionStart counts only real rows; for example,
        // 10 bookings plus the spinner (11 entries) drop to 10, then 5 new items are appended and
        // rows 10 to 14 are reported as inserted.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        listUpcoming.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void setLoaded() {
        this.loading = false;
        // Removes null entries from the list and reports a removal at each index it removes from.
        for (int i = 0; i < getItemCount(); i++) {
            if (listUpcoming.get(i) == null) {
                listUpcoming.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setScroll(boolean isScroll) {
        this.isScrollEnabled = isScroll;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_upcoming, parent, false);

            vh = new AdapterUpcoming.OriginalViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);

            vh = new AdapterUpcoming.ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only booking cards are filled in; a spinner row just starts its arc animation in the
        // else branch.
        if (holder instanceof AdapterUpcoming.OriginalViewHolder) {

            final AdapterUpcoming.OriginalViewHolder view = (AdapterUpcoming.OriginalViewHolder) holder;
            final UpcomingModel upcomingModel = listUpcoming.get(position);

            // Tools.getColoredSpanned wraps the caption and the booking id as colored HTML spans,
            // and Html.fromHtml renders them together.
            String sbooking_id = Tools.getColoredSpanned(activity.getResources().getString(R.string.caption_booking_id), "#a0a1a5");
            String sbookingno = Tools.getColoredSpanned(upcomingModel.getId(), "#a0a1a5");

            view.tv_booking_id.setText(Html.fromHtml(sbooking_id + " " + sbookingno));
            try {
                // The display format comes from the "dateFormate" preference. A failure here is
                // only logged, and txtDateTime is left empty.
                String dateTime = Tools.convertDateFormate(upcomingModel.getPickup_date_time(), sharedPreferences.getString("dateFormate", ""));
                view.txtDateTime.setText(dateTime);
            } catch (Exception e) {
                view.txtDateTime.setText("");
                e.printStackTrace();
            }

            view.txtPic_location.setText(upcomingModel.getPickup_area());

            // With no drop area, a rental booking (flag 1) that has a user comment shows that
            // comment as its destination; every other case shows the Not Available string.
            if (upcomingModel.getDrop_area().equals("")) {

                //Rentcard
                if (upcomingModel.getBookingFlag().equals("1") && !upcomingModel.getUserComment().equals("")) {
                    view.txtDestination_location.setText(upcomingModel.getUserComment());
                } else {
                    view.txtDestination_location.setText(activity.getResources().getString(R.string.Not_Available));
                }
            } else {
                view.txtDestination_location.setText(upcomingModel.getDrop_area());
            }

            // View holders are recycled, so both views are hidden before the status and flag
            // branches run; without this, a driver row or price left visible by the booking bound
            // earlier would show on this one.
            view.ll_driver.setVisibility(View.GONE);
            view.tv_total_price.setVisibility(View.GONE);

            // In the branches below, status codes 1 to 9 each set the status bar color, text color
            // and label: 1 pending, 2 dispatcher cancelled, 3 accepted, 4 user cancelled, 5 driver
            // cancelled, 6 driver unavailable, 7 arrived, 8 on trip, 9 completed. Any other code
            // leaves them as the recycled view had them.
            view.tv_car_type.setText(upcomingModel.getCar_type());

            //Pending
            if (upcomingModel.getStatus().equals("1")) {
                view.tv_total_price.setVisibility(View.INVISIBLE);
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.pending));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.pending));
                view.txtStatus.setText(activity.getResources().getString(R.string.pending));

            } else if (upcomingModel.getStatus().equals("2")) {
                // The cancelled statuses 2, 4 and 5 show the driver row; for a standard booking
                // the stamp chosen further down is then the cancel stamp.
                view.ll_driver.setVisibility(View.VISIBLE);
                view.tv_total_price.setVisibility(View.INVISIBLE);
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.red));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.red));
                view.txtStatus.setText(activity.getResources().getString(R.string.dispatcher_cancelled));

            } else if (upcomingModel.getStatus().equals("3")) {
                view.tv_total_price.setVisibility(View.INVISIBLE);
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.accepted));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.accepted));
                view.txtStatus.setText(activity.getResources().getString(R.string.accepted));

            } else if (upcomingModel.getStatus().equals("4")) {
                view.ll_driver.setVisibility(View.VISIBLE);
                view.tv_total_price.setVisibility(View.INVISIBLE);
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.red));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.red));
                view.txtStatus.setText(activity.getResources().getString(R.string.user_cancelled));

            } else if (upcomingModel.getStatus().equals("5")) {
                view.ll_driver.setVisibility(View.VISIBLE);
                view.tv_total_price.setVisibility(View.INVISIBLE);
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.red));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.red));
                view.txtStatus.setText(activity.getResources().getString(R.string.driver_cancelled));

            } else if (upcomingModel.getStatus().equals("6")) {
                view.tv_total_price.setVisibility(View.INVISIBLE);
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.red));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.red));
                view.txtStatus.setText(activity.getResources().getString(R.string.driver_unavailable));

            } else if (upcomingModel.getStatus().equals("7")) {
                view.tv_total_price.setVisibility(View.INVISIBLE);
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.arrived));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.arrived));
                view.txtStatus.setText(activity.getResources().getString(R.string.driver_arrived));

            } else if (upcomingModel.getStatus().equals("8")) {
                view.tv_total_price.setVisibility(View.INVISIBLE);
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.ontrip));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.ontrip));
                view.txtStatus.setText(activity.getResources().getString(R.string.driver_on_trip));

            } else if (upcomingModel.getStatus().equals("9")) {
                view.layout_status.setBackgroundColor(activity.getResources().getColor(R.color.completed));
                view.txtStatus.setTextColor(activity.getResources().getColor(R.color.completed));
                view.txtStatus.setText(activity.getResources().getString(R.string.driver_completed));

                // Only completed trips show a price: the discounted amount is parsed as a float
                // and printed with two decimals after the currency preference, so "120.5" with
                // currency "$" reads "$ 120.50".
                if (!upcomingModel.getAmount_after_discount().equals("")) {

                    String s_total_fee = Tools.getColoredSpanned(sharedPreferences.getString("currency", "") + " " + String.format("%.2f", Float.valueOf(upcomingModel.getAmount_after_discount())), "#000000");
                    view.tv_total_price.setText(Html.fromHtml(s_total_fee));
                } else {
                    view.tv_total_price.setText("");
                }
                view.tv_total_price.setVisibility(View.VISIBLE);
            }

            //City
            view.tvBookingType.setVisibility(View.GONE);
            // The booking flag picks the round stamp in iv_driver_icon: 1 is rental and 2 is
            // outstation, each with a colored booking-type label. Any other flag gets a stamp only
            // when the status is cancelled (2, 4, 5) or completed (9).
            if (upcomingModel.getBookingFlag().equals("1")) {

                // CircleTransform crops the stamp to a circle before Picasso sets it into the
                // icon.
                Picasso.with(activity)
                        .load(R.drawable.stamp_rental)
                        .transform(new CircleTransform())
                        .into(view.iv_driver_icon);

                view.ll_driver.setVisibility(View.VISIBLE);
                view.tvBookingType.setVisibility(View.VISIBLE);
                view.tvBookingType.setTextColor(activity.getResources().getColor(R.color.rental));
                view.tvBookingType.setText(activity.getString(R.string.rental));

            } else if (upcomingModel.getBookingFlag().equals("2")) {

                Picasso.with(activity)
                        .load(R.drawable.stamp_outstaion)
                        .transform(new CircleTransform())
                        .into(view.iv_driver_icon);

                view.ll_driver.setVisibility(View.VISIBLE);
                view.tvBookingType.setVisibility(View.VISIBLE);
                view.tvBookingType.setTextColor(activity.getResources().getColor(R.color.outstation));
                view.tvBookingType.setText(activity.getString(R.string.outstation));
            } else {

                Drawable drawable = activity.getResources().getDrawable(R.drawable.stamp_outstaion);

                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                //Canceled
                if (upcomingModel.getStatus().equals("4") || upcomingModel.getStatus().equals("5") || upcomingModel.getStatus().equals("2")) {

                    Picasso.with(activity)
                            .load(R.drawable.stamp_cancel)
                            .transform(new CircleTransform())
                            .into(view.iv_driver_icon);
                    view.ll_driver.setVisibility(View.VISIBLE);

                } else if (upcomingModel.getStatus().equals("9")) {

                    Picasso.with(activity)
                            .load(R.drawable.stamp_completed)
                            .transform(new CircleTransform())
                            .into(view.iv_driver_icon);
                    view.ll_driver.setVisibility(View.VISIBLE);
                }
            }


            // The position is stored as the tag and read back on click, so the listener gets the
            // position at bind time together with the booking captured here.
            view.layoutClick.setTag(position);
            view.layoutClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Clicks that happen before setOnItemClickListener is called are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, upcomingModel, Integer.parseInt(view.getTag().toString()));
                    }
                }
            });
        } else {

            ((AdapterUpcoming.ProgressViewHolder) holder).arc_loader.start();
        }
    }

    @Override
    public int getItemCount() {
        return listUpcoming.size();
    }

    public void setOnItemClickListener(final AdapterUpcoming.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, UpcomingModel obj, int position);
    }

    /**
     * Only a LinearLayoutManager is supported; with any other layout manager, or none, no scroll
     * listener is added and onLoadMore never fires.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // Fires once the last row is visible and no load is pending. For example, with
                    // 20 rows, reaching position 19 calls onLoadMore(20); loading then stays true
                    // until insertData or setLoaded, so further scrolling does not repeat the
                    // call.
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null && isScrollEnabled) {

                        if (onLoadMoreListener != null) {
                            // The value passed as current_page is the current row count, not a
                            // page number.
                            int current_page = getItemCount();
                            onLoadMoreListener.onLoadMore(current_page);
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    /**
     * Holds the arc loader from item_loading, which onBindViewHolder starts.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public SimpleArcLoader arc_loader;

        public ProgressViewHolder(View v) {
            super(v);
            arc_loader = v.findViewById(R.id.arc_loader);
        }
    }

    /**
     * View references for item_adapter_upcoming, found once for each inflated card so that binding
     * does not call findViewById again.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        public TextView txtStatus;
        public LinearLayout layoutClick;
        public ImageView iv_driver_icon;
        public TextView txtDateTime;
        public TextView tv_booking_id, tv_total_price, tv_car_type;
        public LinearLayout layout_status;
        public TextView txtPic_location, txtDestination_location;
        public LinearLayout ll_driver;
        public TextView tvBookingType;

        public OriginalViewHolder(View v) {
            super(v);

            txtDateTime = v.findViewById(R.id.txtDateTime);
            txtStatus = v.findViewById(R.id.txtStatus);
            tvBookingType = v.findViewById(R.id.tvBookingType);
            ll_driver = v.findViewById(R.id.ll_driver);
            iv_driver_icon = v.findViewById(R.id.iv_driver_icon);
            txtPic_location = v.findViewById(R.id.txtPic_location);
            txtDestination_location = v.findViewById(R.id.txtDestination_location);
            layoutClick = v.findViewById(R.id.layoutClick);
            layout_status = v.findViewById(R.id.layout_status);
            tv_total_price = v.findViewById(R.id.tv_total_price);
            tv_booking_id = v.findViewById(R.id.tv_booking_id);
            tv_car_type = v.findViewById(R.id.tv_car_type);
        }
    }
}
