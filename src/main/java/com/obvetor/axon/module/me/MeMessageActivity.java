/*
 * Shows the user's inbox messages in a pull-to-load list, one page at a time, and lets a long
 * press mark a message deleted. onCreate wires the list, then queues a load on a background
 * handler. That handler queries InboxDao through RequestInbox and posts the rows to a UI handler,
 * which appends them to listData, the list the adapter also holds, and redraws. Refresh and
 * load-more each queue one more page. The fields page and deleted carry paging state between
 * loads, and index carries the long-pressed row from onItemLongClick to DeleteHandler.
 */
package com.obvetor.axon.module.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.common.bean.InboxBean;
import com.obvetor.axon.common.db.dao.InboxDao;
import com.obvetor.axon.common.util.helper.android.view.WindowManagerHelper;
import com.obvetor.axon.common.widget.mflistview.MFListView;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ItemListViewDialog;

import java.util.ArrayList;
import java.util.List;

public class MeMessageActivity extends BaseActivity implements View.OnClickListener, MFListView.OnRefreshListener, AdapterView.OnItemLongClickListener {

    /**
     * Shared with the adapter by reference; only UIHandler and DeleteHandler change it, both bound
     * to the main looper.
     */
    private List<InboxBean> listData;
    private MFListView listMessage;
    private MeMessageListViewAdapter meMessageListViewAdapter;
    private UIHandler mUIHanler;
    private BackgroundHandler mBackgroundHandler;
    private ItemListViewDialog itemdialog;
    /**
     * Index into listData of the long-pressed message, set in onItemLongClick and read by
     * DeleteHandler when the delete choice arrives.
     */
    private int index;
    private DeleteHandler deleteHandler;
    private int page = 0;// 设置加载时的页码
    private int pageSize = 10;// 每次加载显示多少条数据
    /**
     * Messages deleted here. They no longer match the query, so each moves the next page one row
     * up.
     */
    private int deleted = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_message);
        InitUI();
        InitData();
    }

    private void InitUI() {
        Init(this);
        setTitleText(getResources().getString(R.string.my_leave_word));
        setLeftVisiable(true);
        setLeftnOnClickListener(this);
        listMessage = (MFListView) findViewById(R.id.listmessage);
        listMessage.setOnItemLongClickListener(this);
        listMessage.setOnRefreshListener(this);
        // Load-more starts enabled; each load or delete then decides it again from how many rows
        // fit on screen.
        listMessage.setPullLoadEnable(true);
    }

    private void InitData() {
        // Must exist before any long press, because onItemLongClick hands it to the dialog.
        deleteHandler = new DeleteHandler();
        listData = new ArrayList<InboxBean>();
        meMessageListViewAdapter = new MeMessageListViewAdapter(listData, this);
        listMessage.setAdapter(meMessageListViewAdapter);
        // Queries run on the looper from getWorkLooper. The UI handler is built here on the main
        // thread with no looper given, so it binds to the main looper and all list changes happen
        // there.
        mBackgroundHandler = new BackgroundHandler(this.getWorkLooper());
        mUIHanler = new UIHandler();
        // The first page is queued after 100 ms; later loads come from onRefresh and onLoadMore.
        mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COLLECT_SESSION, 100);
    }

    /**
     * page advances on every call, even when the query returns fewer rows or none, so the next
     * call never repeats a page. Each message deleted here no longer matches, so the page starts
     * one row sooner per deletion; the helper reads from row 0 here and the rows before that start
     * are dropped.
     */
    public List<InboxBean> RequestInbox() {
        InboxDao inboxDao = new InboxDao();
        String selection = "IsDelete = ?";
        String[] selArg = new String[] { "1" };
        // Example: after two loads (page 2) with 3 deletions, offset is 2*10-3 = 17, the query
        // asks for 27 rows, and rows 17 to 26 are returned.
        int offset = page * pageSize - deleted;
        List<InboxBean> list_cpb = inboxDao.querry(this,selection, selArg, "",0, offset + pageSize);
        // Math.min keeps subList in range when fewer rows exist than offset: 15 rows with offset
        // 17 give an empty list rather than an exception.
        list_cpb = list_cpb.subList(Math.min(offset, list_cpb.size()), list_cpb.size());
        page++;
        return list_cpb;
    }

    /**
     * Runs RequestInbox on the looper it is built with and hands the result to mUIHanler;
     * COLLECT_SESSION is the only message it handles.
     */
    @SuppressLint("HandlerLeak")
    class BackgroundHandler extends Handler {
        public static final int COLLECT_SESSION = 1;

        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case BackgroundHandler.COLLECT_SESSION:
                List<InboxBean> mList = RequestInbox();
                // The rows go to the UI handler, which appends them to the list the adapter holds
                // and calls notifyDataSetChanged.
                mUIHanler.obtainMessage(UIHandler.COLLECT_SESSION_UI, mList).sendToTarget();
                break;
            }
        }
    }

    /**
     * Built without a looper, so it runs on the thread that created it, the main thread in
     * InitData; the page of rows arrives as msg.obj.
     */
    @SuppressLint("HandlerLeak")
    class UIHandler extends Handler {
        public static final int COLLECT_SESSION_UI = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case COLLECT_SESSION_UI:
                // The rows join the adapter's list here, on the main thread, in the same turn as
                // the notice.
                listData.addAll((List<InboxBean>) msg.obj);
                // stopRefresh()方法是在onLoadMore()和onRefresh()方法运行结束后运行的
                listMessage.stopRefresh();
                // Load-more stays on only while the list has more items than laid-out child views;
                // once every item is on screen it is turned off.
                if (listMessage.getChildCount() < listMessage.getCount()) {
                    listMessage.setPullLoadEnable(true);
                } else {
                    listMessage.setPullLoadEnable(false);
                }
                meMessageListViewAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Pull-to-refresh queues the same load as load-more: it appends the next page after 400 ms and
     * does not reset page, deleted or listData.
     */
    @Override
    public void onRefresh() {
         mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COLLECT_SESSION,
         400);
    }

    @Override
    public void onLoadMore() {
        mBackgroundHandler.sendEmptyMessageDelayed(BackgroundHandler.COLLECT_SESSION,
                400);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter shows listData reversed, so the position is mapped back from the end: with 5
        // messages, position 1 gives index 4, the last element, which the adapter shows at its row
        // 0.
        index = listData.size() - position;
        ArrayList<String> item = new ArrayList<String>();
        item.add(getResources().getString(R.string.delete_message));
        // One entry, the delete text, under the message name as title; the choice is reported to
        // deleteHandler.
        itemdialog = new ItemListViewDialog(this, R.style.testDialog, item,listData.get(index).getName(), deleteHandler);
        WindowManager.LayoutParams lp = itemdialog.getWindow().getAttributes();
        // The dialog is 90% of the display width.
        lp.width = (int) (WindowManagerHelper.getDisplayWidth(this) * 0.9);
        itemdialog.getWindow().setAttributes(lp);
        itemdialog.setCanceledOnTouchOutside(true);
        itemdialog.show();
        return true;
    }

    /**
     * Handles what 0 from the item dialog: closes the dialog, then deletes the message at index.
     */
    @SuppressLint("HandlerLeak")
    public class DeleteHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                itemdialog.dismiss();
                InboxDao inboxDao = new InboxDao();
                List<InboxBean> objs = new ArrayList<InboxBean>();
                InboxBean inboxBean = listData.get(index);
                inboxBean.setIsDelete(ConstantValue.IS_DELETE);
                objs.add(inboxBean);
                // The message is marked and written back with upsert, not removed from the table.
                inboxDao.upsert(MeMessageActivity.this, objs);
                // Counted so the next RequestInbox offset moves back one row; otherwise the row
                // that moved up into this page would be skipped.
                deleted++;
                listData.remove(inboxBean);
                meMessageListViewAdapter.notifyDataSetChanged();
                if (listMessage.getChildCount() < listMessage.getCount()) {
                    listMessage.setPullLoadEnable(true);
                } else {
                    listMessage.setPullLoadEnable(false);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title's left button uses this listener, so any click here closes the screen.
        this.finish();
    }
}
