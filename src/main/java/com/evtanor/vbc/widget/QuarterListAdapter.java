/*
 * Shows quarters as cells labelled "Q" plus their number, greys out those that are not selectable
 * and draws a circular border around the chosen one. The chosen quarter is kept as a zero-based
 * index in globalPosition, set by the constructor and replaced by each tap on a selectable cell. A
 * cell is highlighted when its quarter number equals that index plus one. Each such tap refreshes
 * every cell and reports the index and the quarter number to the listener, while taps on other
 * quarters only show an error snackbar.
 */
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
import com.evtanor.vbc.app.models.QuarterModel;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCQuarterFragment;

import java.util.ArrayList;
import java.util.List;

public class QuarterListAdapter extends RecyclerView.Adapter<QuarterListAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<QuarterModel> mQuarterList;
   /**
    * For example, a value of 2 highlights the cell whose quarter number is 3.
    */
   private int globalPosition;

    private String globalName;
    IVBCQuarterFragment mOnItemClickListener;

    /**
     * Static, so they are shared by every instance; each new adapter resets both to 0.
     */
    private static int selectedQuarter=0, selectedYear=0;



    public QuarterListAdapter(Context context,int position) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.globalPosition=position;
        selectedQuarter = 0;
        selectedYear = 0;

    }

    @Override
    public QuarterListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a parent, layout_ attributes on the item's root are not applied and
        // RecyclerView's defaults are used.
        View view = mLayoutInflater.inflate(R.layout.vbc_quarter_list_child_item, null, false);
        return new QuarterListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuarterListAdapter.ViewHolder holder, int position) {

        if(mQuarterList != null && mQuarterList.get(position) != null){
            holder.mQuarterNumber.setText("Q"+mQuarterList.get(position).getQuarterNumber());

            if(mQuarterList.get(position) != null){
                // To make disable and enable of quarters
                if(mQuarterList.get(position).isselectable) {
                    holder.mQuarterNumber.setTextColor(mContext.getResources().getColor(R.color.black));
                    // The match is by quarter number, not by list position, so an index of 0
                    // highlights Q1 wherever it sits in the list.
                    if(mQuarterList.get(position).getQuarterNumber()==(globalPosition+1)) {
                        holder.mQuarterNumberLayout.setBackground(mContext.getDrawable(R.drawable.circular_border));
                    }else {
                        // Resetting to white matters because a recycled cell may still carry the
                        // border from an earlier bind.
                        holder.mQuarterNumberLayout.setBackgroundColor(Color.WHITE);
                    }
                }else {
                    // Unselectable quarters are marked by their text colour, and never highlighted.
                    holder.mQuarterNumber.setTextColor(mContext.getResources().getColor(R.color.recycle_selection));
                    holder.mQuarterNumberLayout.setBackgroundColor(Color.WHITE);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        if(mQuarterList != null){
            return mQuarterList.size();
        }
        return 0;
    }

    /**
     * The quarters are copied into the adapter's own list, so the caller's list is never cleared
     * and may be passed again after a change.
     */
    public void setDataList(List<QuarterModel> quarterList) {
        if(this.mQuarterList == null) {
            this.mQuarterList = new ArrayList<>(quarterList);
        } else {
            this.mQuarterList.clear();
            this.mQuarterList.addAll(quarterList);
        }
        notifyDataSetChanged();
    }

    // to assign the interface to the object of the current class.
    public void setOnItemClickListenerQuarter(IVBCQuarterFragment mOnItemClickListener){
        // Must be set before a selectable quarter is tapped, since onClick calls it directly.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mQuarterNumber = null;
        private RelativeLayout mQuarterNumberLayout = null;


        public ViewHolder(View itemView) {
            super(itemView);
            mQuarterNumber = itemView.findViewById(R.id.quarterVal);
            mQuarterNumberLayout = itemView.findViewById(R.id.quarterValLayOut);
            mQuarterNumberLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // A tap while the position is unknown (-1, from a refresh such as the previous tap's
            // until the next layout) is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // only selectable quarters can be chosen; otherwise an error is shown
            if(mQuarterList.get(getAdapterPosition())!=null && mQuarterList.get(getAdapterPosition()).isselectable) {
                globalPosition=getAdapterPosition();
                // A full refresh is used so the old cell loses its border and the new one gains it
                // in one pass.
                notifyDataSetChanged();
                // The quarter sent is the index plus one, which equals getQuarterNumber only when
                // quarter n sits at index n minus 1.
                mOnItemClickListener.setOnItemClickListener(v, globalPosition, globalPosition + 1);

            }else{
                // Null entries take this branch too.
                Utils.showSnackBarMessage(v, mContext.getResources().getString(R.string.error_valid_quarter));
            }

        }
    }
}
