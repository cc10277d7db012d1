package com.evtanor.vbc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.UserScopes;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCChangeOrgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's scopes by name. A tap on a row sends the row's view, its position and its scope
 * to the change-org listener.
 */
public class ChangeOrgListAdapter extends RecyclerView.Adapter<ChangeOrgListAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<UserScopes> mScopeList;
    private int globalPosition;
    IVBCChangeOrgFragment mOnItemClickListener;



    public ChangeOrgListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ChangeOrgListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.vbc_change_org_list_child_item, null, false);
        return new ChangeOrgListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChangeOrgListAdapter.ViewHolder holder, int position) {

        // The list stays null until setDataList is first called. Until then getItemCount reports
        // 0, so no rows are bound.
        if(mScopeList != null){
                holder.mScopeName.setText(mScopeList.get(position).scopeName);

        }
    }

    @Override
    public int getItemCount() {
        if(mScopeList != null){
            return mScopeList.size();
        }
        return 0;
    }

    /**
     * The items are copied into the adapter's own list, so the caller's list is never cleared and
     * may be passed again after a change.
     */
    public void setDataList(List<UserScopes> scopeList) {
        if(this.mScopeList == null) {
            this.mScopeList = new ArrayList<>(scopeList);
        } else {
            this.mScopeList.clear();
            this.mScopeList.addAll(scopeList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListenerChangeOrg(IVBCChangeOrgFragment mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mScopeName = null;
        private RelativeLayout mScopeItemView = null;

        public ViewHolder(View itemView) {
            super(itemView);
            mScopeName = itemView.findViewById(R.id.scopeName);
            mScopeItemView = itemView.findViewById(R.id.scopeChildLayout);
            mScopeItemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The position is read at click time rather than at bind time, so it reflects any
            // moves made since the row was bound. It is unknown (-1) from a refresh until the next
            // layout, and such a tap is ignored.
            globalPosition = getAdapterPosition();
            if(globalPosition != RecyclerView.NO_POSITION && v.getId() == R.id.scopeChildLayout) {
                mOnItemClickListener.setOnItemClickListenerChangeOrg(v, globalPosition,mScopeList.get(globalPosition));

            }

        }
    }
}
