/*
 * Dialog that lists strings under a translated title and reports each tap to a Handler. The
 * constructor inflates list_compile, binds the title and the list in InitUI, and then fills the
 * list through a ListViewAdapter in InitData. A tap sends the row position as the message's what.
 */
package com.obvetor.axon.framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;

import java.util.ArrayList;

public class ItemListViewDialog extends Dialog implements AdapterView.OnItemClickListener {
	
	private ListView seekCaseList;
	private final ArrayList<String> item;
	
	private Handler handler = null;
	private final Context context;
	private TextView titleView;
	private final String title_name;
	
	public ItemListViewDialog(Context context, int themeResId, 
			ArrayList<String> item, String title, Handler uihandler) {
		super(context, themeResId);
		// The content view is set before InitUI so that findViewById can find dialog_title and
		// seek_case_list.
		this.setContentView(LayoutInflater.from(context).inflate(R.layout.list_compile, null));
		
		this.context = context;
		this.item = item;
		this.handler = uihandler;
		this.title_name = title;
		
		InitUI();
		// Runs after InitUI because InitData needs seekCaseList to be bound.
		InitData();
	}

	private void InitData() {
		ListViewAdapter adapter = new ListViewAdapter(context, item);
		seekCaseList.setAdapter(adapter);
	}

	private void InitUI() {
		titleView = (TextView) findViewById(R.id.dialog_title);
		// title is passed through LanguageHelper before it is displayed, rather than shown as
		// given.
		titleView.setText(LanguageHelper.ShowLanguageText(context, title_name));
		
		seekCaseList = (ListView) findViewById(R.id.seek_case_list);
		seekCaseList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Sends the tapped row's position as what, so the first row sends 0. The dialog stays
		// open, and handler must not be null.
		handler.sendEmptyMessage(position);
	}
}
