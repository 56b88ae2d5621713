/*
 * Feedback form that posts a comment about an item whose name, object type and id arrive as the
 * intent extras NAME, CHOOSE and ID. The send button checks phone and email, shows a progress
 * dialog and posts a JSON request, and both response listeners dismiss that dialog. On a SUCCESS
 * result the message is also saved as a local inbox record before the screen closes. An empty
 * message falls back to a hint built from the item's name, both when sent and when saved.
 */
package com.obvetor.axon.module.exhibit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvetor.axon.R;
import com.obvetor.axon.application.ConstantValue;
import com.obvetor.axon.common.bean.CommitCommetBean;
import com.obvetor.axon.common.bean.InboxBean;
import com.obvetor.axon.common.bean.RequestJson;
import com.obvetor.axon.common.db.dao.InboxDao;
import com.obvetor.axon.common.http.volleyHelper.HttpAPI;
import com.obvetor.axon.common.util.helper.android.app.LanguageHelper;
import com.obvetor.axon.framework.BaseActivity;
import com.obvetor.axon.framework.ResHelper;
import com.obvetor.axon.module.contact_us.ContactUs;
import com.obvetor.axon.module.contact_us.OpinionHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 意见反馈界面
 *
 */
public class OpinionActivity extends BaseActivity {
    private Bundle bundle;
    /**
     * name feeds the message hint and the inbox record; ID is sent as the object id.
     */
    private String name, ID;
    /**
     * Object type sent with the comment and also saved on the inbox record.
     */
    private String choose = null;
    private EditText opinion_phone, opinion_email, opinion_info;
    private Button opinion_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_activity);
        InitUI();
    }

    private void InitUI() {
        Init(this);
        setTitleText(getResources().getString(R.string.leave_word));
        setLeftVisiable(true);

        setLeftnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        name = bundle.getString("NAME");
        choose = bundle.getString("CHOOSE");
        ID = bundle.getString("ID");
        opinion_phone = (EditText) findViewById(R.id.opinion_phone);
        opinion_email = (EditText) findViewById(R.id.opinion_email);
        opinion_info = (EditText) findViewById(R.id.opinion_info);
        opinion_info.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read before editing, because delete shifts the text under the
                // cursor.
                editStart = opinion_info.getSelectionStart();
                editEnd = opinion_info.getSelectionEnd();
                // When limitWords returns true for the trimmed text, the character before the
                // cursor is removed, the text is set back and the cursor goes to the saved start.
                // Example: with the cursor at 101 after typing, the range 100 to 101 is deleted.
                if (ContactUs.limitWords(getInfo(opinion_info))) {
                    showToast("你输入的字数已经超过了限制！");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    opinion_info.setText(s);
                    opinion_info.setSelection(tempSelection);
                }
            }
        });
        opinion_send = (Button) findViewById(R.id.opinion_send);
        int resid = ResHelper.resid(this,"button");
        opinion_send.setBackgroundResource(resid);
        opinion_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerFromOpinion(choose, ID);
            }
        });
        // This hint is what getInfoMessage sends and addInBoxDao saves when the message box is
        // left empty.
        opinion_info.setHint(getTextHint());
    }

    /**
     * 发表公共评论的API方法实现
     *
     * @param EVENTEDITIONID
     * @param PHONE
     * @param EMAIL
     * @param MESSAGE
     * @param OBJECTTYPE
     * @param OBJECTID
     */
    private void InitData(String EVENTEDITIONID, String PHONE, String EMAIL, String MESSAGE, String OBJECTTYPE, String OBJECTID) {
        String json = RequestJson.CommitComment(EVENTEDITIONID, PHONE, EMAIL, MESSAGE, OBJECTTYPE, OBJECTID);
        // The response body is parsed into CommitCommetBean and passed to CommetListener; failures
        // go to commetErrorListener.
        HttpAPI.createAndStartPostStringRequest(this, "commet", null, null, json, CommitCommetBean.class, new CommetListener(), new commetErrorListener());
    }

    private class CommetListener implements Response.Listener<CommitCommetBean> {
        @Override
        public void onResponse(CommitCommetBean response) {
            // Dismissed first on both outcomes, since handlerFromOpinion showed the dialog before
            // sending.
            dismissDialog();
            if (response.getRESULT().equals("SUCCESS")) {
                showToast(R.string.sent_successfully);
                // The inbox record is written only after the server reports SUCCESS, using the
                // object type the screen was opened with.
                addInBoxDao(choose);
                finish();
                showToast(getResources().getString(R.string.sent_successfully));
            } else {
                // Any other RESULT value shows the server's DESC text and keeps the form open.
                showToast(response.getDESC());
            }
        }

    }

    private class commetErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissDialog();
            showToast(R.string.send_failed);
        }
    }

    /**
     * 增加一条收件箱记录到数据库中
     *
     * @param constantValue OBJECTTYPE的值
     */
    private void addInBoxDao(String constantValue) {
        InboxDao inboxDao = new InboxDao();
        List<InboxBean> inboxbeans = new ArrayList<>();
        InboxBean inboxBean = new InboxBean();
        inboxBean.setName(name);
        // Updated and InboxTime each come from their own call to formatCurrenTime.
        inboxBean.setUpdated(OpinionHelper.formatCurrenTime());
        inboxBean.setPhone(getInfo(opinion_phone));
        inboxBean.setObjectType(constantValue);
        inboxBean.setInboxTime(OpinionHelper.formatCurrenTime());
        inboxBean.setIsDelete(ConstantValue.NO_DELETE);
        inboxBean.setEmail(getInfo(opinion_email));
        // Same fallback as getInfoMessage, but taken from getTextHint directly.
        if (!getInfo(opinion_info).equals("")) {
            inboxBean.setContent(getInfo(opinion_info));
        } else {
            inboxBean.setContent(getTextHint());
        }
        inboxbeans.add(inboxBean);
        inboxDao.upsert(this, inboxbeans);
    }

    /***
     * 返回输入的内容值
     *
     * @return String
     */
    public String getInfo(EditText widget) {
        // Leading and trailing whitespace is trimmed, so input made only of spaces counts as
        // empty.
        String info = widget.getText().toString().trim();
        return info;
    }

    public String getInfoMessage(EditText widget) {
        String info = widget.getText().toString().trim();
        if (info.equals("")) {
            // Falls back to the widget's hint, which for the message box is the text set from
            // getTextHint.
            info = widget.getHint().toString();
        }
        return info;
    }


    /**
     * 辨别从哪些界面传来的值，然后封装成JSON，调用网络请求
     *
     * @param choose 辨别标识值
     */
    public void handlerFromOpinion(String choose, String ID) {
        if (getInfoMessage(opinion_info).length() < 0) {
            showToast(R.string.leave_comments);
        } else if (!(OpinionHelper.isMobileNO(getInfo(opinion_phone)) || OpinionHelper.isEmail(getInfo(opinion_email)))) { //电话和邮箱都无效时
            if ((getInfo(opinion_email).trim().equals("")) && (getInfo(opinion_phone).trim().equals(""))) {
                showToast(R.string.leave_contact_information);
            } else if (getInfo(opinion_phone).trim().equals("") && (!OpinionHelper.isEmail(getInfo(opinion_email)))) {
                showToast(R.string.address_correctly);
            } else if (!OpinionHelper.isMobileNO(getInfo(opinion_phone))) {
                showToast(R.string.mobile_phone_number);
            } else if (!OpinionHelper.isEmail(getInfo(opinion_email))) {
                showToast(R.string.address_correctly);
            }
        } else {
            // The dialog is shown before the request, and both listeners dismiss it.
            showProgressDialog("");
            // Arguments follow InitData's order: the event edition from ResHelper, the phone, the
            // email, the message or its hint, then the object type and id from the intent.
            InitData(ResHelper.SharedEVENTEDITIONIN(), getInfo(opinion_phone), getInfo(opinion_email), getInfoMessage(opinion_info), choose, ID);
        }

    }

    public String getTextHint() {
        // The item name goes through LanguageHelper.ShowLanguageText before it is placed between
        // the two localized strings.
        String text = getResources().getString(R.string.interested_this_product1) + LanguageHelper.ShowLanguageText(this, name) + getResources().getString(R.string.interested_this_product2);
        return text;
    }

}
