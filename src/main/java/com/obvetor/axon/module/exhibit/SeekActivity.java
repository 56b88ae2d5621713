/*
 * Lets the user search the current event edition's exhibitors by name, with live suggestions while
 * typing, a pinyin-sorted result list and a stored search history. onCreate builds the views and
 * listeners, then queues two loads on a BackgroundHandler bound to the looper from getWorkLooper:
 * the saved history and the full company list, each filtered by ResHelper.SharedEVENTEDITIONIN().
 * Their results are handed back through UIHandler on the main thread, which fills historylist and
 * list. Typing filters list into item for seekList; the search button or a history row filters it
 * into Searchlist, sorts it and shows it in homeList. Each search or suggestion click is saved to
 * the history table and put first in historylist.
 */
package com.obvetor.axon.module.exhibit;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.axon.R;
import com.obvetor.axon.common.bean.CompanyBean;
import com.obvetor.axon.common.bean.CompanyProfileBean;
import com.obvetor.axon.common.bean.HistoryBean;
import com.obvetor.axon.common.db.SQLiteHelper;
import com.obvetor.axon.common.db.dao.BehaviorMessageDao;
import com.obvetor.axon.common.db.dao.CompanyProfileDao;
import com.obvetor.axon.common.db.dao.HistoryDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.common.widget.mflistview.CharacterParser;
import com.obvetor.axon.common.widget.mflistview.PinyinComparator;
import com.obvetor.axon.common.widget.mflistview.SideBar;
import com.obvetor.axon.framework.AbsBaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.me.MyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索界面
 *
 */
public class SeekActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Suggestion list shown while typing; its adapter is built on item, so onItemClick reads item
     * at the clicked position.
     */
    private ListView seekList;
    private ListView homeList;//参展商主页列表展示
    /**
     * Past searches, built on historylist and shown inside historyLayout.
     */
    private ListView historyList;
    private LinearLayout historyLayout;
    private String selection = null;
    private String[] selectionArgs = null;
    /**
     * Companies whose shown name contains the current query; typing, the search button and history
     * clicks each clear it before refilling it.
     */
    private ArrayList<CompanyBean> item;
    /**
     * Holds homeList; shown after a search or history click, hidden while typing or when the
     * history load arrives.
     */
    private FrameLayout exhibitHome;
    private BackgroundHandler mBackgroundHandler;
    private UIHandler mUIHanler;
    private RelativeLayout sousuo_layout;
    /**
     * Every company of the current event edition, added once on the main thread after the
     * background load; searches only read it.
     */
    private List<CompanyBean> list;
    private EditText search_edit;
    private Button clearBtn;
    private SeekListItemAdapter adapter;
    private ExhibitHomeAdapter homeadapter;
    private HistoryListItemAdapter Historyadapter;
    private ArrayList<HistoryBean> historylist;//历史记录
    /**
     * Results for homeList, sorted by pinyinComparator; the search paths clear and refill it in
     * place rather than reassigning it.
     */
    private List<CompanyBean> Searchlist;//搜索
    private Button searchBut;
    private InputMethodManager inputmanger;
    /**
     * Holds color_2 twice; only index 1 is read, for the dialog's button text and divider, with
     * black as fallback.
     */
    private TypedArray typedArray;
    private ImageView clear;
    private TextView dialog;//选项卡提示符
    private SideBar sideBar;//选项卡
    /**
     * When false, the next afterTextChanged skips filtering and sets it back to true.
     */
    private boolean isSearch = true;
    private PinyinComparator pinyinComparator;
    /**
     * Clear-history confirmation, recreated on each press of clearBtn and closed by either of its
     * buttons.
     */
    private MyDialog dialog1;
    private TextView tvLeft;
    private TextView tvMessage;
    private TextView tvRight;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibit_seek_activity);
        typedArray = obtainStyledAttributes(new int[]{R.attr.color_2, R.attr.color_2});
        // InitUI must run first, since InitData sets adapters on seekList and historyList and adds
        // the watcher to search_edit, all looked up in InitUI.
        InitUI();
        InitData();
        search_edit.setSelected(true);
    }

    private void InitData() {
        list = new ArrayList<>();
        Searchlist = new ArrayList<>();
        historylist = new ArrayList<>();
        item = new ArrayList<CompanyBean>();
        Historyadapter = new HistoryListItemAdapter(this, historylist);
        adapter = new SeekListItemAdapter(this, item);// Adapter
        seekList.setAdapter(adapter);
        historyList.setAdapter(Historyadapter);
        // Added only after item and adapter exist, because afterTextChanged reads both.
        set_eSearch_TextChanged();
        // 实例化汉字转拼音类
        CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator(this);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = homeadapter.getPositionForSection(s.charAt(0));
                // -1 means no row for that letter, so the list stays where it is.
                if (position != -1) {
                    homeList.setSelection(position);
                }

            }
        });
        Searchlist = new ArrayList<>();
        // homeadapter gets this Searchlist object, which the search paths later clear and refill.
        homeadapter = new ExhibitHomeAdapter(this, Searchlist);
        homeList.setAdapter(homeadapter);
        Collections.sort(Searchlist, pinyinComparator);
        mUIHanler = new UIHandler();
        // The database queries in BackgroundHandler run on this looper, not in onCreate.
        mBackgroundHandler = new BackgroundHandler(getWorkLooper());
        // Both loads get the same 100 ms delay and history is queued first, so it is handled
        // first.
        mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.HISTORY_COMPANY_PROFILE, 100);
        mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COMPANY_PROFILE, 100);
    }

    private void InitUI() {
        Init(this);
        setTitleText(getResources().getString(R.string.exhibitor));
        setLeftVisiable(true);
        setLeftnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        search_edit = (EditText) findViewById(R.id.search_edit_text);
        /** 联想词展示 */
        seekList = (ListView) findViewById(R.id.seek_list);
        historyList = (ListView) findViewById(R.id.history_list);
        clearBtn = (Button) findViewById(R.id.clear_btn);
        clear = (ImageView) findViewById(R.id.clearimage);
        int resid = ResHelper.resid(this, "seek_x");
        clear.setImageResource(resid);
        searchBut = (Button) findViewById(R.id.search_but);
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        exhibitHome = (FrameLayout) findViewById(R.id.exhibit_home);
        homeList = (ListView) findViewById(R.id.exhibit_home_list);
        sousuo_layout = (RelativeLayout) findViewById(R.id.sousuo_layout);
        int resourcebutton = ResHelper.resid(this, "button");
        sousuo_layout.setBackgroundResource(resourcebutton);
        searchBut.setBackgroundResource(resourcebutton);
        clearBtn.setBackgroundResource(resourcebutton);
        // Suggestion clicks go to this activity's own onItemClick.
        seekList.setOnItemClickListener(this);
        clear.setVisibility(View.GONE);
        // Kept for onTouchEvent and history clicks, which hide the keyboard with it.
        inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        search_edit.requestFocus();
        // Emptying the text runs afterTextChanged, which hides this icon and shows the history
        // panel when there is history.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edit.setText("");
            }
        });
        searchBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a query of only spaces counts as empty and gets the toast.
                String temp = search_edit.getText().toString().trim();
                if (temp == null || temp.equals("")) {
                    showToast("请输入搜索信息");
                } else {
                    // Old matches are dropped so results never carry over from an earlier query.
                    if (item.size() > 0) {
                        item.clear();
                    }
                    if (Searchlist.size() > 0) {
                        Searchlist.clear();
                    }
                    // Drops focus and hides the keyboard so the result list is fully visible.
                    search_edit.clearFocus();
                    View decorView = getWindow().peekDecorView();
                    if (decorView != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                    }
                    exhibitHome.setVisibility(View.VISIBLE);
                    seekList.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    // Case-insensitive substring match on the name as
                    // LanguageHelper.ShowLanguageText returns it; for example "ab" matches "Cabin
                    // Ltd" because "CABIN LTD" contains "AB".
                    for (int i = 0; i < list.size(); i++) {
                        String name = list.get(i).getName();
                        String showLanguageText = LanguageHelper
                                .ShowLanguageText(SeekActivity.this, name);
                        if (showLanguageText.toUpperCase().contains(temp.toUpperCase())
                                && temp.length() > 0) {
                            item.add(list.get(i));
                        }
                    }
                    // item also feeds seekList, but that list is hidden here; homeList shows the
                    // copy in Searchlist.
                    Searchlist.addAll(item);
                    if (Searchlist == null || Searchlist.size() <= 0) {
                        showToast(getResources().getString(R.string.no_exhibitors_match_your_search));

                    } else {
                        Collections.sort(Searchlist, pinyinComparator);
                    }
                    // Notified even with no matches, so earlier results disappear from homeList.
                    homeadapter.notifyDataSetChanged();
                    // The trimmed query is saved with the event edition id, then put first in
                    // memory; removeHist drops any older equal entry, so a repeated query moves to
                    // the top instead of showing twice.
                    HistoryDao cpd = new HistoryDao();
                    List<HistoryBean> objs = new ArrayList<HistoryBean>();
                    HistoryBean historyBean = new HistoryBean();
                    historyBean.setHistory(temp);
                    historyBean.setEventEditionId(ResHelper
                            .SharedEVENTEDITIONIN());
                    objs.add(historyBean);
                    cpd.upsert(SeekActivity.this, objs);
                    historylist.add(0, historyBean);
                    // removeHist returns the list it was given, so historylist stays the same
                    // object Historyadapter was built with.
                    historylist = removeHist(historylist);
                    Historyadapter.notifyDataSetChanged();
                    // Logs the same trimmed query as a behavior message, after the history row is
                    // stored.
                    BehaviorMessageDao messageDao = new BehaviorMessageDao();
                    messageDao.AddBehaviorMessage(SeekActivity.this, 1005, temp);
                }
            }

        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom-styled dialog whose content comes from dialog_layout, filled by
                // initDialogUI.
                dialog1 = new MyDialog(SeekActivity.this, R.style.MyDialogStyleBottom);
                Window window = dialog1.getWindow();
                View view = LayoutInflater.from(SeekActivity.this).inflate(R.layout.dialog_layout, null, false);
                initDialogUI(view, getResources().getString(R.string.ClearSearchrecord), getResources().getString(R.string.cancel), getResources().getString(R.string.ok));
                window.setContentView(view);
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                android.view.WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度自适应内容
                // Width is 80% of the screen; on a 1080-pixel-wide display that is 864 pixels.
                p.width = (int) (metric.widthPixels * 0.8);    //宽度设置为屏幕的0.8
                window.setAttributes(p);
                // A touch outside doesn't close it; the two buttons in initDialogUI do.
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.show();
            }
        });
        // Runs the stored query again as a search.
        historyList.setOnItemClickListener(new HistoryOnItemClichListener());
        // Opens the details of a result.
        homeList.setOnItemClickListener(new HomeOnitemlickListener());
    }

    /**
     * 参展商查询
     *
     * @param selection     Sqlite查询条件
     * @param selectionArgs Sqlite查询参数
     * @return 查询结果
     */
    public List<CompanyProfileBean> RequestCompanyProfile(String selection,
                                                          String[] selectionArgs, String orderBy) {
        // Passes the condition, arguments and order unchanged to CompanyProfileDao.querry and
        // returns its list as is.
        CompanyProfileDao companyProfileDao = new CompanyProfileDao();
        List<CompanyProfileBean> list_cpb = companyProfileDao.querry(this,
                selection, selectionArgs, orderBy);
        return list_cpb;
    }

    /**
     * 输入框搜索监听
     */
    private void set_eSearch_TextChanged() {
        search_edit.addTextChangedListener(new TextWatcher() {
            // Holds the untrimmed text, so unlike the search button, spaces count here.
            private String temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped once after a history click writes the text, so the suggestion list stays
                // hidden.
                if (isSearch) {
                    if (item.size() > 0) {
                        item.clear();
                    }
                    exhibitHome.setVisibility(View.GONE);
                    seekList.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                    temp = search_edit.getText().toString();
                    // The icon is only shown here and hidden again at length 0.
                    if (temp.length() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    }
                    // 在list中搜索有相同字符的字符串
                    for (int i = 0; i < list.size(); i++) {
                        String name = list.get(i).getName();
                        String showLanguageText = LanguageHelper.ShowLanguageText(SeekActivity.this, name);
                        // The length check makes empty text match nothing, leaving the suggestions
                        // empty.
                        if (showLanguageText.toUpperCase().contains(temp.toUpperCase()) && temp.length() > 0) {
                            item.add(list.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Empty text brings back the history panel, but only when some history exists.
                    if (temp.length() == 0) {
                        if (historylist != null && historylist.size() > 0) {
                            historyLayout.setVisibility(View.VISIBLE);
                        }
                        clear.setVisibility(View.GONE);
                    }
                } else {
                    isSearch = true;
                }
            }
        });

    }

    /**
     * 展出商搜索联想词点击
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // position is a row of seekList, whose data is item.
        CompanyBean companyProfileBean = item.get(position);
        HistoryDao cpd = new HistoryDao();
        List<HistoryBean> objs = new ArrayList<HistoryBean>();
        HistoryBean historyBean = new HistoryBean();
        // The history row stores the company's shown name, not the typed text, so clicking it
        // later searches by that full name.
        historyBean.setHistory(LanguageHelper.ShowLanguageText(
                SeekActivity.this, companyProfileBean.getName()));
        historyBean.setEventEditionId(ResHelper.SharedEVENTEDITIONIN());
        objs.add(historyBean);
        cpd.upsert(SeekActivity.this, objs);
        historylist.add(0, historyBean);
        historylist = removeHist(historylist);
        Historyadapter.notifyDataSetChanged();
        // 转到具体的参展商信息页
        Intent intent = new Intent(SeekActivity.this,
                ExhibitInformationActivity.class);
        // ExhibitInformationActivity reads the company under the key "companyID".
        intent.putExtra("companyID", companyProfileBean.getCompanyProfileId());
        startActivity(intent);
    }

    /**
     * 初始化Dialog
     *
     * @param view       Dialog布局
     * @param strMeaasge Dialog中内容
     * @param strLeft    左侧按钮文字
     * @param strRight   右侧按钮文字
     */
    private void initDialogUI(View view, String strMeaasge, String strLeft, String strRight) {
        // Labels and listeners are bound to the views of this dialog's layout, and the three
        // TextViews are kept in fields.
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
                // The delete passes no condition, while the load reads rows only for the current
                // event edition.
                SQLiteHelper instance = SQLiteHelper
                        .getInstanceUpsert(SeekActivity.this);
                instance.delete(HistoryBean.class, null, null);
                // The panel is hidden and the in-memory list emptied to match the table.
                historyLayout.setVisibility(View.GONE);
                historylist.clear();
                Historyadapter.notifyDataSetChanged();
                dialog1.dismiss();
            }
        });
        typedArray.getColor(1,
                Color.BLACK);
        // The divider between the buttons takes the same color as the button text.
        View viewlins = view.findViewById(R.id.view_lins);
        tvLeft.setTextColor(typedArray.getColor(1,
                Color.BLACK));
        tvRight.setTextColor(typedArray.getColor(1,
                Color.BLACK));
        viewlins.setBackgroundColor(typedArray.getColor(1,
                Color.BLACK));
    }

    @SuppressLint("HandlerLeak")
    class UIHandler extends Handler {

        /**
         * Sent by BackgroundHandler when saved history is found.
         */
        public static final int COLLECT_COMPANY_PROFILE_UI = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case COLLECT_COMPANY_PROFILE_UI:
                    // The history rows take the adapter's list here, on the main thread, in the
                    // same turn as the notice.
                    if (historylist != null && historylist.size() > 0) {
                        historylist.clear();
                    }
                    // msg.obj is the reversed, non-empty list built in BackgroundHandler.
                    historylist.addAll((List<HistoryBean>) msg.obj);
                    // Puts the history panel in front of whatever view was showing.
                    historyLayout.setVisibility(View.VISIBLE);
                    exhibitHome.setVisibility(View.GONE);
                    seekList.setVisibility(View.GONE);
                    Historyadapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 后台加载
     */
    @SuppressLint("HandlerLeak")
    class BackgroundHandler extends Handler {

        /**
         * Loads every company of the current event edition into list.
         */
        public static final int COMPANY_PROFILE = 1;
        /**
         * Loads the saved searches of the current event edition.
         */
        public static final int HISTORY_COMPANY_PROFILE = 2;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case COMPANY_PROFILE:
                    CompanyProfileDao profileDao = new CompanyProfileDao();
                    // Runs on the worker looper, so the query doesn't block the screen.
                    final List<CompanyBean> requestCompanyProfile = profileDao.findCompany(SeekActivity.this, ResHelper.SharedEVENTEDITIONIN());
                    // The rows join list on the main thread, where typing and searches read it.
                    // Until then list is empty and every search matches nothing.
                    mUIHanler.post(new Runnable() {
                        @Override
                        public void run() {
                            list.addAll(requestCompanyProfile);
                        }
                    });
                    break;
                case HISTORY_COMPANY_PROFILE:
                    HistoryDao historyDao = new HistoryDao();
                    List<HistoryBean> requesthistory = historyDao
                            .Historyquerry(SeekActivity.this, ResHelper
                                    .SharedEVENTEDITIONIN());
                    // Reverses the order the query returned, in place, before it is shown.
                    Collections.reverse(requesthistory);

                    // With no history nothing is sent, and the views stay as they are.
                    if (requesthistory.size() > 0) {
                        // The rows and the view changes are posted to mUIHanler, which was created
                        // on the thread that ran onCreate.
                        mUIHanler.obtainMessage(UIHandler.COLLECT_COMPANY_PROFILE_UI, requesthistory).sendToTarget();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Bound to the given looper, so handleMessage runs on that thread.
         */
        public BackgroundHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * 触摸屏幕关闭键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent gets only touches no view handled, so a tap on empty space hides
        // the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    // HIDE_NOT_ALWAYS keeps the keyboard up if it was shown with SHOW_FORCED.
                    inputmanger.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Removes, in place, every later entry whose text equals an earlier one, keeping the first;
     * for example ["b","a","b","a"] becomes ["b","a","a"] after i=0 and ["b","a"] after i=1.
     */
    public static ArrayList<HistoryBean> removeHist(ArrayList<HistoryBean> list) {
        // 外循环i通过从头遍历数组，依次获取元素
        for (int i = 0; i < list.size() - 1; i++) {
            // 内循环j通过从尾遍历数组，依次获取元素
            // 内循环结束条件j > i很有好处，既可以使得元素不被重复比较，本身和本身也不用去比较，同时也使得循环次数减少。
            for (int j = list.size() - 1; j > i; j--) {
                // Texts are compared with equals, so entries differing only in case both stay.
                if (list.get(j).getHistory().equals(list.get(i).getHistory())) {
                    // Walking j backwards means a removal doesn't shift the entries still to be
                    // visited between i and j.
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * 进入应用已访问记录点击事件
     *
     */
    private class HistoryOnItemClichListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // Old matches and results are dropped before the stored query runs again.
            if (item.size() > 0) {
                item.clear();
            }
            if (Searchlist.size() > 0) {
                Searchlist.clear();
            }
            // position is a row of historyList, whose data is historylist.
            String history = historylist.get(position).getHistory();
            search_edit.clearFocus();
            View decorView = getWindow().peekDecorView();
            if (decorView != null) {
                inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(),
                        0);
            }
            exhibitHome.setVisibility(View.VISIBLE);
            seekList.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).getName();
                String showLanguageText = LanguageHelper.ShowLanguageText(
                        SeekActivity.this, name);
                // Same case-insensitive match as the search button; an empty stored text would
                // match nothing.
                if (showLanguageText.toUpperCase().contains(history.toUpperCase())
                        && history.length() > 0) {
                    item.add(list.get(i));
                }
            }
            Searchlist.addAll(item);
            if (Searchlist == null || Searchlist.size() <= 0) {
                // Uses the no_data message, unlike the search button.
                showToast(getResources().getString(R.string.no_data));
            } else {
                Collections.sort(Searchlist, pinyinComparator);
            }
            homeadapter.notifyDataSetChanged();
            Historyadapter.notifyDataSetChanged();
            // Must come before setText: setText runs afterTextChanged at once, which sees false,
            // leaves the results showing and sets isSearch back to true.
            isSearch = false;
            search_edit.setText(history);
        }
    }

    /**
     * 主页参展商列表条目点击事件
     *
     */
    private class HomeOnitemlickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // position is a row of homeList, whose data is Searchlist.
            CompanyBean companyProfileBean = Searchlist.get(position);
            // 转到具体的参展商信息页
            Intent intent = new Intent(SeekActivity.this,
                    ExhibitInformationActivity.class);
            intent.putExtra("companyID", companyProfileBean.getCompanyProfileId());
            SeekActivity.this.startActivity(intent);
        }
    }
}
