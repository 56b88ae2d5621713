/*
 * Shows the products of the current event edition in a scrolling list and lets the user search
 * them by name, pick from live suggestions, or rerun a saved search. At start the result list is
 * filled in one of three ways: from a filter passed in the intent, from products of the passed
 * category ids, or from a list passed in ready. Loads run on a handler bound to a worker looper,
 * and their results come back through a second handler on the main thread, which changes the
 * shared lists and notifies the adapters. Four lists carry the state: list is the pool of all
 * products searched, items holds current matches as suggestions, itemsseek backs the result list,
 * and historylist backs the saved searches. Most handlers end by toggling the same set of views
 * between the history, suggestion and result states.
 */
package com.obvetor.axon.module.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import com.obvetor.axon.application.RequestCode;
import com.obvetor.axon.common.bean.FiltrateBean;
import com.obvetor.axon.common.bean.ProductBean;
import com.obvetor.axon.common.bean.ProductHistoryBean;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.common.db.dao.ProductDao;
import com.obvetor.axon.common.db.dao.ProductHistoryDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.mflistview.BottomFloatListView;
import com.obvetor.axon.framework.AbsSeekBaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.exhibit.FiltrateActivity;
import com.obvetor.axon.module.me.MyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses helpers from AbsSeekBaseActivity throughout: Init, the title and seek-bar toggles,
 * getWorkLooper, the progress dialog and showToast.
 */
public class ProductSeekListActivity extends AbsSeekBaseActivity {
	private ProductListAdapter   adapter;
	private HistoryProductListItemAdapter   Historyadapter;
	private ProductSeekListItemAdapter Seekadapter;
	private BottomFloatListView listView;
	private ImageView Totop;
	/**
	 * Text from the "SeekName" extra, placed in the search box through LanguageHelper only when no
	 * filter was passed.
	 */
	private String SeekName;
	private Button clearBtn;
	private Button axonRight;
	private Button axonSeekRight;
	/**
	 * Read only when neither a filter nor a ready list arrived; the PRODUCT case on the worker
	 * walks it.
	 */
	private ArrayList<String> CategoryId;
	private LinearLayout historyLayout;
	private ListView historyList;
	private ListView seekList;
	private RelativeLayout contentLayout;
	/**
	 * True once the text watcher has entered suggestion mode; onKeyDown consumes back while it is
	 * set, and a search that shows results clears it.
	 */
	private boolean isShowDia;
	private FiltrateBean filtrateBean;
	private EditText seekMessage;
	private String selection = null;
	private String[] selectionArgs = null;
	private TextView record;
	/**
	 * When false, the next afterTextChanged does nothing but set it back to true, so one
	 * programmatic setText skips suggestion mode.
	 */
	private boolean isSearch = true;
	/**
	 * Reassigned from removeHist, which returns the same object it was given, so Historyadapter
	 * still holds this list.
	 */
	private ArrayList<ProductHistoryBean> historylist;
	private MyDialog dialog1;
	private RelativeLayout hint;
	private ImageView clear;
	private List<ProductBean> items;
	/**
	 * Backs the result adapter; it is filled in place and must not be replaced once the adapter is
	 * built.
	 */
	private List<ProductBean> itemsseek;
	/**
	 * All products of the event edition, filled by COMPANY_PROFILE; until that arrives every
	 * search finds nothing.
	 */
	private List<ProductBean> list;
	private TextView tvLeft,tvRight,tvMessage;
	int listViewScrollState;
	 private BackgroundHandler mBackgroundHandler;
	    private UIHandler mUIHanler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_seek_list);
		
		InitUI();
		InitData();
	}
	
	/**
	 * Picks how the result list is seeded: a filter runs on the worker, a missing ready list
	 * triggers a load by category, and an empty ready list shows the empty view at once.
	 */
	private void InitData() {
		filtrateBean=(FiltrateBean) getIntent().getSerializableExtra("Filtrate");
		SeekName = getIntent().getStringExtra("SeekName");
		items=new ArrayList<ProductBean>();
		historylist=new ArrayList<ProductHistoryBean>();
		list=new ArrayList<ProductBean>();
		Historyadapter=new HistoryProductListItemAdapter(this, historylist);
		historyList.setAdapter(Historyadapter);
		// Built before any message is sent; the FILTRATE or PRODUCT message below targets this
		// instance.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mUIHanler = new UIHandler();
		if(filtrateBean!=null){
			// Dismissed by CATEGORY_UI or No_DATA, whichever the filter load posts back.
			showProgressDialog("正在加载...");
			itemsseek = new ArrayList<ProductBean>();
			Message message = new Message();
			message.what = BackgroundHandler.FILTRATE;
			message.obj=filtrateBean;
			mBackgroundHandler.sendMessage(message);
		}else{
			// The ready list arrives as a Serializable extra and is cast without a check; null
			// means it was not supplied.
			itemsseek=(List<ProductBean>) getIntent().getSerializableExtra("Searchlist");
			if(itemsseek==null){
        	itemsseek=new ArrayList<ProductBean>();
        	CategoryId=getIntent().getStringArrayListExtra("CategoryId");
        	// The 100 ms delay runs the category load after InitData has finished building the
        	// adapter over itemsseek.
        	mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.PRODUCT, 100);
        	}else if(itemsseek.size()==0){
        		contentLayout.setVisibility(View.VISIBLE);
        		Totop.setVisibility(View.GONE);
        		record.setVisibility(View.GONE);
        	}
			// The text watcher is attached only later, so this setText does not open the
			// suggestion list.
			seekMessage.setText(LanguageHelper.ShowLanguageText(this, SeekName));
		}
		// Wraps the same itemsseek object that CATEGORY_UI later appends to.
		adapter=new ProductListAdapter(this, itemsseek);
		listView.setAdapter(adapter);
		Seekadapter=new ProductSeekListItemAdapter(this, items);
		seekList.setAdapter(Seekadapter);
		//监听
		set_eSearch_TextChanged();
		// Messages already queued on the earlier handler keep it as their target; the two loads
		// below go to this new one.
		mBackgroundHandler = new BackgroundHandler(getWorkLooper());
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.HISTORY_COMPANY_PROFILE, 100);
		mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE, 100);
		// The clear icon, hidden in InitUI, shows when the box starts with text, as it does after
		// SeekName was set.
		String trim = seekMessage.getText().toString().trim();
		if(trim!=null&&!trim.equals("")){
			clear.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("HandlerLeak")
	class BackgroundHandler extends Handler {
		/**
		 * Message codes for this handler only; UIHandler reuses the same numbers for its own
		 * meanings.
		 */
		public static final int PRODUCT= 1;
        public static final int  FILTRATE= 2;
        public static final int  COMPANY_PROFILE= 3;
        public static final int HISTORY_COMPANY_PROFILE = 4;
 
        private ProductDao productDao;
 
        public BackgroundHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Queries each category id in turn and concatenates the rows, so a product in two
                // categories arrives twice; for example [p1,p2] and [p2,p3] become [p1,p2,p2,p3],
                // and removeDuplicate leaves [p1,p2,p3].
                case PRODUCT:
                	productDao=new ProductDao();
                	ArrayList<ProductBean> productBeans=new ArrayList<ProductBean>();
                	List<ProductBean> findProductByCategoryIds=null;
                	for (int i = 0; i < ProductSeekListActivity.this.CategoryId.size(); i++) {
                		 findProductByCategoryIds = productDao.searchProductByfindCompany(ProductSeekListActivity.this, ProductSeekListActivity.this.CategoryId.get(i),ResHelper.SharedEVENTEDITIONIN());
						productBeans.addAll(findProductByCategoryIds);
					}
                	// itemsseek is the list the result adapter holds, so CATEGORY_UI fills it in place,
                	// on the main thread, and does not replace it.
                	ArrayList<ProductBean> rows = removeDuplicate(productBeans);
                	// An empty result goes to No_DATA, which shows the empty view instead of the
                	// list.
                	if(rows.size()>0){
                		mUIHanler.obtainMessage(UIHandler.CATEGORY_UI, rows).sendToTarget();
                	}else{
                		mUIHanler.sendEmptyMessage(UIHandler.No_DATA);
                	}
                    break;
                case FILTRATE:
                	FiltrateBean bean=(FiltrateBean) msg.obj;
                	productDao=new ProductDao();
                	// The flags come as ints: any positive value turns a flag on, while zero or a
                	// negative value leaves it off.
                	int isVip=bean.getIsVip();
                	int isNew=bean.getIsNew();
                	boolean Vip=false;
                	boolean news=false;
                	if(isVip>0){
                		Vip=true;
                	}
                	if(isNew>0){
                		news=true;
                	}
                	// Rows are not deduplicated here, unlike the category path.
                	List<ProductBean> filtrateProductByfindCompany = productDao.searchProduct(ProductSeekListActivity.this, bean.getVenueId(), bean.getCategorymaps(), Vip, news,ResHelper.SharedEVENTEDITIONIN());
                	if(filtrateProductByfindCompany.size()>0){
                		mUIHanler.obtainMessage(UIHandler.CATEGORY_UI, filtrateProductByfindCompany).sendToTarget();
                	}else{
                		mUIHanler.sendEmptyMessage(UIHandler.No_DATA);
                	}
                    break;
                // Fills the search pool; an empty or null result leaves list as it was.
                case COMPANY_PROFILE:
                	final List<ProductBean> requestCompanyProfile = ProductSeekListActivity.this.RequestCompanyProfile();
                	if(requestCompanyProfile!=null&&requestCompanyProfile.size()>0){
                		// Added on the main thread, where the search box reads list.
                		mUIHanler.post(new Runnable() {
                			@Override
                			public void run() {
                				ProductSeekListActivity.this.list.addAll(requestCompanyProfile);
                			}
                		});
                	}
                break;
                case HISTORY_COMPANY_PROFILE:
                	ProductHistoryDao cpd=new ProductHistoryDao();
                	// Saved searches of the current event edition are reversed before display; an
                	// empty result posts nothing and leaves the history list empty.
                	List<ProductHistoryBean> requesthistory = cpd.Historyquerry(ProductSeekListActivity.this,ResHelper.SharedEVENTEDITIONIN());
            		Collections.reverse(requesthistory);
                	if(requesthistory.size()>0){
                		mUIHanler.obtainMessage(UIHandler.COLLECT_COMPANY_PROFILE_UI, requesthistory).sendToTarget();
                	}
            		break;
            }
        }
		
	}
	@SuppressLint("HandlerLeak")
	 class UIHandler extends Handler {
        public static final int CATEGORY_UI = 1;
        public static final int COLLECT_COMPANY_PROFILE_UI = 2;
        public static final int No_DATA = 3;
 
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CATEGORY_UI:
                	// The rows join the adapter's list here, on the main thread, in the same turn as the notice.
                	ProductSeekListActivity.this.itemsseek.addAll((List<ProductBean>) msg.obj);
                	ProductSeekListActivity.this.dismissProgressDialog();
                	ProductSeekListActivity.this.adapter.notifyDataSetChanged();
                    break;
                case COLLECT_COMPANY_PROFILE_UI:
                	// The saved history joins the adapter's list here, on the main thread, in the same turn as the notice.
                	ProductSeekListActivity.this.historylist.addAll((List<ProductHistoryBean>) msg.obj);
                	// Hides the suggestion list so the history panel stands alone when saved
                	// searches arrive.
                	ProductSeekListActivity.this.seekList.setVisibility(View.GONE);
                	ProductSeekListActivity.this.Historyadapter.notifyDataSetChanged();
                break;
                case No_DATA:
                	// Shows the empty view and hides the to-top button and the count, as the empty
                	// ready-list path in InitData does.
                	ProductSeekListActivity.this.contentLayout.setVisibility(View.VISIBLE);
                	ProductSeekListActivity.this.dismissProgressDialog();
                	ProductSeekListActivity.this.Totop.setVisibility(View.GONE);
            		ProductSeekListActivity.this.record.setVisibility(View.GONE);
            		break;
            }
        }
    }
	private void InitUI() {
		// Must run before the title, left-button and seek-bar helpers below.
		Init(this);
		setTitleText(null);
		setLeftVisiable(true);
		setSeekVisiable(true);
		setLeftnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		 axonRight = (Button) findViewById(R.id.axon_rightbtn);//筛选
		 axonRight.setVisibility(View.VISIBLE);
		 axonRight.setText(getResources().getString(R.string.dressing_by_screening));
		 // Opens FiltrateActivity with code "EXHIBITORPRODROOT" and waits for a result under
		 // RequestCode.Product_Filtrate.
		 axonRight.setOnClickListener(new View.OnClickListener() {
			private Intent intent;

			@Override
			public void onClick(View arg0) {
				intent=new Intent(ProductSeekListActivity.this,FiltrateActivity.class);
            	intent.putExtra("code", "EXHIBITORPRODROOT");
            	startActivityForResult(intent, RequestCode.Product_Filtrate);
			}
		});
		 //设置筛选按钮状态
			SetButtonStyle(ConstantValue.ProductTag);
		 listView = (BottomFloatListView) findViewById(R.id.seek_list);//搜索之前
		 contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		 RelativeLayout top =(RelativeLayout) findViewById( R.id.axon_oppo_frame);
		 axonSeekRight = (Button) findViewById(R.id.axon_seek_rightbtn);//搜索
		 LinearLayout boottomView = (LinearLayout) findViewById(R.id.tag_layout);
		 seekMessage =(EditText) findViewById(R.id.seek_message);
		 Totop=(ImageView) findViewById(R.id.top);
		 record=(TextView) findViewById(R.id.record);
		//条目点击
		 seekList = (ListView) findViewById(R.id.list);
		listView.setBottomBar(boottomView, top);
		listView.setOnItemClickListener(new onItemClickProduct());
		listView.setListNum(record);
		//历史搜索
		 historyList=(ListView) findViewById(R.id.history_list);
		 clearBtn=(Button) findViewById(R.id.clear_btn);
		 hint=(RelativeLayout) findViewById(R.id.hint);
		 clear=(ImageView) findViewById(R.id.clear);
		 // Looks up the icon by resource name through ResHelper rather than by a generated id.
		 int di=ResHelper.resid(this, "seek_x");
		 clear.setImageResource(di);
		 historyLayout=(LinearLayout) findViewById(R.id.history_layout);
		 clear.setVisibility(View.GONE);
		 seekMessage.setHint(getResources().getString(R.string.input_product_information));
		 seekList.setOnItemClickListener(new onItemClickSearch());
		 int resourcebutton=ResHelper.resid(this, "button");
		 clearBtn.setBackgroundResource(resourcebutton);
		 Totop.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					listView.setSelection(0);
				}
				
			});
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Emptying the box fires the text watcher, whose zero-length branch returns
					// the screen to the history view.
					seekMessage.setText("");
				}
			});
			// Matches the trimmed query against each product's display name, ignoring case; for
			// example "pump" matches "Water PUMP". It then saves the query to history and shows
			// the matches or a toast.
			axonSeekRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (items.size() > 0) {
						items.clear();
					}
					String temp = seekMessage.getText().toString().trim();
					seekMessage.clearFocus();
					View view = getWindow().peekDecorView();  
					if (view != null) {  
					    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
					    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);  
					}
					for (int i = 0; i < list.size(); i++) {
						String name = list.get(i).getName();
						String showLanguageText = LanguageHelper.ShowLanguageText(ProductSeekListActivity.this, name);
						// The length check makes an empty or all-space query match nothing.
						if (showLanguageText.toUpperCase().contains(temp.toUpperCase())&&temp.length() > 0) {
							items.add(list.get(i));
						}
					}
					// The query is saved to history whether or not any product matched.
					ProductHistoryDao cpd=new ProductHistoryDao();
					List<ProductHistoryBean> objs=new ArrayList<ProductHistoryBean>();
					ProductHistoryBean cpb=new ProductHistoryBean();
					cpb.setHistory(temp);
					cpb.setEventEditionId(ResHelper.SharedEVENTEDITIONIN());
					objs.add(cpb);
					cpd.upsert(ProductSeekListActivity.this, objs);
					historylist.add(0, cpb);
            		// Adding at the head and then removing later duplicates moves a repeat to the
            		// top: ["a","b"] plus "b" becomes ["b","a","b"] and then ["b","a"].
            		historylist=removeHist(historylist);
            		Historyadapter.notifyDataSetChanged();
					if (items != null && items.size() > 0) {
						// Refilled in place because the result adapter holds this list.
						itemsseek.clear();
						itemsseek.addAll(items);
						adapter.notifyDataSetChanged();
						contentLayout.setVisibility(View.GONE);// 搜索之前
						axonSeekRight.setVisibility(View.GONE);
						axonRight.setVisibility(View.VISIBLE); //显示筛选
						historyLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						Totop.setVisibility(View.VISIBLE);
						record.setVisibility(View.VISIBLE);
						clear.setVisibility(View.VISIBLE);
						seekList.setVisibility(View.GONE);// 搜索条目
						// Back now acts normally instead of leaving suggestion mode.
						isShowDia = false;

					} else {
						// items, now empty, backs the suggestion list, which may still show.
						Seekadapter.notifyDataSetChanged();
						showToast(getResources().getString(R.string.no_products_match_your_search));
						contentLayout.setVisibility(View.VISIBLE);
					}
					
					 // Logged on every search, matched or not, with the trimmed query.
					 BehaviorMessageDao messageDao=new BehaviorMessageDao();
		           	 messageDao.AddBehaviorMessage(ProductSeekListActivity.this, 1004, temp);
				}
			});
			clearBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// dialog1 is assigned before initDialogUI so the button handlers built there
					// can dismiss it.
					dialog1 = new MyDialog(ProductSeekListActivity.this,R.style.MyDialogStyleBottom);
					Window window = dialog1.getWindow();  
					View view = LayoutInflater.from(ProductSeekListActivity.this).inflate(R.layout.dialog_layout, null, false);
					initDialogUI(view, ProductSeekListActivity.this.getResources().getString(R.string.ClearSearchrecord),
							ProductSeekListActivity.this.getResources().getString(R.string.cancel), ProductSeekListActivity.this.getResources().getString(R.string.ok));
					window.setContentView(view);
	        		//获取当前Activity所在的窗体 
					DisplayMetrics metric = new DisplayMetrics();//用来存储当前屏幕的属性 
					ProductSeekListActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric);//读取当前屏幕的属性 
					WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值 
					p.height = WindowManager.LayoutParams.WRAP_CONTENT; 
					// The dialog takes 80% of the screen width; on a 1080 px wide screen that is
					// 864 px.
					p.width = (int)(metric.widthPixels*0.8);  
					window.setAttributes(p); 
	        		dialog1.setCanceledOnTouchOutside(false);
					dialog1.show();
				}
			});
			historyList.setOnItemClickListener(new SeekOnItemClickListener());// 历史纪录
	}
	/**
	 * Fills the shared dialog layout; the left text only closes the dialog, and the right one also
	 * clears the saved history.
	 */
	private void initDialogUI(View view,String strMeaasge,
			String strLeft,String strRight) {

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
				SQLiteHelper instance = SQLiteHelper.getInstanceUpsert(ProductSeekListActivity.this);
				// Asks SQLiteHelper to delete ProductHistoryBean rows with null selection and
				// args, then empties the in-memory list and hides the panel.
				instance.delete(ProductHistoryBean.class, null, null);
				historyLayout.setVisibility(View.GONE);
				historylist.clear();
				Historyadapter.notifyDataSetChanged();
				dialog1.dismiss();
		}
				});
		 
	}
	/**
	 * Only afterTextChanged does work: each edit rebuilds the suggestions from list and switches
	 * the visible views.
	 */
	private void set_eSearch_TextChanged() {
		seekMessage.addTextChangedListener(new TextWatcher() {
			private String temp;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}
			

			@Override
			public void afterTextChanged(Editable s) {
				
				// A false flag marks a setText made by a history tap; the edit is skipped once and
				// the flag reset.
				if (isSearch) {

					if (items.size() > 0) {
						items.clear();
					}
					isShowDia = true;
					axonSeekRight.setVisibility(View.VISIBLE);// 搜索按钮
					axonRight.setVisibility(View.GONE);
					clear.setVisibility(View.VISIBLE);
					seekList.setVisibility(View.VISIBLE);
					historyLayout.setVisibility(View.GONE);// 历史纪录
					// Not trimmed, unlike the search button, so spaces typed in the box take part
					// in the match.
					temp = seekMessage.getText().toString();
					for (int i = 0; i < list.size(); i++) {
						String name = list.get(i).getName();
						String showLanguageText = LanguageHelper.ShowLanguageText(ProductSeekListActivity.this, name);
						if (showLanguageText.toUpperCase().contains(temp.toUpperCase())&&temp.length() > 0) {
							items.add(list.get(i));
						}
					}
					
					// Matches hide the result list so the suggestion list shows alone. With no
					// match the previous results stay visible, under an emptied suggestion list.
					if(items.size()>0){
						listView.setVisibility(View.GONE);		
						Totop.setVisibility(View.GONE);
						record.setVisibility(View.GONE);
						Seekadapter.notifyDataSetChanged();
				}else{	
					Seekadapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);		
					Totop.setVisibility(View.VISIBLE);
					record.setVisibility(View.VISIBLE);
				}

					// Empty text overrides the visibility set above and returns to the history
					// view with the filter button.
					if(temp.length()==0){
					axonSeekRight.setVisibility(View.GONE);// 搜索按钮
					axonRight.setVisibility(View.VISIBLE);
					historyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					Totop.setVisibility(View.GONE);
					record.setVisibility(View.GONE);
					clear.setVisibility(View.GONE);
					seekList.setVisibility(View.GONE);// 搜索条目
					contentLayout.setVisibility(View.GONE);
					Historyadapter.notifyDataSetChanged();
					
					}
				} else {
					isSearch = true;
				}

			}
		});
	}
		/**
		 * Called from the worker thread by the COMPANY_PROFILE case; returns the DAO result as is.
		 */
		public List<ProductBean> RequestCompanyProfile() {
			ProductDao productDao=new ProductDao();
			List<ProductBean> ProductByfindCompanyAll=productDao.ProductByfindCompanyAll(ProductSeekListActivity.this,ResHelper.SharedEVENTEDITIONIN());
			return ProductByfindCompanyAll;
		}
	
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// While suggestion mode is up, back restores the results view and returns without calling
		// super; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK&&isShowDia==true) {
			isShowDia=false;
			contentLayout.setVisibility(View.GONE);//搜索之前
			axonSeekRight.setVisibility(View.GONE);
			axonRight.setVisibility(View.VISIBLE);//显示筛选
			historyLayout.setVisibility(View.GONE);//历史记录
			listView.setVisibility(View.VISIBLE);
			Totop.setVisibility(View.VISIBLE);
			record.setVisibility(View.VISIBLE);
			clear.setVisibility(View.VISIBLE);
			seekList.setVisibility(View.GONE);//搜索条目
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	//商品数组去重
	public static ArrayList<ProductBean> removeDuplicate(ArrayList<ProductBean> list) {    
	      for  ( int  i  =   0 ; i  <  list.size()  -   1 ; i ++ )  {    
	           for  ( int  j  =  list.size()  -   1 ; j  >  i; j -- )  {    
	                if  (list.get(j).getProductId().equals( list.get(i).getProductId()))  {    
	                    list.remove(j);  
	                 }  
	             }  
	        }  
	       return list;  
	}
	//历史商品去重
	public static ArrayList<ProductHistoryBean> removeHist(ArrayList<ProductHistoryBean> list) {    
	      for  ( int  i  =   0 ; i  <  list.size()  -   1 ; i ++ )  {    
	           for  ( int  j  =  list.size()  -   1 ; j  >  i; j -- )  {    
	                if  (list.get(j).getHistory().equals( list.get(i).getHistory()))  {    
	                    list.remove(j);  
	                 }  
	             }  
	        }  
	       return list;  
	}
	private class onItemClickProduct implements AdapterView.OnItemClickListener {//条目点击

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The click position is used directly as an index into itemsseek, the result adapter's
			// list.
			ProductBean productByCompanyBean = itemsseek.get(arg2);
			Intent intent = new Intent(ProductSeekListActivity.this, ProductInformationActivity.class);
			String productId = productByCompanyBean.getProductId();
			intent.putExtra("ProductId",productId);
  			startActivity(intent);
		
		}

	}
	/**
	 * A tap on a saved search reruns it against list, shows the results, and puts the saved text
	 * back in the box.
	 */
	private class SeekOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(items!=null&&items.size()>0){
				items.clear();
				}
			// The position indexes historylist, the list Historyadapter shows.
			String history = historylist.get(arg2).getHistory();
			seekMessage.clearFocus();
			View view = getWindow().peekDecorView();  
			if (view != null) {  
			    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);  
			}
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).getName();
				String showLanguageText = LanguageHelper.ShowLanguageText(ProductSeekListActivity.this, name);
				if (showLanguageText.toUpperCase().contains(history.toUpperCase())&&history.length() > 0) {
					items.add(list.get(i));
				}
			}
			if(items!=null&&items.size()>0){
			itemsseek.clear();
			itemsseek.addAll(items);
			Historyadapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			contentLayout.setVisibility(View.GONE);//搜索之前
			axonSeekRight.setVisibility(View.GONE);
			axonRight.setVisibility(View.VISIBLE);//显示筛选
			historyLayout.setVisibility(View.GONE);//历史记录
			listView.setVisibility(View.VISIBLE);
			Totop.setVisibility(View.VISIBLE);
			record.setVisibility(View.VISIBLE);
			clear.setVisibility(View.VISIBLE);
			seekList.setVisibility(View.GONE);//搜索条目
			isShowDia = false;
			}else{
				showToast(getResources().getString(R.string.no_products_match_your_search));
				contentLayout.setVisibility(View.VISIBLE);
			}
			// Must be set before setText so the watcher skips this change instead of reopening the
			// suggestions.
			isSearch = false;
			seekMessage.setText(history);
		}
		
	}
	/**
	 * A tap on a suggestion saves the product's display name to history and opens its details.
	 */
	private class onItemClickSearch implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,	long arg3) {
			// The position indexes items, the list the suggestion adapter shows.
			ProductBean companyProfileBean = items.get(arg2);
			ProductHistoryDao cpd=new ProductHistoryDao();
			List<ProductHistoryBean> objs=new ArrayList<ProductHistoryBean>();
			ProductHistoryBean cpb=new ProductHistoryBean();
			// The history stores the displayed name, so tapping that entry later searches for this
			// name.
			cpb.setHistory(LanguageHelper.ShowLanguageText(ProductSeekListActivity.this, companyProfileBean.getName()));
			cpb.setEventEditionId(ResHelper.SharedEVENTEDITIONIN());			
			objs.add(cpb);
			cpd.upsert(ProductSeekListActivity.this, objs);
			historylist.add(0, cpb);
    		historylist=removeHist(historylist);
    		Historyadapter.notifyDataSetChanged();
    		//去详情
    		Intent intent = new Intent(ProductSeekListActivity.this, ProductInformationActivity.class);
			String productId = companyProfileBean.getProductId();
			intent.putExtra("ProductId",productId);
  			startActivity(intent);
			
		}
		
	}
    
}
