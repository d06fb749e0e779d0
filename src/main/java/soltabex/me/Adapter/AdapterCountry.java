/*
 * Lists Country entries with a flag and dialing code, and draws entries with an empty ISO code as
 * section headers. The Filter keeps originalList intact and swaps the countries reference to the
 * entries whose display name starts with the typed text. Tapping a row stores its dialing code
 * under "CountryCode" in shared preferences and closes the picker, so the context must be an
 * ActivityCountryPicker.
 */
package soltabex.me.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import soltabex.me.Activity.ActivityCountryPicker;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.Country;
import soltabex.me.R;
import soltabex.me.Utility.CountryUtils;

public class AdapterCountry extends RecyclerView.Adapter<AdapterCountry.ViewHolder>
		implements Filterable, View.OnClickListener {

	private final Context mContext;
	private List<Country> countries;
	private List<Country> originalList;

	public AdapterCountry(Context context, List<Country> countries) {
		mContext = context;
		this.countries = countries;
		// Both fields start as the same list. Filtering never changes originalList; it only
		// replaces the countries reference.
		originalList = countries;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {



		final Country c = countries.get(position);

		// The flag is hidden first so that a recycled row bound as a header never shows the flag
		// left from an earlier bind.
		holder.cardimage.setVisibility(View.GONE);

		// The flag resource name comes from the ISO code, for example "FR" becomes "fr_flag", and
		// CountryUtils looks it up.
		String CountryCode = c.getIsoCode().toLowerCase(Locale.ENGLISH) + "_flag";

		// An empty ISO code marks a header. It gets a header background, a larger text size and a
		// left-only padding, and it shows no dialing code.
		if (c.getIsoCode().equals("")) {
			holder.layoutParent.setBackground(mContext.getResources().getDrawable(R.drawable.selectable_header_background));
			holder.cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.country_heading_text_size));

			holder.cardtitle.setPadding((int) mContext.getResources().getDimension(R.dimen.txt_title_padding_left),0,0,0);
			holder.cardtitle.setText(c.getDisplayName());
			holder.cardimage.setImageResource(CountryUtils.getMipmapResId(mContext, CountryCode));
		}
		else {
			holder.cardimage.setVisibility(View.VISIBLE);
			holder.layoutParent.setBackground(null);
			// This restores the padding captured when the holder was made, because a header bind
			// may have replaced it on this recycled view.
			holder.cardtitle.setPadding(holder.padLeft, holder.padTop, holder.padRight, holder.padBottom);
			holder.cardtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.country_text_size));
			holder.cardtitle.setText(c.getDisplayName() + "  (+" + c.getDialingCode() + ")");
			holder.cardimage.setImageResource(CountryUtils.getMipmapResId(mContext, CountryCode));
		}


		// The listener is set on every bind, header rows included, so tapping a header also stores
		// its dialing code.
		holder.layoutParent.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				Constant.sPrefEdit.putString("CountryCode",c.getDialingCode());
				// apply() writes in the background. The cast that follows throws
				// ClassCastException unless the context is an ActivityCountryPicker.
				Constant.sPrefEdit.apply();

				((ActivityCountryPicker) mContext).onBackPressed();
			}
		});
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public int getItemCount() {
		return countries.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView cardtitle;
		ImageView cardimage;
		LinearLayout layoutParent;
		/**
		 * The title's layout padding, recorded once at creation, so that non-header rows can
		 * restore it.
		 */
		int padLeft, padTop, padRight, padBottom;

		public ViewHolder(View v) {
			super(v);
			cardimage = (ImageView) v.findViewById(R.id.icon);
			cardtitle = (TextView) v.findViewById(R.id.name);
			padLeft = cardtitle.getPaddingLeft();
			padTop = cardtitle.getPaddingTop();
			padRight = cardtitle.getPaddingRight();
			padBottom = cardtitle.getPaddingBottom();
			layoutParent = (LinearLayout) v.findViewById(R.id.addressHintItem);
		}
	}

	public Country getItem(int position) {
		return countries.get(position);
	}

	@Override public Filter getFilter() {

		return new Filter() {
			// This runs on the UI thread. It replaces the visible list and redraws every row.
			@Override protected void publishResults(CharSequence constraint, FilterResults results) {
				countries = (List<Country>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<Country> filteredResults;
				// An empty query restores the full list instead of building a copy.
				if (constraint.length() == 0) {
					filteredResults = originalList;
				} else {
					// The query is lowercased and matched with startsWith against each lowercased
					// name, so "ind" matches "India" and "Indonesia" but not "British Indian Ocean
					// Territory".
					filteredResults = getFilteredResults(constraint.toString().toLowerCase());
				}

				FilterResults results = new FilterResults();
				results.values = filteredResults;

				return results;
			}
		};
	}

	private List<Country> getFilteredResults(String constraint) {
		List<Country> results = new ArrayList<>();

		for (Country country : originalList) {
			if (country.getDisplayName().toLowerCase().startsWith(constraint)) {
				results.add(country);
			}
		}
		return results;
	}

	@Override
	public void onClick(View view) {

	}



}
