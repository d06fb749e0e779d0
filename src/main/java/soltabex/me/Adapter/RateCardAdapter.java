/*
 * Shows a list of cab types, one row per map in the given list, each with a name, a car icon
 * loaded by Picasso and a radio icon that follows the map's "isSelected" value. A tap on a row
 * reaches this adapter's own onClick. It finds the row through the holder stored as the view's
 * tag, marks that map as the only selected one, then reports the position to the registered
 * OnNoOfPersonClickListener. The adapter and its caller hold the same list and maps, so selection
 * changes made here are visible to the caller. updateItems or updatePersonCount redraws the rows.
 */
package soltabex.me.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import soltabex.me.Constant.Constant;
import soltabex.me.R;

public class RateCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Activity activity;
    /**
     * Held by reference, not copied. Each map needs "cab_name", "cab_icon" and "isSelected" ("1"
     * or "0") for its row to bind fully.
     */
    ArrayList<HashMap<String, String>> selectNoofPersonArray;
    private OnNoOfPersonClickListener onNoOfPersonClickListener;
    private int itemsCount = 0;

    //ViewTypes
    private static final int VIEW_TYPE_DEFAULT = 1;
    private static final int VIEW_TYPE_LOADER = 2;

    //view type, on default, don't show the loading view
    private boolean showLoadingView = false;

    public RateCardAdapter(Activity activity, ArrayList<HashMap<String, String>> selectNoofPersonArray) {

        this.activity = activity;
        this.selectNoofPersonArray = selectNoofPersonArray;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(activity).inflate(R.layout.row_ratecard, parent, false);

        RateCardViewHolder viewHolder = new RateCardViewHolder(view);
        // The listener is set once per holder. The row it belongs to is found later from the tag
        // that each bind refreshes, since a recycled holder shows different positions over time.
        viewHolder.rl_no_of_person.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both view types inflate row_ratecard into a RateCardViewHolder, so this cast holds for
        // every holder this adapter creates.
        RateCardViewHolder viewHolder = (RateCardViewHolder) holder;

        if (getItemViewType(position) == VIEW_TYPE_DEFAULT)
            bindCarTypeFeedItem(position, viewHolder);
        else if (getItemViewType(position) == VIEW_TYPE_LOADER)
            bindLoadingFeedItem(viewHolder);
    }

    private void bindCarTypeFeedItem(int position, RateCardViewHolder viewHolder) {
        // A missing key makes map.get return null, and the call on it then throws. The catch
        // prints the trace and leaves the row with whatever was bound before the failure.
        try {
            //Setting text view title
            HashMap<String, String> map = selectNoofPersonArray.get(position);
            viewHolder.tv_no_of_person.setText(map.get("cab_name"));
            if (map.get("isSelected").equals("1"))
                viewHolder.iv_right_icon.setImageResource(R.drawable.selected_radio);
            else
                viewHolder.iv_right_icon.setImageResource(R.drawable.unselected_radio);


            // Spaces in the icon name are escaped before parsing, e.g. "mini cab.png" becomes
            // "mini%20cab.png". The name is then appended to the prefix stored under
            // DRIVER_CARICON_URL, or to "" when that key has no value.
            String CarIconUrl = Constant.sPref.getString("DRIVER_CARICON_URL", "") + map.get("cab_icon").replaceAll(" ", "%20");

            Uri CarIconURl = Uri.parse(CarIconUrl);

            Picasso.with(activity).load(CarIconURl).into(viewHolder.iv_left_car_icon);
            // The tag lets onClick get from the tapped layout back to this holder and its current
            // position.
            viewHolder.rl_no_of_person.setTag(viewHolder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindLoadingFeedItem(RateCardViewHolder viewHolder) {
        System.out.println("BindLoadingFeedItem >>>>>");
    }

    @Override
    public int getItemCount() {
        return selectNoofPersonArray.size();
    }

    @Override
    public void onClick(View view) {
        int _id = view.getId();
        final RateCardAdapter.RateCardViewHolder viewHolder = (RateCardAdapter.RateCardViewHolder) view.getTag();

        switch (_id) {
            case R.id.rl_no_of_person:
                // With no listener registered, a tap changes nothing, not even the selection.
                if (onNoOfPersonClickListener != null) {
                    // The maps are updated before the callback, so the listener already sees the
                    // new selection. No notify follows, so the radio icons redraw only after
                    // updateItems, updatePersonCount or another rebind.
                    resetSelection(viewHolder.getPosition());
                    onNoOfPersonClickListener.selectNoOfPerson(viewHolder.getPosition());
                }
                break;
        }

    }

    /**
     * Makes the tapped row the single selected one. With three rows and a tap on position 1, rows
     * 0 and 2 become "0" and row 1 becomes "1". Tapping a row already at "1" leaves it selected
     * rather than toggling it off.
     */
    private void resetSelection(int position) {
        for (int i = 0; i < selectNoofPersonArray.size(); i++) {
            HashMap<String, String> map = selectNoofPersonArray.get(i);
            if (i != position)
                map.put("isSelected", "0");
            else {
                if (map.get("isSelected").equals("1")) {

                } else {
                    if (map.get("isSelected").equals("0"))
                        map.put("isSelected", "1");
                    else
                        map.put("isSelected", "0");
                }
            }
        }

    }

    public void updateItems() {
        itemsCount = selectNoofPersonArray.size();
        notifyDataSetChanged();
    }

    public void updatePersonCount() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the loader row, and only while showLoadingView is true.
        return (showLoadingView && position == 0) ? VIEW_TYPE_LOADER : VIEW_TYPE_DEFAULT;
    }

    public class RateCardViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_no_of_person;
        TextView tv_no_of_person;
        ImageView iv_right_icon;
        ImageView iv_left_car_icon;

        public RateCardViewHolder(View itemView) {
            super(itemView);

            this.rl_no_of_person = (RelativeLayout) itemView.findViewById(R.id.rl_no_of_person);
            this.tv_no_of_person = (TextView) itemView.findViewById(R.id.tv_no_of_person);
            this.iv_right_icon = (ImageView) itemView.findViewById(R.id.iv_right_icon);
            this.iv_left_car_icon = (ImageView) itemView.findViewById(R.id.iv_left_car_icon);
        }
    }

    public void setOnNoofPersonItemClickListener(OnNoOfPersonClickListener item) {
        onNoOfPersonClickListener = item;
    }

    public interface OnNoOfPersonClickListener {
        void selectNoOfPerson(int position);
    }
}
