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
import com.evtanor.vbc.app.models.AnnualModel;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCAnnualFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows AnnualModel entries as tappable numbers. The entry at globalPosition gets a circular
 * border, and only selectable entries report taps to the listener.
 */
public class AnnualListAdapter extends RecyclerView.Adapter<AnnualListAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private String globalName;
    private List<AnnualModel> mAnnualList;
    private int globalPosition;

    IVBCAnnualFragment mOnItemClickListener;

    public AnnualListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public AnnualListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.vbc_annual_list_child_item, null, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AnnualListAdapter.ViewHolder holder, int position) {

        if (mAnnualList != null) {
            holder.mAnnualNumber.setText(String.valueOf(mAnnualList.get(position).getAnnualNumber()));

        }
        if (mAnnualList.get(position) != null) {
            if (mAnnualList.get(position).isselectable) {
                holder.mAnnualNumber.setTextColor(mContext.getResources().getColor(R.color.black));
                // Compares annual numbers, not positions, so every entry sharing the selected
                // entry's number gets the border. globalPosition starts at 0, so before any tap
                // the first entry counts as selected; past the end of a shorter new list, none is.
                if (globalPosition < mAnnualList.size() && mAnnualList.get(position).getAnnualNumber() ==
                        mAnnualList.get(globalPosition).getAnnualNumber()) {
                    holder.mAnnualNumberLayout.setBackground(mContext.getDrawable(R.drawable.circular_border));
                } else {
                    holder.mAnnualNumberLayout.setBackgroundColor(Color.WHITE);
                }
            } else {
                holder.mAnnualNumber.setTextColor(mContext.getResources().getColor(R.color.recycle_selection));
                holder.mAnnualNumberLayout.setBackgroundColor(Color.WHITE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mAnnualList != null ? mAnnualList.size() : 0;
    }

    /**
     * The entries are copied into the adapter's own list, so the caller's list is never cleared and
     * may be passed again after a change.
     */
    public void setDataList(List<AnnualModel> list) {
        if (mAnnualList == null) {
            mAnnualList = new ArrayList<>(list);
        } else {
            mAnnualList.clear();
            mAnnualList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListeneraAnnual(final IVBCAnnualFragment mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mAnnualNumber = null;
        private RelativeLayout mAnnualNumberLayout = null;

        public ViewHolder(View itemView) {
            super(itemView);
            mAnnualNumber = itemView.findViewById(R.id.quarterVal);
            mAnnualNumberLayout = itemView.findViewById(R.id.quarterValLayOut);
            mAnnualNumberLayout.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // A tap while the position is unknown (-1, from a refresh such as the previous tap's
            // until the next layout) is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Recorded before the selectable check, so the tapped position becomes the reference
            // for the next rebind either way.
            globalPosition = getAdapterPosition();
            // Non-selectable entries only show a snackbar, and the listener is not told.
            if (mAnnualList.get(globalPosition).isselectable) {
                notifyDataSetChanged();
                mOnItemClickListener.setOnItemClickListener(v,
                        globalPosition, mAnnualList.get(globalPosition).getAnnualNumber());
            } else {
                Utils.showSnackBarMessage(v,
                        mContext.getResources().getString(R.string.error_valid_year));
            }
        }
    }
}
