/*
 * Turns a latitude and longitude into readable text on a background thread, then writes it into a
 * view on the main thread. doInBackground asks the platform Geocoder for at most one address and
 * returns either its locality or all of its address lines joined by commas. Lookup failures are
 * logged and give null. onPostExecute then picks the target by mForCard: the card holder's alert
 * location or the plain text view. It leaves both untouched when the text is null or empty.
 */
package com.evtanor.vbc.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.TextView;

import com.evtanor.vbc.utils.Logger;
import com.evtanor.vbc.widget.CardViewAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a position off the main thread and shows it in the given text view, or
 * in the location of the card holder when forCard is set. Nothing is shown when no address is
 * found.
 */
public class GeoCoderProcessor extends AsyncTask<Void, Void, String> {

	private final Context mContext;
	private final double mLatitude;
	private final double mLongitude;
	private final TextView mAddressView;
	private final CardViewAdapter.CardItemHolder mCardItemHolder;
	private final boolean mForCard;
	private final boolean mLocalityOnly;

	/**
	 * @param addressView  the view to show the address in when forCard is false, may be null
	 * @param forCard      show the address in cardItemHolder's details location
	 * @param localityOnly show only the town instead of the whole address
	 */
	public GeoCoderProcessor(Context context, double latitude, double longitude, TextView addressView,
			CardViewAdapter.CardItemHolder cardItemHolder, boolean forCard, boolean localityOnly) {
		mContext = context;
		mLatitude = latitude;
		mLongitude = longitude;
		mAddressView = addressView;
		mCardItemHolder = cardItemHolder;
		mForCard = forCard;
		mLocalityOnly = localityOnly;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Only one result is requested. The platform may return null or an empty list when it
			// knows nothing at the position, which the next check handles.
			List<Address> addresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(mLatitude, mLongitude, 1);
			if (addresses == null || addresses.isEmpty()) {
				return null;
			}
			Address address = addresses.get(0);
			if (mLocalityOnly) {
				// getLocality may be null; onPostExecute then shows nothing.
				return address.getLocality();
			}
			StringBuilder sb = new StringBuilder();
			// getMaxAddressLineIndex is the last valid index, hence the <=. For example, the lines
			// "Main St 1" and "Springfield" give "Main St 1, Springfield". When the address has no
			// lines the index is -1, the loop does not run, and the empty result is ignored later.
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(address.getAddressLine(i));
			}
			return sb.toString();
		} catch (IOException e) {
			Logger.e(e, "Geocoder lookup failed");
		} catch (IllegalArgumentException e) {
			// getFromLocation throws this for a latitude outside -90..90 or a longitude outside
			// -180..180.
			Logger.e(e, "Invalid position");
		}
		return null;
	}

	@Override
	protected void onPostExecute(String address) {
		if (address == null || address.isEmpty()) {
			return;
		}
		if (mForCard) {
			// With forCard set, the holder is dereferenced without a null check, so it must be
			// given.
			mCardItemHolder.mDetailsAlertLocation.setText(address);
		} else if (mAddressView != null) {
			mAddressView.setText(address);
		}
	}
}
