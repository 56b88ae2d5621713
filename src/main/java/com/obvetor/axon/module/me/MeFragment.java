/*
 * Inflates a layout holding three rows and makes each one open its own screen:
 * MeCollectionActivity, MeMessageActivity or MeSetActivity. Each screen is started by an explicit
 * intent from the host activity. onCreateView inflates first and then calls initControl, which
 * finds the rows inside that view and attaches the listeners.
 */
package com.obvetor.axon.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvetor.axon.R;

public class MeFragment extends Fragment{

	/**
	 * Root of the inflated layout, kept so initControl can look the rows up in it.
	 */
	private View inflate;
	private RelativeLayout rlCollection,rlMessage,rlSet;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.me_fragment,null);
		
		initControl();
		
		return inflate;
	}
	
	private void initControl(){
		rlCollection = (RelativeLayout) inflate.findViewById(R.id.rlcollection);
		rlCollection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The intent names its target class, with getActivity() as the context.
				Intent intent = new Intent();
				intent.setClass(getActivity(), MeCollectionActivity.class);
				startActivity(intent);
			}
		});
		rlMessage = (RelativeLayout) inflate.findViewById(R.id.rlmessage);
		rlMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MeMessageActivity.class);
				startActivity(intent);
			}
		});
		rlSet = (RelativeLayout) inflate.findViewById(R.id.rlset);
		rlSet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MeSetActivity.class);
				startActivity(intent);
			}
		});
	}
}
