/*
 * Shows the signed-in user's organisation scopes in a dialog and hands the tapped scope back to a
 * listener. onCreateView reads the user info through DataPresenter and copies its scopes array
 * into a list for the adapter. It then registers this fragment as the adapter's click listener. A
 * tap reaches setOnItemClickListenerChangeOrg, which passes the scope to OnChangeOrgSetListener
 * and then dismisses. The listener comes from newInstance or initialize, or from the host in
 * onAttach after a recreation.
 */
package com.evtanor.vbc.widget.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.UserScopes;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.widget.ChangeOrgListAdapter;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCChangeOrgFragment;

import java.util.ArrayList;

public class VBCChangeOrgDialogFragment extends DialogFragment implements IVBCChangeOrgFragment {
	
	private ChangeOrgListAdapter mChangeOrgListAdapter;
	/**
	 * Stored by newInstance and again by onAttach; the layout manager and adapter are built with
	 * it.
	 */
	private Context mContext ;

	private RecyclerView mChangeOrgRecyclerView;
	
	private OnChangeOrgSetListener mCallBack;
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Window features are accepted only before content is added, so the title bar is removed
        // before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        final View view = inflater.inflate(R.layout.change_org_page, container, false);
        mChangeOrgRecyclerView = view.findViewById(R.id.changeOrgList);
        
        mChangeOrgRecyclerView.setLayoutManager(new LinearLayoutManager(mContext)); 
        mChangeOrgRecyclerView.setItemAnimator(new DefaultItemAnimator()); 
        mChangeOrgListAdapter = new ChangeOrgListAdapter(mContext);
        
        // The adapter is attached only when the user info and its scopes exist; otherwise the list
        // has no adapter and shows nothing.
        if (DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()) != null
        		&& DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).scopes != null) {
        	 ArrayList<UserScopes> scopes = arrayToArrayListScopeData(DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).scopes);  
           mChangeOrgListAdapter.setDataList(scopes); 
           mChangeOrgRecyclerView.setAdapter(mChangeOrgListAdapter);
        }
        // Registered even when no data was attached, so any later tap still routes to
        // setOnItemClickListenerChangeOrg.
        mChangeOrgListAdapter.setOnItemClickListenerChangeOrg(this);
        
        return view;
    }
    
     
    /**
     * Factory that sets the context and listener directly on the instance rather than through
     * arguments.
     */
    public static VBCChangeOrgDialogFragment newInstance(OnChangeOrgSetListener callBack, Context context) {    	
    	VBCChangeOrgDialogFragment mSelf = new VBCChangeOrgDialogFragment();    	
    	mSelf.mContext = context;
    	mSelf.initialize(callBack);
        return mSelf;
    }
    
    
    public void initialize(OnChangeOrgSetListener callback) {

        mCallBack = callback;
    }

    /**
     * A dialog the system recreates (after a rotation, say) is not made by newInstance, so it takes
     * its context, and the listener its host screen implements, again here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A listener already set by newInstance or initialize takes priority over the host.
        if (mCallBack == null && context instanceof OnChangeOrgSetListener) {
            mCallBack = (OnChangeOrgSetListener) context;
        }
    }
   
    /**
     * A callback interface that the owner of this dialog must implement
     * to be notified of the selected organisation scope.
     */
    public interface OnChangeOrgSetListener {

        /**
         * Callback for when a scope has been selected.
         */
        void onChangeOrgSet(VBCChangeOrgDialogFragment dialog, UserScopes aScope);
    }
  
	/**
	 * Adapter callback for a tapped scope. The choice is reported before the dialog closes, so one
	 * tap both selects and ends the dialog.
	 */
	@Override
	public void setOnItemClickListenerChangeOrg(View view, int position, UserScopes aScope) {
		
		mCallBack.onChangeOrgSet(
				 VBCChangeOrgDialogFragment.this,aScope
				  );
		
		 dismiss();
		
	}
	
	 /**
	  * Copies the scopes in order into a new list; a null or empty array gives an empty list.
	  */
	 public ArrayList<UserScopes> arrayToArrayListScopeData(UserScopes[] scopes) {
	    	ArrayList<UserScopes> scopeDataList = new ArrayList<UserScopes>();
	    	
	    	if (scopes != null && scopes.length > 0) {
	          for (UserScopes aScope : scopes) {
	        	  scopeDataList.add(aScope);
	          }
	        }
	        return scopeDataList;
	    }	
}
