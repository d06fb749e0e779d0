/*
 * Lists place results with name and address, and passes a tapped place's latitude, longitude and
 * name to the SyncClick callback supplied at construction.
 */
package soltabex.me.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import soltabex.me.Model.ModelPlacePicker;
import soltabex.me.R;

public class AdapterPlacePicker extends RecyclerView.Adapter<AdapterPlacePicker.PlacePickerViewHolder> {

	List<ModelPlacePicker> arrayList;
	SyncClick syncClick;
	Context context;

	public AdapterPlacePicker(Context context, List<ModelPlacePicker> arrayList, SyncClick syncClick) {
		this.syncClick = syncClick;
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public PlacePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


		View v;

			v = LayoutInflater.from(context).inflate(R.layout.item_row_place_picker, parent, false);


		return new PlacePickerViewHolder(v);
	}

	@Override
	public void onBindViewHolder(PlacePickerViewHolder holder, int position) {
		// The model is captured for the click listener. The listener is replaced on every bind, so
		// a recycled row always reports the place it currently shows.
		final ModelPlacePicker carTypeHasMap = arrayList.get(position);
		holder.name.setText(carTypeHasMap.getPlaceName());
		holder.description.setText(carTypeHasMap.getPlaceAddress());
		holder.rl_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				syncClick.Clicked(carTypeHasMap.getLatitude(),carTypeHasMap.getLongitude(),carTypeHasMap.getPlaceName());
			}
		});
	}

	@Override
	public int getItemViewType(int position) {

		// Using the position as the view type gives each position its own type, so RecyclerView
		// reuses a holder only for the same position. onCreateViewHolder ignores the type and
		// inflates the same layout for all of them.
		return position;
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	public interface SyncClick {
		/**
		 * The coordinates are passed as the boxed values the model returns.
		 */
		void Clicked(Double latitude, Double longitude,String placeName);
	}

	public class PlacePickerViewHolder extends RecyclerView.ViewHolder {

		TextView name, description;
		RelativeLayout rl_search;

		public PlacePickerViewHolder(View view) {
			super(view);
			rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
			name = (TextView) view.findViewById(R.id.name);
			description = (TextView) view.findViewById(R.id.description);
		}
	}

}
