/*
 * Shows payment options as single-choice checkbox rows and keeps each PaymentOption's selected
 * flag in step with its checkbox. lastChecked and lastCheckedPos remember the current choice, so
 * checking a new box unchecks the previous one on screen and in the model. Tapping the row layout
 * forwards the tap to its checkbox.
 */
package soltabex.me.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import soltabex.me.Model.PaymentOption;
import soltabex.me.R;

public class AdapterPaymentOption extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The checkbox checked last and its position. A new adapter starts with none.
	 */
	private CheckBox lastChecked = null;
	private int lastCheckedPos = 0;
	List<PaymentOption> CarTypesArray;
	Activity activity;
	String LanguageCode;
	private int itemsCount = 0;


	public AdapterPaymentOption(Activity activity, List<PaymentOption> CarTypesArray) {
		this.activity = activity;
		this.CarTypesArray = CarTypesArray;
		// This is the size at construction only; getItemCount reads the list's current size.
		itemsCount = CarTypesArray.size();
		LanguageCode = Locale.getDefault().getLanguage();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caryear, parent, false);

		CartypeViewHolder holder = new CartypeViewHolder(v);

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CartypeViewHolder holder2 = (CartypeViewHolder) holder;
		PaymentOption carTypeModel = CarTypesArray.get(position);

		holder2.text_caryear.setText("" + carTypeModel.getTitle());

		holder2.checkBox_caryear.setChecked(carTypeModel.isSelected());
		// The position is stored as the checkbox id so the click handler can recover the model
		// index.
		holder2.checkBox_caryear.setId(position);

		if (position == 0) {
			if (CarTypesArray.get(0).isSelected() && holder2.checkBox_caryear.isChecked()) {
				lastChecked = holder2.checkBox_caryear;
				this.lastCheckedPos = 0;
			}
		}
		// Binding a checked row records it as the current choice, so an option that was already
		// selected before display is cleared when another one is picked.
		if (holder2.checkBox_caryear.isChecked()) {
			lastChecked = holder2.checkBox_caryear;
			this.lastCheckedPos = position;
		}
		holder2.checkBox_caryear.setTag(holder2);

		holder2.checkBox_caryear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				CartypeViewHolder tag = (CartypeViewHolder) v.getTag();
				CheckBox cb = (CheckBox) v;

				int clickedPos = cb.getId();
				// For example, with option 1 checked, tapping option 3 unchecks box 1, sets model
				// 1 to false and then sets model 3 to true. Unchecking the current box clears
				// lastChecked, so the next check has nothing to clear.
				if (cb.isChecked()) {
					if (lastChecked != null) {
						lastChecked.setChecked(false);
						CarTypesArray.get(lastCheckedPos).setSelected(false);
					}
					lastChecked = cb;
					lastCheckedPos = clickedPos;
				} else {
					lastChecked = null;
				}
				CarTypesArray.get(clickedPos).setSelected(cb.isChecked());
			}
		});


		// The layout id is also set to the position. performClick toggles the checkbox and runs
		// its listener, so both tap targets follow the same path.
		holder2.layout_caryear.setId(position);
		holder2.layout_caryear.setTag(holder2);
		holder2.layout_caryear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				((CartypeViewHolder) v.getTag()).checkBox_caryear.performClick();
			}


		});

	}


	@Override
	public int getItemCount() {
		return CarTypesArray.size();
	}

	public class CartypeViewHolder extends RecyclerView.ViewHolder {

		LinearLayout layout_caryear;
		TextView text_caryear;
		CheckBox checkBox_caryear;

		public CartypeViewHolder(View view) {
			super(view);

			layout_caryear = (LinearLayout) view.findViewById(R.id.layout_caryear);
			text_caryear = (TextView) view.findViewById(R.id.text_caryear);
			checkBox_caryear = (CheckBox) view.findViewById(R.id.checkBox_caryear);
		}
	}
}
