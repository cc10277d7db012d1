/*
 * Shows fuel-loss entries, each row holding a compact card and an expanded details card, only one
 * of them visible at a time. The constructor keeps the caller's list itself, so addItem and
 * deleteItem change it in place, while setFilter swaps in a new copy. onBindViewHolder fills both
 * cards through detailsCardHandler and normalCardHandler. It then shows the details card only for
 * rows whose license plate matches the selected one while expansion is enabled, and starts an
 * address lookup for them. Tapping a card's title switches cards within the row, and map, graph
 * and row taps reach MyClickListener with the row's current position.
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
import com.evtanor.vbc.api.GeoCoderProcessor;
import com.evtanor.vbc.widget.views.CardViewObject;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.CardItemHolder> {

    private static String LOG_TAG = "CardViewAdapter";
    /**
     * The caller's own list until setFilter replaces it with a private copy; it must not be null,
     * since getItemCount reads its size without a check.
     */
    private ArrayList<CardViewObject> mCardItemSet;
    /**
     * Set by the constructor and replaceable through setOnItemClickListener; every tap callback
     * goes through it.
     */
    private MyClickListener myClickListener;
    private Context mContext;
    /**
     * Together with mSelectedLicensePlate, decides which rows open as details cards on bind.
     */
    private boolean mIsExpandAlert;
    /**
     * Compared with equals, so every row carrying this plate is expanded, and null expands none.
     */
    private String mSelectedLicensePlate;

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public CardViewAdapter(ArrayList<CardViewObject> myDataset, MyClickListener listener, Context context,
                           boolean isExpandAlert, String licensePlate) {
        mCardItemSet = myDataset;
        myClickListener = listener;
        mContext = context;
        mIsExpandAlert = isExpandAlert;
        mSelectedLicensePlate = licensePlate;
    }

    @Override
    public CardItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_row, parent, false);
        return new CardItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardItemHolder cardItemHolder, int position) {
        // Both cards are filled on every bind so a title tap can swap them at once. The visibility
        // chosen below overrides any swap made earlier on a recycled holder.
        CardViewObject object = mCardItemSet.get(position);
        Log.i("card", "is details card " + object.isDetailsCard());
        detailsCardHandler(cardItemHolder, position);
        normalCardHandler(cardItemHolder, position);

        if (mIsExpandAlert && mSelectedLicensePlate != null && mSelectedLicensePlate.equals(object.getLicensePlate())) {

            cardItemHolder.mAlertDetailsCardView.setVisibility(View.VISIBLE);
            cardItemHolder.mAlertCardView.setVisibility(View.GONE);
            // A new address lookup starts on every bind of an expanded row, including when it
            // scrolls back into view.
            getAddressFromLatLong(object.getLatitude(), object.getLongitude(), cardItemHolder);

        } else {
            cardItemHolder.mAlertDetailsCardView.setVisibility(View.GONE);
            cardItemHolder.mAlertCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners are attached anew on each bind, replacing those of the row this holder showed
     * before, because each captures the current object and holder.
     */
    private void detailsCardHandler(final CardItemHolder cardItemHolder, final int position) {

        final CardViewObject object = mCardItemSet.get(position);
        cardItemHolder.mDetailsAlertIcon.setImageResource(R.mipmap.gasoline_pump);
        cardItemHolder.mDetailsAlertDate.setText(object.getAlertDate());
        // Concatenating with "" turns the value into its string form before it is shown.
        cardItemHolder.mDetailsFuelLossPercentage.setText("" + object.getFuelLossPercentage());
        cardItemHolder.mDetailsAlertTitle.setText(object.getLicensePlate());
        cardItemHolder.mDetailsDriverName.setText(object.getDriverName());
        cardItemHolder.mDetailsFuelRemaining.setText("" + object.getFuelRemaining());
        cardItemHolder.mDetailsAlertLocation.setText(object.getAlertLocation());

        // Collapsing to the compact card still starts an address lookup for this row.
        cardItemHolder.mDetailsTitleLayoutParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cardItemHolder.mAlertDetailsCardView.setVisibility(View.GONE);
                cardItemHolder.mAlertCardView.setVisibility(View.VISIBLE);
                getAddressFromLatLong(object.getLatitude(), object.getLongitude(), cardItemHolder);
            }
        });
        cardItemHolder.mDetailsLocateOnMap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the row's position at the time of the tap, which addItem and deleteItem
                // may have shifted since the row was bound.
                myClickListener.locateOnMapClicked(cardItemHolder.getAdapterPosition(), v);
            }
        });
        cardItemHolder.mDetailsViewGraph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myClickListener.viewGraphClicked(cardItemHolder.getAdapterPosition(), v);
            }
        });

    }

    /**
     * Expanding here leaves mIsExpandAlert and mSelectedLicensePlate unchanged, so the next bind
     * of this row shows whichever card onBindViewHolder's rule picks, undoing the tap.
     */
    private void normalCardHandler(final CardItemHolder cardItemHolder, int position) {

        final CardViewObject object = mCardItemSet.get(position);
        cardItemHolder.mAlertIcon.setImageResource(R.mipmap.gasoline_pump);
        cardItemHolder.mAlertDate.setText(object.getAlertDate());
        cardItemHolder.mFuelLossPercentage.setText("" + object.getFuelLossPercentage());
        cardItemHolder.mAlertTitle.setText(object.getLicensePlate());
        cardItemHolder.mTitleLayoutParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cardItemHolder.mAlertCardView.setVisibility(View.GONE);
                cardItemHolder.mAlertDetailsCardView.setVisibility(View.VISIBLE);

                // Resets the location text to the stored value before the lookup starts.
                cardItemHolder.mDetailsAlertLocation.setText(object.getAlertLocation());
                getAddressFromLatLong(object.getLatitude(), object.getLongitude(), cardItemHolder);
            }
        });

    }

    /**
     * Makes a new GeoCoderProcessor on every call and starts it with execute(), handing it the
     * coordinates and this row's holder; the remaining arguments are fixed.
     */
    private void getAddressFromLatLong(double latitude, double longitude, CardItemHolder cardItemHolder) {

        GeoCoderProcessor geoCoderProcessor = new GeoCoderProcessor(mContext,
                latitude, longitude, null, cardItemHolder, true, false);
        geoCoderProcessor.execute();

    }

    /**
     * index must lie from 0 to the current size. notifyItemInserted lets RecyclerView shift later
     * rows instead of rebinding all of them. Until setFilter runs, the entry also lands in the
     * caller's list.
     */
    public void addItem(CardViewObject dataObj, int index) {
        mCardItemSet.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        // remove(int) drops by index, not by object; index must be below the size.
        mCardItemSet.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Reads the entry's own flag; onBindViewHolder only logs it and picks the card by plate
     * instead.
     */
    public boolean isDetailsCard(int position) {
        return mCardItemSet.get(position).isDetailsCard();
    }

    public CardViewObject getItemAtPosition(int position) {
        return mCardItemSet.get(position);
    }

    @Override
    public int getItemCount() {
        return mCardItemSet.size();
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);

        public void locateOnMapClicked(int position, View v);

        public void viewGraphClicked(int position, View v);
    }

    /**
     * Holds the views of both cards from card_view_row. Only the row itself is wired to this
     * onClick; the title, map and graph listeners are set during bind.
     */
    public class CardItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView mAlertCardView;
        public ImageView mAlertIcon;
        public CustomTextView mAlertTitle;
        public CustomTextView mAlertDate;
        public CustomTextView mFuelLossPercentage;
        public RelativeLayout mTitleLayout;
        public RelativeLayout mTitleLayoutParent;

        public CardView mAlertDetailsCardView;
        public ImageView mDetailsAlertIcon;
        public CustomTextView mDetailsAlertTitle;
        public CustomTextView mDetailsAlertDate;
        public CustomTextView mDetailsFuelLossPercentage;
        public CustomTextView mDetailsDriverName;
        public CustomTextView mDetailsFuelRemaining;
        public CustomTextView mDetailsAlertLocation;
        public CustomTextView mDetailsLocateOnMap;
        public CustomTextView mDetailsViewGraph;
        public RelativeLayout mDetailsTitleLayout;
        public RelativeLayout mDetailsTitleLayoutParent;

        public CardItemHolder(View itemView) {
            super(itemView);
            mAlertCardView = itemView.findViewById(R.id.card_view);
            mAlertIcon = itemView.findViewById(R.id.alert_icon);
            mAlertTitle = itemView.findViewById(R.id.alert_title);
            mAlertDate = itemView.findViewById(R.id.alert_date);
            mFuelLossPercentage = itemView.findViewById(R.id.alert_loss);
            mTitleLayout = itemView.findViewById(R.id.title_layout);
            mTitleLayoutParent = itemView.findViewById(R.id.title_layout_parent);

            mAlertDetailsCardView = itemView.findViewById(R.id.detail_card_view);
            mDetailsAlertIcon = itemView.findViewById(R.id.detail_alert_icon);
            mDetailsAlertTitle = itemView.findViewById(R.id.detail_alert_title);
            mDetailsAlertDate = itemView.findViewById(R.id.detail_alert_date);
            mDetailsFuelLossPercentage = itemView.findViewById(R.id.detail_alert_loss);
            mDetailsDriverName = itemView.findViewById(R.id.detail_alert_driver);
            mDetailsFuelRemaining = itemView.findViewById(R.id.detail_alert_remaining);
            mDetailsAlertLocation = itemView.findViewById(R.id.detail_alert_location);
            mDetailsLocateOnMap = itemView.findViewById(R.id.detail_alert_locate_on_map);
            mDetailsViewGraph = itemView.findViewById(R.id.detail_alert_view_graph);
            mDetailsTitleLayout = itemView.findViewById(R.id.detail_title_layout);
            mDetailsTitleLayoutParent = itemView.findViewById(R.id.detail_title_layout_parent);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Forwards the row tap with its current adapter position, which may be -1
            // (RecyclerView.NO_POSITION) during a refresh.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Likewise treats every pair as equal.
     */
    public class CardViewSort implements Comparator<CardViewObject> {

        @Override
        public int compare(CardViewObject first, CardViewObject second) {
            return 0;
        }
    }

    /**
     * Replaces the list with a fresh copy of the given entries and rebinds every row. From then on
     * addItem and deleteItem leave the constructor's list untouched, and an empty list shows no
     * rows.
     */
    public void setFilter(List<CardViewObject> mCardViewModelList) {
        mCardItemSet = new ArrayList<>();
        mCardItemSet.addAll(mCardViewModelList);
        notifyDataSetChanged();
    }
}
