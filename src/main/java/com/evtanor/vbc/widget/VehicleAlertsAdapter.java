/*
 * Supplies a ListView with one row per alert entry, showing its icon, licence plate, date, time,
 * detail and location. A row is inflated only when no recycled view is offered. Its views are then
 * looked up once into a ViewHolder stored as the view's tag, and every call, new row or recycled,
 * binds through that tag.
 */
package com.evtanor.vbc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.widget.views.CustomTextView;
import com.evtanor.vbc.widget.views.VehicleAlertObject;

import java.util.ArrayList;

public class VehicleAlertsAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list itself, so later changes to
	 * that list reach the rows after notifyDataSetChanged.
	 */
	private ArrayList<VehicleAlertObject> mAlerts = new ArrayList<VehicleAlertObject>();
	private Context mContext;

	public VehicleAlertsAdapter(Context mContext, ArrayList<VehicleAlertObject> mvehicleAlerts) {
		mAlerts = mvehicleAlerts;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mAlerts.size();
	}

	@Override
	public Object getItem(int position) {
		return mAlerts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.alert_item, null);
			final ViewHolder holder = new ViewHolder();
			holder.alertIcon = convertView
					.findViewById(R.id.alert_icon);
			holder.licensePlate = convertView
					.findViewById(R.id.license_plate);
			holder.dateYear = convertView
					.findViewById(R.id.date_year);
			holder.dateHHMM = convertView
					.findViewById(R.id.date_hh_mm);
			holder.alertDetail = convertView
					.findViewById(R.id.alert_detail);
			holder.alertLocation = convertView
					.findViewById(R.id.alert_location);

			convertView.setTag(holder);
		}
		
		// Works for both fresh and recycled rows, because every inflated row gets its holder tag
		// before this line.
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// The entry's resID is used directly as a drawable resource id.
		holder.alertIcon.setImageResource(mAlerts.get(position).getResID());
		holder.licensePlate.setText(mAlerts.get(position).getLicensePlate());
		holder.dateYear.setText(mAlerts.get(position).getDateYear());
		holder.dateHHMM.setText(mAlerts.get(position).getDateHHMM());
		holder.alertDetail.setText(mAlerts.get(position).getAlertDetail());
		holder.alertLocation.setText(mAlerts.get(position).getAlertLocation());

		return convertView;
	}
	
	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
        public ImageView alertIcon;
        public CustomTextView licensePlate;
        public CustomTextView dateYear;
        public CustomTextView dateHHMM;
        public CustomTextView alertType;
        public CustomTextView alertDetail;
        public CustomTextView alertLocation;
    }
	
}
