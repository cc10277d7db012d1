package com.evtanor.vbc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.WeeksModel;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCWeekFragment;

import java.util.ArrayList;
import java.util.List;

public class WeekListAdapter extends RecyclerView.Adapter<WeekListAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<WeeksModel> mWeekList;
    IVBCWeekFragment mOnItemClickListener;
    private int globalPosition;
    /**
     * Static, so every instance shares these fields, and each constructor resets them to 0.
     */
    private static int selectedWeek;
    private static int selectedYear;
    private int previousPosition;

    public WeekListAdapter(Context context, int position) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The highlighted week is the one numbered position + 1. For example, position 4
        // highlights week "5".
        globalPosition = position;
        selectedWeek = 0;
        selectedYear = 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mLayoutInflater
                .inflate(R.layout.vbc_week_list_child_item, null, false);
        return new ViewHolder(view);
    }

    /**
     * This method is used to bind the View Holder.
     * @param holder is the ViewHolder.
     * @param position is the Position of the item.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mWeekList != null && mWeekList.get(position) != null) {
            // Week numbers must parse as integers, or parseInt throws. Values below 10 are padded
            // for display, so "7" shows as "07".
            if (Integer.parseInt(mWeekList.get(position).getWeekNumber()) < 10)
                holder.mWeekNumber.setText("0" + mWeekList.get(position).getWeekNumber());
            else
                holder.mWeekNumber.setText(mWeekList.get(position).getWeekNumber());
            if (mWeekList.get(position).isselectable) {
                holder.mWeekNumber.setTextColor(mContext.getResources().getColor(R.color.black));
                // The week number is compared with globalPosition + 1 as a string. So week numbers
                // must be stored without leading zeros, and list position p must hold week p + 1
                // for the tapped row to be the one highlighted.
                if (mWeekList.get(position).getWeekNumber().equals(String.valueOf(globalPosition + 1)))
                    holder.mWeekNumberLayout.setBackground(mContext.getDrawable(R.drawable.circular_border));
                else
                    holder.mWeekNumberLayout.setBackgroundColor(Color.WHITE);
            } else {
                holder.mWeekNumber.setTextColor(mContext.getResources().getColor(R.color.recycle_selection));
                holder.mWeekNumberLayout.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * This method is used to get Size of the List.
     * @return the size of the list.
     */
    @Override
    public int getItemCount() {
        return mWeekList != null ? mWeekList.size() : 0;
    }

    /**
     * This method is used to set the list data.
     * @param listToSet is the list.
     */
    public void setDataList(List<WeeksModel> listToSet) {
        // The entries are copied into the adapter's own list, so the caller's list is never
        // cleared and may be passed again after a change.
        if (mWeekList == null) {
            this.mWeekList = new ArrayList<>(listToSet);
        } else {
            mWeekList.clear();
            mWeekList.addAll(listToSet);
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mWeekNumber = null;
        private RelativeLayout mWeekNumberLayout = null;

        /**
         * This method is used to initialize the view holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mWeekNumber = itemView.findViewById(R.id.weekVal);
            mWeekNumberLayout = itemView.findViewById(R.id.weekValLayOut);

            mWeekNumberLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (mWeekList.get(getAdapterPosition()) != null
                    && mWeekList.get(getAdapterPosition()).isselectable) {
                // The old position is kept so that row can be rebound. It no longer matches
                // globalPosition + 1 and so gets a white background, while the tapped row gets its
                // border directly.
                previousPosition = globalPosition;
                globalPosition = getAdapterPosition();
                mWeekNumberLayout.setBackground(mContext.getDrawable(R.drawable.circular_border));
                notifyItemChanged(previousPosition);
                // The displayed text is parsed, so a padded "07" gives 7. The listener must be set
                // through setOnItemClickListenerWeek before a selectable week is tapped.
                mOnItemClickListener.setOnItemClickListener(v, globalPosition, Integer.parseInt(mWeekNumber.getText().toString()));
            } else {
                // Tapping a week that cannot be selected only shows a message, and the selection
                // is left unchanged.
                Utils.showSnackBarMessage(v, mContext.getResources().getString(R.string.error_valid_week));
            }
        }
    }

    /**
     * This method is used to set the listener for week item click in calender.
     * @param onItemClickListener is the interface object
     */
    public void setOnItemClickListenerWeek(IVBCWeekFragment onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
