/*
 * Runs a product search screen for the current event edition. On create, two delayed messages go
 * to a handler on a work looper: one reads saved search history and one loads every product. The
 * results come back through the main-thread handler, which fills the history list and the full
 * product list. Typing filters the full list into the adapter's result list by a case-insensitive
 * substring match on language-resolved names, and empty text brings the history back. Submitting a
 * query or tapping a history entry saves it and opens the result list screen; tapping a match
 * opens that product's detail screen.
 */
package com.obvetor.axon.module.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.bean.ProductHistoryBean;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.ProductHistoryDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.me.MyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 产品搜索
 */
public class ProductSeekActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Delivers loaded data to the main thread, where the lists and views are changed.
	 */
	private UIHandler mUIHanler;
	/**
	 * Runs the database reads on the looper from getWorkLooper(), off the main thread.
	 */
	private BackgroundHandler mBackgroundHandler;

	/**
	 * Stays null in this code and is passed as-is to the history delete in the clear dialog.
	 */
	private String selection = null;
	private String[] selectionArgs = null;

	private TextView tvMessage, tvLeft, tvRight;


	private ListView seekList, historyList;
	private ImageView clear;
	private Button searchBut,clearBtn;
	private EditText search_edit;
	private InputMethodManager imm;
	/**
	 * item is the backing list of the seek adapter, so it is cleared and refilled in place;
	 * replacing the object would leave the adapter showing a stale list.
	 */
	private List<ProductBean> list, item;// 全部列表，搜素列表
	/**
	 * Shared with Historyadapter, so it too must only be changed in place before
	 * notifyDataSetChanged.
	 */
	private ArrayList<ProductHistoryBean> historylist;// 历史列表
	private ProductSeekAdapter adapter;
	private HistoryProductListItemAdapter Historyadapter;
	private LinearLayout historyLayout;
	private RelativeLayout load;

	private MyDialog dialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_seek_activity);

		InitUI();
		InitData();
		search_edit.setSelected(true);
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {

		// Lists are created before the handlers start so the UI handler always has targets to
		// fill.
		list = new ArrayList<ProductBean>();
		item = new ArrayList<ProductBean>();
		historylist = new ArrayList<ProductHistoryBean>();
		Historyadapter = new HistoryProductListItemAdapter(ProductSeekActivity.this, historylist);
		adapter = new ProductSeekAdapter(ProductSeekActivity.this, item);
		seekList.setAdapter(adapter);
		historyList.setAdapter(Historyadapter);
		set_eSearch_TextChanged();

		// Built here on the main thread, so its default looper is the main one.
		mUIHanler = new UIHandler();
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		// Both messages have the same delay, and the history message is queued first, so history
		// loads before products. Until LOAD_UI arrives, list is empty and every search finds
		// nothing.
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.HISTORY_COMPANY_PROFILE,100);
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE,100);

	}

	/**
	 * 初始化UI
	 */
	private void InitUI() {
		Init(this);
		setTitleText(getResources().getString(R.string.product_text));
		setLeftVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductSeekActivity.this.finish();

			}
		});
		SetButtonStyle(ConstantValue.ProductTag);

		load = (RelativeLayout) findViewById(R.id.load);
		search_edit = (EditText) findViewById(R.id.search_edit_text);
		seekList = (ListView) findViewById(R.id.seek_list);
		historyList = (ListView) findViewById(R.id.history_list);
		clearBtn = (Button) findViewById(R.id.clear_btn);
		clear = (ImageView) findViewById(R.id.clearimage);
		int residx = ResHelper.resid(this, "seek_x");
		clear.setImageResource(residx);
		searchBut = (Button) findViewById(R.id.search_but);
		historyLayout = (LinearLayout) findViewById(R.id.history_layout);

		RelativeLayout sousuo_layout = (RelativeLayout) findViewById(R.id.sousuo_layout);
		int resid = ResHelper.resid(ProductSeekActivity.this, "button");
		searchBut.setBackgroundResource(resid);
		sousuo_layout.setBackgroundResource(resid);
		search_edit.setHint(getResources().getString(R.string.input_product_information));
		search_edit.requestFocus();

		imm =(InputMethodManager)search_edit.getContext().getSystemService(ProductSeekActivity.this.INPUT_METHOD_SERVICE);

		seekList.setOnItemClickListener(ProductSeekActivity.this);


		// The clear icon stays hidden until the text watcher sees input.
		clear.setVisibility(View.GONE);

		int resourcebutton = ResHelper.resid(this, "button");
		clearBtn.setBackgroundResource(resourcebutton);
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.sousuo_layout);
		// 清空按钮点击事件

		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_edit.setText("");
			}

		});

		// 搜索

		searchBut.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {

				String temp = search_edit.getText().toString();
				temp = temp.trim();
				// The query is trimmed first, so input made only of spaces falls to the toast
				// branch.
				if (!(temp == null) && !(temp.equals(""))) {

					if (item.size() > 0) {
						item.clear();

					}

					search_edit.clearFocus();
					View view = getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					// Example: query "pen" matches a product shown as "Pencil Case", because both
					// sides are uppercased before contains().
					for (int i = 0; i < list.size(); i++) {
						String name = list.get(i).getName();
						String showLanguageText = LanguageHelper.ShowLanguageText(ProductSeekActivity.this, name);
						if (showLanguageText.toUpperCase().contains(temp.toUpperCase()) && temp.length() > 0) {
							item.add(list.get(i));
						}

					}
					// 处理历史
					ProductHistoryDao cpd = new ProductHistoryDao();
					List<ProductHistoryBean> objs = new ArrayList<ProductHistoryBean>();
					ProductHistoryBean historyBean = new ProductHistoryBean();
					historyBean.setHistory(temp);
					historyBean.setEventEditionId(ResHelper.SharedEVENTEDITIONIN());
					objs.add(historyBean);
					// The query is saved before leaving; here it is appended to the end of the
					// in-memory history with no duplicate removal.
					cpd.upsert(ProductSeekActivity.this, objs);

					historylist.add(historyBean);

					Historyadapter.notifyDataSetChanged();
					// 跳转

					Intent intent = new Intent(ProductSeekActivity.this, ProductSeekListActivity.class);
					// item is an ArrayList, so the cast passes the current matches as a
					// Serializable extra.
					intent.putExtra("Searchlist", (Serializable) item);
					intent.putExtra("SeekName", temp);
					startActivity(intent);
					// This screen closes after starting the results screen, so the behavior record
					// below still runs during the same click.
					finish();

					BehaviorMessageDao behaviorMessageDao = new BehaviorMessageDao();
					// Records the submitted query text as a behavior entry under code 1004.
					behaviorMessageDao.AddBehaviorMessage(ProductSeekActivity.this, 1004,temp);
				}else{
					showToast("请输入搜索信息");

				}



			}
		});

		// 点击清空历史队列

		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1 = new MyDialog(ProductSeekActivity.this,R.style.MyDialogStyleBottom);
				Window window = dialog1.getWindow();
				// 设置布局
				View view = LayoutInflater.from(ProductSeekActivity.this)
						.inflate(R.layout.dialog_layout, null, false);
				initDialogUI(view, getResources().getString(R.string.ClearSearchrecord), getResources().getString(R.string.cancel),
						getResources().getString(R.string.ok));
				window.setContentView(view);

				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric); // 获取屏幕宽、高用
				WindowManager.LayoutParams params = window
						.getAttributes();
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide.
				params.width = (int) (metric.widthPixels * 0.8); // 宽度设置为屏幕的0.8
				window.setAttributes(params);
				// Outside taps are ignored, so the dialog closes only through its two buttons.
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();

			}

		});

		historyList.setOnItemClickListener(new HistoryOnItemClichListener());

	}

	/**
	 * Binds the confirm dialog: the left text only dismisses, and the right text deletes stored
	 * history, hides the history panel, empties the shared list and then dismisses.
	 */
	private void initDialogUI(View view, String strMeaasge, String strLeft, String strRight) {
		tvMessage = (TextView) view.findViewById(R.id.tvmessage);
		tvMessage.setText(strMeaasge);
		tvLeft = (TextView) view.findViewById(R.id.tvleft);
		tvLeft.setText(strLeft);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		tvRight = (TextView) view.findViewById(R.id.tvright);
		tvRight.setText(strRight);

		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SQLiteHelper instance = SQLiteHelper.getInstanceUpsert(ProductSeekActivity.this);
				// Deletes stored ProductHistoryBean rows using the null selection fields.
				instance.delete(ProductHistoryBean.class, selection, selectionArgs);
				historyLayout.setVisibility(View.GONE);

				// Cleared in place so Historyadapter sees the empty list on the next notify.
				historylist.clear();
				Historyadapter.notifyDataSetChanged();
				dialog1.dismiss();

			}
		});


		//获取主题色
		TypedArray attrs = obtainStyledAttributes(new int[]{R.attr.color_2, R.attr.color_2});
		attrs.getColor(1, Color.BLACK);

		View viewlins = view.findViewById(R.id.view_lins);
		// Both buttons and the divider take the theme color read at index 1, falling back to
		// black.
		tvLeft.setTextColor(attrs.getColor(1,Color.BLACK));
		tvRight.setTextColor(attrs.getColor(1,Color.BLACK));
		viewlins.setBackgroundColor(attrs.getColor(1,Color.BLACK));

	}

	/**
	 * 加载数据
	 * 
	 * @return
	 */
	public List<ProductBean> RequestCompanyProfile() {
		// Runs on the background handler's thread; the result is posted to the UI handler, not
		// returned to a view directly.
		ProductDao productDao = new ProductDao();

		List<ProductBean> list_cpb = productDao.ProductByfindCompanyAll(ProductSeekActivity.this, ResHelper.SharedEVENTEDITIONIN());
		return list_cpb;
	}

	/*
	 * 搜索框搜索
	 */

	private void set_eSearch_TextChanged() {

		// Re-filters on every edit using the raw text; unlike the search button, it does not trim.
		search_edit.addTextChangedListener(new TextWatcher() {
			private String temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Earlier matches are dropped so each edit starts from an empty result list.
				if (item.size() > 0) {

					item.clear();

				}
				clear.setVisibility(View.VISIBLE);
				seekList.setVisibility(View.VISIBLE);
				historyLayout.setVisibility(View.GONE);
				temp = search_edit.getText().toString();
				for (int i = 0; i < list.size(); i++) {
					String name = list.get(i).getName();
					String showLanguageText = LanguageHelper.ShowLanguageText(ProductSeekActivity.this, name);
					// The length check makes empty text match nothing, so the result list goes
					// empty when the box is cleared.
					if (showLanguageText.toUpperCase().contains(temp.toUpperCase()) && temp.length() > 0) {
						item.add(list.get(i));
					}
				}

				adapter.notifyDataSetChanged();
				// Empty text brings the history panel back, but only if history exists, and hides
				// the clear icon again.
				if (temp.length() == 0) {
					if (!(historylist == null) && historylist.size() > 0) {
						historyLayout.setVisibility(View.VISIBLE);

					}
					clear.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 点击列表事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes item, which is the list the seek adapter shows.
		ProductBean companyProfileBean = item.get(position);

		// 处理历史

		ProductHistoryDao cpd = new ProductHistoryDao();
		List<ProductHistoryBean> objs = new ArrayList<ProductHistoryBean>();
		ProductHistoryBean historyBean = new ProductHistoryBean();
		historyBean.setHistory(LanguageHelper.ShowLanguageText(ProductSeekActivity.this, companyProfileBean.getName()));
		historyBean.setEventEditionId(ResHelper.SharedEVENTEDITIONIN());
		objs.add(historyBean);
		cpd.upsert(this, objs);

		// The new entry goes to the front; removeHist keeps the first copy of each text, so an
		// older duplicate is dropped. Example: [A(new), B, A] becomes [A, B].
		historylist.add(0, historyBean);                //移除重复
		// removeHist returns the same instance, so Historyadapter still points at this list.
		historylist = removeHist(historylist);
		Historyadapter.notifyDataSetChanged();
		// 传值
		Intent intent = new Intent(ProductSeekActivity.this, ProductInformationActivity.class);
		String productId=companyProfileBean.getProductId();
		intent.putExtra("ProductId",productId);
		startActivity(intent);


	}

	// 工作线程
	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {

		// 加载产品列表
		static final public int COMPANY_PROFILE = 1;

		// 加载用户历史
		static final public int HISTORY_COMPANY_PROFILE = 2;

		/**
		 * Messages are handled on the given work looper, so both database queries stay off the
		 * main thread.
		 */
		public BackgroundHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMPANY_PROFILE:
				List<ProductBean> requestCompanyProfile = RequestCompanyProfile();
				// LOAD_UI fills the product list on the main thread, where the search reads it, and
				// then hides the loading overlay.
				mUIHanler.obtainMessage(UIHandler.LOAD_UI, requestCompanyProfile).sendToTarget();
				break;

			case HISTORY_COMPANY_PROFILE:
				ProductHistoryDao historyDao = new ProductHistoryDao();
				List<ProductHistoryBean> requesthistory = historyDao.Historyquerry(ProductSeekActivity.this, ResHelper.SharedEVENTEDITIONIN());
				// Flips the order of the query's result before it is handed to the main thread.
				Collections.reverse(requesthistory);
				// With no saved history no message is sent, so the history panel keeps its layout
				// default.
				if (requesthistory.size() > 0) {
					mUIHanler.obtainMessage(UIHandler.COLLECT_COMPANY_PROFILE_UI, requesthistory).sendToTarget();
				}
				break;

			}
		}
	}

	/**
	 * 历史纪录点击事件
	 */
	private class HistoryOnItemClichListener implements AdapterView.OnItemClickListener {

		@SuppressWarnings("static-access")
		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {

			// position indexes historylist, the history adapter's backing list.
			String history = historylist.get(position).getHistory();
			if (item.size() > 0) {
				item.clear();

			}

			search_edit.clearFocus();
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).getName();
				String showLanguageText = LanguageHelper.ShowLanguageText(ProductSeekActivity.this, name);

				// Matches products against the stored history text using the same uppercase
				// contains rule as the search button.
				if (showLanguageText.toUpperCase().contains(history.toUpperCase()) && history.length() > 0) {
					item.add(list.get(i));
				}

			}
			Historyadapter.notifyDataSetChanged();

			Intent intent = new Intent(ProductSeekActivity.this, ProductSeekListActivity.class);
			intent.putExtra("Searchlist", (Serializable) item);
			intent.putExtra("SeekName", history);
			startActivity(intent);
			// Closes this screen so going back from the results skips the search page.
			ProductSeekActivity.this.finish();

		}

	}

	// UI线程
	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		static final public int COLLECT_COMPANY_PROFILE_UI = 1;
		static final public int LOAD_UI = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_COMPANY_PROFILE_UI:
				// The saved history replaces the adapter's list here, on the main thread, in the same turn as the notice.
				if (!(historylist == null) && historylist.size() > 0) {
					// Cleared in place rather than replaced, to keep the adapter's reference.
					historylist.clear();

				}
				historylist.addAll((List<ProductHistoryBean>) msg.obj);
				historyLayout.setVisibility(View.VISIBLE);
				// Showing history hides the result list, since only one of the two panels is meant
				// to be visible at a time.
				seekList.setVisibility(View.GONE);
				Historyadapter.notifyDataSetChanged();
				break;

			case LOAD_UI:
				// Appends rather than replaces, so a second LOAD_UI message would add each product
				// twice.
				list.addAll((List<ProductBean>) msg.obj);
				load.setVisibility(View.GONE);
				break;

			}

		}
	}

	// 处理历史：移除重复记录

	public static ArrayList<ProductHistoryBean> removeHist(ArrayList<ProductHistoryBean> list) {
		// Each outer index i keeps its element, and the inner loop deletes later duplicates
		// scanning from the end, so a removal never shifts an index still to be checked. Example:
		// [A, B, A, B] gives [A, B].
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getHistory().equals(list.get(i).getHistory())) {
					list.remove(j);
				}
			}
		}
		return list;
	}

}
