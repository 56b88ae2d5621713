package com.obvetor.axon.module.product;

import android.content.Context;

import com.obvetor.axon.common.bean.ProductBean;

import java.util.List;

/**
 * The suggestion list of ProductSeekListActivity: the same rows as ProductSeekAdapter.
 */
public class ProductSeekListItemAdapter extends ProductSeekAdapter {

	public ProductSeekListItemAdapter(Context context, List<ProductBean> items) {
		super(context, items);
	}
}
