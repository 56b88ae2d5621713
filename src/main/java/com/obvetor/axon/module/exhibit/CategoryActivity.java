/*
 * Lets the user tick subcategories of the category passed in the "categoryBean" extra, then hands
 * the choice back to the calling screen. onCreate builds the views first and then the data.
 * InitData posts a delayed message to BackgroundHandler, which loads the direct children through
 * CategoryDao and passes them to UIHandler on the main thread. UIHandler puts a "total" row in
 * front and pre-ticks rows from the "option" extra. The rows and the ticked positions are list
 * objects shared with CategoryAdapter. The back key and the title bar's left button both end in
 * Result, which sets the result and finishes.
 */
package com.obvetor.axon.module.exhibit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.ResultCode;
import com.obvetor.axon.common.bean.CategoryBean;
import com.obvetor.axon.common.db.dao.CategoryDao;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CategoryActivity extends BaseActivity
{

    /**
     * Rows shown by the adapter. They are read on the work looper and filled on the main thread, and
     * position 0 is the "total" entry.
     */
    private List<CategoryBean> categoryBeans;

    /**
     * Beans picked by the user, filled in Result and returned under the "categoryBeans" extra.
     */
    private List<CategoryBean> categoryBeanData;

    private CategoryAdapter adapter;

    private ListView list;

    private UIHandler mUIHanler;

    private Handler mBackgroundHandler;

    /**
     * Parent category from the intent: its id selects the children to load, and it is itself
     * returned when every row is ticked.
     */
    private CategoryBean categoryBean;

    /**
     * Category ids to pre-tick, from the intent; a first element equal to "ALL" ticks every row
     * instead.
     */
    private ArrayList<String> option;

    /**
     * 记录选中状态
     */
    private LinkedList<Integer> listIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        // InitUI must run first, because InitData hands the ListView to the adapter and the loaded
        // children depend on categoryBean.
        InitUI();
        InitData();
    }

    /**
     * 初始化数据
     */
    private void InitData()
    {
        // Null when the extra is absent; UIHandler checks for that before pre-ticking.
        option = (ArrayList<String>) getIntent().getSerializableExtra("option");
        categoryBeans = new ArrayList<CategoryBean>();
        categoryBeanData = new ArrayList<CategoryBean>();
        listIndex = new LinkedList<Integer>();
        // The adapter keeps these same list objects, so rows and ticks added later in UIHandler
        // appear once notifyDataSetChanged runs.
        adapter = new CategoryAdapter(this, categoryBeans, listIndex, list);
        list.setAdapter(adapter);
        mUIHanler = new UIHandler();
        mBackgroundHandler = new BackgroundHandler(this.getWorkLooper());
        // BackgroundHandler runs on the looper from getWorkLooper, so the database query stays off
        // the main thread; the list starts empty and is filled when the reply arrives.
        mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.CATEGORY, 100);
    }

    /**
     * 初始化UI
     */
    private void InitUI()
    {
        // The extra must be present, since its name is read at once for the title and its id later
        // for the query.
        categoryBean = (CategoryBean) getIntent().getSerializableExtra("categoryBean");
        this.Init(this);
        this.setTitleText(LanguageHelper.ShowLanguageText(this, categoryBean.getName()));
        this.setLeftVisiable(true);
        this.setLeftnOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Result();
            }

        });
        list = (ListView) this.findViewById(R.id.category_list);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The result is set and finish is called before the default back handling runs.
            Result();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void Result()
    {
        // Ticks hold row positions, with 0 as "total". With rows [total, A, B, C] and ticks [1,
        // 3], sizes 2 and 4 differ, so A and C are returned with Category_Filtrate. With ticks [0,
        // 1, 2, 3] the sizes match and the parent bean is returned with Category_AllFiltrate. No
        // ticks at all returns an empty list.
        LinkedList<Integer> list = adapter.getData();
        if (list.size() != categoryBeans.size())
        {
            for (int i = 0; i < list.size(); i++)
            {
                Integer integer = list.get(i);
                // Position 0 is the "total" row, which stands for no single category and is never
                // returned.
                if (integer != 0)
                {
                    categoryBeanData.add(categoryBeans.get(integer));
                }
            }
            Intent intent = new Intent();
            // The cast selects the Serializable overload of putExtra; an ArrayList is
            // Serializable.
            intent.putExtra("categoryBeans", (Serializable) categoryBeanData);
            setResult(ResultCode.Category_Filtrate, intent);
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("categoryBean", categoryBean);
            setResult(ResultCode.Category_AllFiltrate, intent);
        }
        finish();
    }

    /**
     * 处理后台任务
     */
    @SuppressLint("HandlerLeak")
    class BackgroundHandler extends Handler
    {

        public static final int CATEGORY = 0x1;

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case CATEGORY:
                    // Runs on the work looper's thread, not the main thread.
                    CategoryDao categoryDao = new CategoryDao();
                    List<CategoryBean> requestParenty = categoryDao.getDirectChildren(CategoryActivity.this, categoryBean.getCategoryId());
                    // The rows and the ticks are set on the main thread, in the same turn as the
                    // notice.
                    mUIHanler.obtainMessage(UIHandler.CATEGORY_UI, requestParenty).sendToTarget();
                    break;

                default:
                    break;
            }
        }

        public BackgroundHandler(Looper looper)
        {
            super(looper);
        }
    }

    /**
     * 处理更新UI
     */
    @SuppressLint("HandlerLeak")
    class UIHandler extends Handler
    {
        public static final int CATEGORY_UI = 0x1;

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case CATEGORY_UI:
                    // The rows and the ticked positions join the adapter's lists here, on the main
                    // thread, in the same turn as the notice.
                    // Children are appended, then the "total" row is put in front, so child k ends
                    // up at position k + 1.
                    categoryBeans.addAll((List<CategoryBean>) msg.obj);
                    CategoryBean categoryBean = new CategoryBean();
                    categoryBean.setName(getResources().getString(R.string.total));
                    categoryBeans.add(0, categoryBean);
                    // A null or empty option list leaves every row unticked.
                    if (option != null && option.size() > 0)
                    {
                        if (option.get(0).equals("ALL"))
                        {
                            // The loop runs over the row count including "total", so position 0 is
                            // ticked too.
                            for (int i = 0; i < categoryBeans.size(); i++)
                            {
                                listIndex.add(i);
                            }
                            // setAllData gets the same list object the adapter already holds.
                            adapter.setAllData(listIndex);
                        }
                        else
                        {
                            // Each option id is compared with every row, and each match adds that
                            // row's position.
                            for (int i = 0; i < option.size(); i++)
                            {

                                for (int j = 0; j < categoryBeans.size(); j++)
                                {
                                    String categoryId = categoryBeans.get(j).getCategoryId();

                                    if (option.get(i).equals(categoryId))
                                    {
                                        listIndex.add(j);
                                    }
                                }
                            }
                            adapter.setAllData(listIndex);
                        }
                    }
                    // Redraws the list once the rows and ticks are both in place.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

    }

}
