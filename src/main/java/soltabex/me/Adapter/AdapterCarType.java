/*
 * Shows each CabDetails as a selectable car-type row with its time, a localized name and an icon,
 * and reports row taps to a registered OnCarTypeClickListener. Binding a row whose isSelected is
 * "1" also copies its position, id and type into the shared Constant.homeCarSetting, so that
 * global selection follows whichever selected row was bound last. Icon URLs are built by appending
 * the model's icon file name to the DRIVER_CARICON_URL preference. Callers change the models and
 * then call updateCar or updateCarTime to rebind the affected rows.
 */
package soltabex.me.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.CabDetails;
import soltabex.me.R;
import soltabex.me.Utility.Tools;

public class AdapterCarType extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	/**
	 * getItemViewType returns the loader type only for position 0 and only while showLoadingView
	 * is true; every other row uses the default type.
	 */
	private static final int VIEW_TYPE_DEFAULT = 1;
	private static final int VIEW_TYPE_LOADER = 2;
	ArrayList<CabDetails> carTypeArray = new ArrayList<>();
	Activity activity;
	private int itemsCount = 0;
	private boolean showLoadingView = false;
	private OnCarTypeClickListener onCarTypeClickListener;
	private Handler handler;

	public AdapterCarType(Activity activity, ArrayList<CabDetails> carTypeArray) {
		this.activity = activity;
		this.carTypeArray = carTypeArray;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = null;

		// Both view types inflate the same row layout, so the cast to CarTypeViewHolder in
		// onBindViewHolder holds for either type.
		v = LayoutInflater.from(activity).inflate(R.layout.row_car_type, parent, false);
		CarTypeViewHolder holder = new CarTypeViewHolder(v);
		// One adapter instance is the click listener for every row; onClick finds the row through
		// the holder stored as the view's tag during binding.
		holder.ll_cartype.setOnClickListener(this);

		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		final CarTypeViewHolder holder2 = (CarTypeViewHolder) holder;

		if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
			bindCarTypeFeedItem(position, holder2);

		} else if (getItemViewType(position) == VIEW_TYPE_LOADER) {

			bindLoadingFeedItem(holder2);
		}
	}

	/**
	 * The parameter is the adapter position being bound, not a stored selection. Any exception
	 * while binding, such as a null time or icon string, is caught and printed, and the row is
	 * left partly bound.
	 */
	private void bindCarTypeFeedItem(final int lastCarSelectedPosition, final CarTypeViewHolder holder) {
		try {
			CabDetails carTypeModel = carTypeArray.get(lastCarSelectedPosition);

			holder.tv_car_time.setText(carTypeModel.getCarTime());
			if (carTypeModel.isShowLoader()) {
				// INVISIBLE keeps the time text's space in the layout, so the row keeps its width
				// while the loader shows in its place.
				holder.tv_car_time.setVisibility(View.INVISIBLE);
				holder.aviLoader.smoothToShow();
			} else {
				holder.aviLoader.hide();
				holder.tv_car_time.setVisibility(View.VISIBLE);
			}
			// This runs after the first setText, so in French it replaces the text "no cabs" with
			// "aucun".
			if (Tools.LanguageCode.equals("fr") && carTypeModel.getCarTime().equals("no cabs")) {
				holder.tv_car_time.setText("aucun");
			}


			if (Tools.LanguageCode.equals("ar"))
				holder.tv_car_mode.setText(carTypeModel.getCartypeArabic());
			else
				holder.tv_car_mode.setText(carTypeModel.getCartype());


			// A selected row uses the active side icon and any other row uses the plain side icon,
			// with spaces encoded, so "mini car.png" becomes "mini%20car.png". When getIcon is
			// empty nothing is loaded, and the recycled ImageView keeps its previous image.
			if (!carTypeModel.getIcon().equals("") && carTypeModel.getIsSelected().equals("1")) {

				String url =
						Constant.sPref.getString("DRIVER_CARICON_URL", "") + carTypeModel.getActive_side_icon().replaceAll(" ", "%20");
				Tools.loadDrawableCarIcon(activity, holder.iv_car_icon, url);

			} else if (!carTypeModel.getIcon().equals("")) {

				String url =
						Constant.sPref.getString("DRIVER_CARICON_URL", "") + carTypeModel.getSide_icon().replaceAll(" ", "%20");
				Tools.loadDrawableCarIcon(activity, holder.iv_car_icon, url);
			}


			// If several models are marked "1", each bind overwrites the shared settings, so the
			// last one bound wins.
			if (carTypeModel.getIsSelected().equals("1")) {
				holder.iv_car_selector.setVisibility(View.VISIBLE);
				Constant.homeCarSetting.lastCarSelectedPosition = lastCarSelectedPosition;
				Constant.homeCarSetting.currentCarSelectedPos = lastCarSelectedPosition;
				Constant.homeCarSetting.selectedCabDetails = carTypeModel;
				Constant.homeCarSetting.selectCarId = carTypeModel.getCabId();
				Constant.homeCarSetting.selectCarType = carTypeModel.getCartype();
				Constant.homeCarSetting.firstSelectedCarType = carTypeModel.getCabId();

			} else {
				holder.iv_car_selector.setVisibility(View.INVISIBLE);
			}
			// onClick reads this tag to get the holder and its position back.
			holder.ll_cartype.setTag(holder);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void bindLoadingFeedItem(final CarTypeViewHolder holder) {

		System.out.println("BindLoadingFeedItem >>>>>");

	}

	@Override
	public int getItemCount() {
		return carTypeArray.size();
	}

	@Override
	public void onClick(View view) {

		final int id = view.getId();
		final CarTypeViewHolder holder = (CarTypeViewHolder) view.getTag();

		if (id == R.id.ll_cartype) {
			if (onCarTypeClickListener != null) {
				// The adapter only reports the position; the listener decides what to select and
				// which rows to refresh.
				onCarTypeClickListener.SelectCarType(holder.getPosition());
			}
		}
	}

	public void updateCarTime() {
		notifyDataSetChanged();
	}

	/**
	 * Both rows are rebound so the old one hides its selector and the new one shows it. For
	 * example, moving from 2 to 4 rebinds row 4 and then row 2.
	 */
	public void updateCar(int lastCarSelectedPosition, int currentCarSelectedPos) {
		notifyItemChanged(currentCarSelectedPos);
		notifyItemChanged(lastCarSelectedPosition);
	}


	@Override
	public int getItemViewType(int position) {
		if (showLoadingView && position == 0) {
			return VIEW_TYPE_LOADER;
		} else {
			return VIEW_TYPE_DEFAULT;
		}
	}

	public void setOnCarTypeItemClickListener(
			OnCarTypeClickListener onCarTypeClickListener) {
		this.onCarTypeClickListener = onCarTypeClickListener;
	}

	public interface OnCarTypeClickListener {
		void SelectCarType(int pos);
	}

	public class CarTypeViewHolder extends RecyclerView.ViewHolder {

		LinearLayout ll_cartype;
		TextView tv_car_time;
		ImageView iv_car_icon;
		TextView tv_car_mode;
		ImageView iv_car_selector;
		AVLoadingIndicatorView aviLoader;

		public CarTypeViewHolder(View view) {
			super(view);

			ll_cartype = (LinearLayout) view.findViewById(R.id.ll_cartype);
			tv_car_time = (TextView) view.findViewById(R.id.tv_car_time);
			iv_car_icon = (ImageView) view.findViewById(R.id.iv_car_icon);
			tv_car_mode = (TextView) view.findViewById(R.id.tv_car_mode);
			iv_car_selector = (ImageView) view.findViewById(R.id.iv_car_selector);
			aviLoader = (AVLoadingIndicatorView) view.findViewById(R.id.aviLoader);


		}

	}
}
