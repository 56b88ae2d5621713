/*
 * Shows a titled category list with a back button that finishes the activity. onCreate builds the
 * UI before the data because InitData hands the list view found in InitUI to a CategoryAdapter.
 */
package com.obvetor.axon.module.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.module.exhibit.CategoryAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class ProductCategoryActivity extends BaseActivity {

	private ListView list;
	private List<CategoryBean> categoryBeans;
	private LinkedList<Integer> listIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity);
		InitUI();
		InitData();
	}

	private void InitData() {
		categoryBeans = new ArrayList<CategoryBean>();
		// Both lists start empty and go to the adapter; the activity keeps the references but does
		// not fill them itself.
		listIndex = new LinkedList<Integer>();
		CategoryAdapter adapter = new CategoryAdapter(this, categoryBeans, listIndex, list);
		list.setAdapter(adapter);
	}

	private void InitUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.collector));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.category_list);
	}


}
