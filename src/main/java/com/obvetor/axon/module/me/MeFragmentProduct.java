/*
 * Lists the products marked as collected for the current event edition. A tap opens
 * ProductInformationActivity for a result, and a long press offers to remove the product from the
 * collection. onResume runs InitData, which creates a new list and adapter, sets the item click
 * listener and posts a delayed message to BackgroundHandler. Its ProductDao query runs on the work
 * looper, and the rows reach UIHandler, which fills the list on the main thread. A long press
 * keeps the position in index and shows a one-choice dialog whose CollectHandler marks the product
 * as not collected, saves it and removes it from the list.
 */
package com.obvetor.axon.module.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.application.RequestCode;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.util.helper.android.view.WindowManagerHelper;
import com.obvetor.axon.framework.AbsFragment;
import com.obvetor.axon.framework.ItemListViewDialog;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.product.ProductInformationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的产品
 */
public class MeFragmentProduct extends AbsFragment implements AdapterView.OnItemLongClickListener {

	private View viewProduct;
	private ListView listProduct;
	private MeProductListViewAdapter meProductListViewAdapter;
	/**
	 * The list behind the adapter. Each InitData replaces it, and the click listener,
	 * CollectHandler and UIHandler read it through this field.
	 */
	private List<ProductBean> listData;
	private ItemListViewDialog itemdialog;
	private CollectHandler collectHandler;
	/**
	 * Set by each long press and read by CollectHandler to select the product.
	 */
	private int index;
	private BackgroundHandler mBackgroundHandler;
	private UIHandler mUIHanler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewProduct = inflater.inflate(R.layout.me_fragment_product,container,false);
		
		initUI();
		
		return viewProduct;
	}
	
	private void initUI(){
		listProduct = (ListView) viewProduct.findViewById(R.id.listproduct);
		listProduct.setOnItemLongClickListener(this);
	}
	
	/**
	 * Runs on every resume, so the list is queried again after the detail screen closes.
	 */
	private void InitData(){
		collectHandler = new CollectHandler();
		listData = new ArrayList<ProductBean>();
		meProductListViewAdapter = new MeProductListViewAdapter(listData,getActivity());
		listProduct.setAdapter(meProductListViewAdapter);
		listProduct.setOnItemClickListener(new AdapterView.OnItemClickListener (){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// The position indexes listData directly, which holds only while the list has no
				// header views.
				ProductBean productByCompanyBean=listData.get(position);
				Intent intent = new Intent(getActivity(),ProductInformationActivity.class);
				String productId=productByCompanyBean.getProductId();
				intent.putExtra("ProductId", productId);
				intent.putExtra("isfinsh", true);
				// COLLECT_PRODUCT comes back to onActivityResult, which only defers to super. The
				// list is refreshed by the onResume reload instead.
				startActivityForResult(intent,RequestCode.COLLECT_PRODUCT);
				
			}
			
		});		
		// The query is delayed 100 ms and runs on the work looper, and the main-thread UIHandler
		// created next receives its rows.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COLLECT_PRODUCT,100);
	}
	
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {

		public static final int COLLECT_PRODUCT = 1;
		
		public BackgroundHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case COLLECT_PRODUCT:
				
				// The edition id is fetched when the message runs, not when InitData posts it.
				String sharedEVENTEDITIONIN = ResHelper.SharedEVENTEDITIONIN();
				List<ProductBean> requestProduct = RequestProduct(sharedEVENTEDITIONIN);
				// The rows go to UIHandler, which adds them to the list the adapter wraps and
				// calls notifyDataSetChanged.
				mUIHanler.obtainMessage(UIHandler.COLLECT_PRODUCT_UI, requestProduct).sendToTarget();
				break;
			}
		}
	}
	
	public List<ProductBean> RequestProduct(String EventEditionId){
		ProductDao ProductDao = new ProductDao();
		// The placeholders bind in order: "1" to IsCollect and the edition id to EventEditionId.
		String selection = "IsCollect = ? and EventEditionId = ? ";
		String arg[] = new String[]{"1",EventEditionId};
		String orderBy = "";
		List<ProductBean> list_cpb = ProductDao.querry(getActivity(), selection,arg,orderBy);
		
		return list_cpb;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		index = position;
		ArrayList<String> item = new ArrayList<String>();
		item.add("取消收藏");
		// The dialog shows the product name and gets collectHandler, whose case 0 also dismisses
		// it.
		itemdialog = new ItemListViewDialog(getActivity(), R.style.testDialog, item,listData.get(index).getName(),collectHandler);
		
		WindowManager.LayoutParams lp = itemdialog.getWindow().getAttributes();
		// 90% of the display width, truncated by the int cast: a 1080 px display gives 972.
		lp.width = (int) (WindowManagerHelper.getDisplayWidth(getActivity()) * 0.9);
		itemdialog.getWindow().setAttributes(lp);
		itemdialog.setCanceledOnTouchOutside(true);
		itemdialog.show();
		// Returning true consumes the long press, so the tap listener does not open the product as
		// well.
		return true;
	}
	
	@Override
	public void onResume() {
		InitData();
		super.onResume();
	}
	
	@SuppressLint("HandlerLeak")
	public class CollectHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only message value 0 is handled; any other value falls through and does nothing.
			case 0:

				itemdialog.dismiss();

				ProductDao sd = new ProductDao();
				List<ProductBean> objs = new ArrayList<ProductBean>();
				// Fetched by the saved index. The same object is then saved and removed, and
				// remove drops the first element equal to it.
				ProductBean productBean = listData.get(index);
				productBean.setIsCollect(ConstantValue.CANCEL_COLLECT);// 0为不收藏
				objs.add(productBean);
				sd.upsert(getActivity(), objs);
				listData.remove(productBean);
				meProductListViewAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		public static final int COLLECT_PRODUCT_UI = 1;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_PRODUCT_UI:
				// The rows join the adapter's list here, on the main thread, in the same turn as
				// the notice.
				listData.addAll((List<ProductBean>) msg.obj);
				meProductListViewAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data); 
	}
	
}
