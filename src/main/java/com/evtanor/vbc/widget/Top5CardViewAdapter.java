/*
 * Shows one card per vehicle in a RecyclerView. Each detail card gets the vehicle name and four
 * figures read from the vehicle's parameter array: fuel economy, total odometer, idle time
 * percentage and total distance. Nothing is shown until setDataList supplies a list, because the
 * item count is zero while the adapter's list is null; each later call refills that list and
 * rebinds every row. Each CardItemHolder looks its views up once and routes all clicks through one
 * onClick. That method shows a snackbar hint for the four metric icons and passes detail card
 * clicks, with the row position, to the listener set through setOnItemClickListener.
 */
package com.evtanor.vbc.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.TraceVehiclePosition;
import com.evtanor.vbc.app.models.VehicleData;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.views.CardViewObject;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Top5CardViewAdapter  custom top 5 card view adapter
 */

public class Top5CardViewAdapter extends
		RecyclerView.Adapter<Top5CardViewAdapter.CardItemHolder> {
	/**
	 * The adapter's own copy of the vehicles, created by the first setDataList call; positions in
	 * onBindViewHolder and getItemAtPosition index into it.
	 */
	private List<VehicleData> mCardItemSet;
	private Context mContext;
	private static String LOG_TAG = "Top5CardViewAdapter";
	private MyClickListener myClickListener;
	/**
	 * Adapter position of the row last clicked, written on every click in CardItemHolder.onClick.
	 */
	private int globalPosition;

	public void setOnItemClickListener(MyClickListener myClickListener) {
		this.myClickListener = myClickListener;
	}

	/**
	 * Interface for click listener
	 *
	 */
	public interface MyClickListener {
		void onItemClick(int position, View v);
	}

	/**
	 * Top5CardViewAdapter CardViewConstructor
	 * 
	 * @param context
	 */

	public Top5CardViewAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public Top5CardViewAdapter.CardItemHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// Inflated with the parent but not attached, since RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.vbc_card_view_row, parent, false);
		return new CardItemHolder(view);
	}

	@Override
	public void onBindViewHolder(Top5CardViewAdapter.CardItemHolder holder,
			int position) {
		holder.mDetailsAlertTitle.setText(mCardItemSet.get(position)
				.getVehicleName());

		// A recycled holder still shows the previous vehicle's figures, so they are cleared first;
		// a metric with no matching parameter then stays empty.
		holder.mDetailFuel.setText("");
		holder.mDetailFuelUnit.setText("");
		holder.mDetailOdometer.setText("");
		holder.mDetailOdometerUnit.setText("");
		holder.mDetailIdle.setText("");
		holder.mDetailIdleUnit.setText("");
		holder.mDetailDistance.setText("");
		holder.mDetailDistanceUnit.setText("");
		// When the vehicle has no parameter array, all eight figure and unit fields stay blank
		// from the clearing above.
		if(mCardItemSet.get(position) != null
				&& mCardItemSet.get(position).getParameter() != null) {
			TraceVehiclePosition[] mParameter = mCardItemSet.get(position)
					.getParameter();
			// Each parameter is compared by name against the four known keys; unknown names are
			// ignored, and if a name occurs twice the later entry overwrites the earlier one.
			for(int index = 0; index < mParameter.length; index++) {
				if (AppConstants.VEHICLE_FUEL_ECONOMY
						.equals(mParameter[index].getParameterName())) {
					if(mParameter[index].getValue() != null){
						// A present value is printed with two decimals, so a helper result of 12.3
						// becomes "12.30" (the separator follows the default locale); a missing
						// value shows "-" while the unit is still set.
						holder.mDetailFuel.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mParameter[index]
								.getValue())));
					}else{
						holder.mDetailFuel.setText("-");
					}
					holder.mDetailFuelUnit.setText(mParameter[index].getUnit());
				}else if (AppConstants.VEHICLE_TOTAL_ODOMETER
						.equals(mParameter[index].getParameterName())) {
					if(mParameter[index].getValue() != null){
						holder.mDetailOdometer.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mParameter[index]
								.getValue())));
					}else{
						holder.mDetailOdometer.setText("-");
					}
					holder.mDetailOdometerUnit.setText(mParameter[index].getUnit());
				} else if(AppConstants.TOTAL_IDLE_TIME_PERC
						.equals(mParameter[index].getParameterName())) {
					if(mParameter[index].getValue() != null){
						holder.mDetailIdle.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mParameter[index]
								.getValue())));
					}else{
						holder.mDetailIdle.setText("-");
					}
					// The idle unit comes from a string resource rather than from the parameter's
					// own unit, unlike the other three figures.
					holder.mDetailIdleUnit.setText(mContext.getResources().getString(R.string.vbc_total_idle_unit));
				} else if(AppConstants.VEHICLE_TOTAL_DISTANCE
						.equals(mParameter[index].getParameterName())) {
					if(mParameter[index].getValue() != null){
						holder.mDetailDistance.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mParameter[index]
								.getValue())));
					}else{
						holder.mDetailDistance.setText("-");
					}
					holder.mDetailDistanceUnit.setText(mParameter[index].getUnit());
				}
			}
		}
	}

	/**
	 * Reads from the adapter's copy, so the result matches the row shown at that position after
	 * the latest setDataList.
	 */
	public VehicleData getItemAtPosition(int position) {
		return mCardItemSet.get(position);

	}


	@Override
	public int getItemCount() {
		// Zero until setDataList has been given a non-null list.
		return mCardItemSet != null ? mCardItemSet.size() : 0;

	}

	/**
	 * CardItemHolder  custom Item holder  as view Holder class for card
	 *
	 */
	public class CardItemHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		public CardView mAlertCardView;
		public CustomTextView mAlertTitle, mFuel, mDistance;
		public RelativeLayout mTitleLayout, mTitleLayoutParent;
		public CardView mAlertDetailsCardView;
		public CustomTextView mDetailsAlertTitle, mDetailFuel, mDetailDistance,
				mDetailOdometer, mDetailIdle,mDetailFuelUnit,mDetailDistanceUnit,mDetailOdometerUnit,mDetailIdleUnit;
		private ImageView mFuelViewIcon = null, mIdleViewIcon = null,
				mDistanceViewIcon = null, mOdometerViewIcon = null;

		public RelativeLayout mDetailsTitleLayout, mDetailsTitleLayoutParent;

		/**
		 * Looks every view up once per inflated row, so binding and clicks reuse the fields
		 * instead of searching the row again.
		 */
		public CardItemHolder(View itemView) {
			super(itemView);
			mAlertCardView = itemView.findViewById(R.id.card_view);
			mAlertTitle = itemView
					.findViewById(R.id.alert_title);
			mFuel = itemView.findViewById(R.id.fuel);
			mDistance = itemView.findViewById(R.id.distance);
			mTitleLayout = itemView
					.findViewById(R.id.title_layout);
			mTitleLayoutParent = itemView
					.findViewById(R.id.title_layout_parent);

			mAlertDetailsCardView = itemView
					.findViewById(R.id.detail_card_view);
			mDetailsAlertTitle = itemView
					.findViewById(R.id.detail_alert_title);
			mDetailFuel = itemView
					.findViewById(R.id.detail_fuel);
			mDetailDistance = itemView
					.findViewById(R.id.detail_distance);
			mDetailOdometer = itemView
					.findViewById(R.id.detail_odometer);
			mDetailIdle = itemView
					.findViewById(R.id.detail_idle);
			mDetailFuelUnit = itemView
					.findViewById(R.id.detail_fuel_unit);
			mDetailDistanceUnit = itemView
					.findViewById(R.id.detail_distance_unit);
			mDetailOdometerUnit = itemView
					.findViewById(R.id.detail_odometer_unit);
			mDetailIdleUnit = itemView
					.findViewById(R.id.detail_idle_unit);
			mDetailsTitleLayout = itemView
					.findViewById(R.id.detail_title_layout);
			mDetailsTitleLayoutParent = itemView
					.findViewById(R.id.detail_title_layout_parent);

			Log.i(LOG_TAG, "Adding Listener");
			// The row root shares this listener, but onClick acts on it only if its id matches one
			// of the switch cases.
			itemView.setOnClickListener(this);

			mFuelViewIcon = itemView
					.findViewById(R.id.top_detail_fuel_icon);
			mIdleViewIcon = itemView
					.findViewById(R.id.top_detail_idle_icon);
			mDistanceViewIcon = itemView
					.findViewById(R.id.top_detail_distance_icon);
			mOdometerViewIcon = itemView
					.findViewById(R.id.top_detail_odometer_icon);

			// The four icons and the detail card share one listener, and onClick tells them apart
			// by view id.
			mFuelViewIcon.setOnClickListener(this);
			mIdleViewIcon.setOnClickListener(this);
			mDistanceViewIcon.setOnClickListener(this);
			mOdometerViewIcon.setOnClickListener(this);
			mAlertDetailsCardView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row's position is
			// not known at click time, for example just after the data changed and before the next
			// layout.
			globalPosition = getAdapterPosition();
			switch (v.getId()) {

			// Each icon case shows its explanatory string as a snackbar anchored to this row.
			case R.id.top_detail_fuel_icon:
				Utils.showSnackBarMessage(itemView,mContext.getResources().getString(R.string.top_fuel));
				break;
			case R.id.top_detail_idle_icon:
				Utils.showSnackBarMessage(itemView,mContext.getResources().getString(R.string.top_idle));
				break;
			case R.id.top_detail_distance_icon:
				Utils.showSnackBarMessage(itemView,mContext.getResources().getString(R.string.top_distance));
				break;
			case R.id.top_detail_odometer_icon:
				Utils.showSnackBarMessage(itemView,mContext.getResources().getString(R.string.top_odometer));
				break;
			case R.id.detail_card_view:
				// Passes the position and the clicked detail card view to the listener set through
				// setOnItemClickListener.
				myClickListener.onItemClick(getAdapterPosition(), v);
				break;
			default:
				break;

			}

		}
	}

	/**
	 * Compare class for list view sorting
	 *
	 */
	public class CardViewSort implements Comparator<CardViewObject> {

		/**
		 * Treats every pair as equal, so a stable sort such as Collections.sort leaves the order
		 * unchanged.
		 */
		@Override
		public int compare(CardViewObject first, CardViewObject second) {
			return 0;
		}

	}

	/**
	 * setDataList  custom method for updating the list into view. The entries are copied into the
	 * adapter's own list, so the caller may pass the same list again after a change.
	 *
	 * @param dataList
	 */
	public void setDataList(List<VehicleData> dataList) {
		// The first call takes a copy of the given list, or stays null when given null; later
		// calls empty and refill that same copy.
		if (mCardItemSet == null)
			mCardItemSet = dataList != null ? new ArrayList<>(dataList) : null;
		else {
			mCardItemSet.clear();
			mCardItemSet.addAll(dataList);
		}
		// Rebinds every visible row, as the adapter reports no finer change.
		notifyDataSetChanged();
	}
}
