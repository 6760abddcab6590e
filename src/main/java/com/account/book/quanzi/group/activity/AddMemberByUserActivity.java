/*
 * Form for adding one person to a group by name and optional phone number. The commit button
 * checks the input, shows the loading view, sends a ProfileCreateRequest with a single Person and
 * clears the fields. onSuccess and onFailed hand results to a handler on the main looper: message
 * 1 saves the returned members and closes the screen or shows an error dialog, and message 3
 * reports a network error. onNewIntent reads GROUP_ID and posts message 4 to toggle the soft
 * keyboard.
 */
package com.account.book.quanzi.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.ProfileCreateRequest;
import com.account.book.quanzi.group.api.ProfileCreateRequest.Person;
import com.account.book.quanzi.group.api.ProfileCreateResponse;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加提交到服务器
 *
 */
public class AddMemberByUserActivity extends BaseActivity implements
        View.OnClickListener, InternetClient.NetworkCallback {

    private View loadingView = null;
    private View commitView = null;
    private View backView = null;
    private EditText nameInput; // 姓名输入框
    private EditText phoneInput; // 手机号输入框
    private String groupId; // 圈子id
    private ProfileCreateRequest profileCreateRequest = null;
    private MessageDialog messageDialog = null;
    private GroupDataDAO groupDataDao = null;

    /**
     * handler处理消息
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so network callbacks on any thread end up changing views on
        // the UI thread.
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {

                case 1: // 添加成员成功
                    loadingView.setVisibility(View.INVISIBLE);
                    ResponseObj obj = (ResponseObj) msg.obj;
                    try {
                        if (obj.response != null) {
                            // Returned members mean success: they are cached, and the screen
                            // closes. A reply with an error whose message is blank shows nothing,
                            // and a reply with neither data nor error shows a generic error.
                            if (obj.response.data != null) {
                                saveGroupMembers(obj.response.data);
                                nameInput.setText("");
                                toast("添加成功");
                                finish();
                            } else {
                                if (obj.response.error != null) {
                                    if (!TextUtils.isEmpty(obj.response.error.message))
                                        showMessage(obj.response.error.message);
                                } else {
                                    showMessage("发生错误");
                                }

                            }

                        }

                    } catch (Exception e) {
                        // Any exception while the reply is handled is shown as the generic error
                        // dialog, not passed on.
                        showMessage("发生错误");
                    }
                    break;

                case 3: // 网络错误
                    loadingView.setVisibility(View.INVISIBLE);
                    showMessage("网络错误,请检查网络");
                    break;
                case 4: // 输入框弹出键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput switches the keyboard's state, so it appears if hidden;
                    // message 4 is posted from onNewIntent to run after the current frame of work.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }

    };

    private void showMessage(String strMsg) {
        messageDialog.setMessage(strMsg);
        messageDialog.show();
    }

    private void saveGroupMembers(GroupDetailResponse.GroupMember[] member) {
        // A null or empty member array leaves the cached group unchanged.
        if (member != null && member.length != 0) {
            GroupDetailResponse.GroupData data = groupDataDao.getCurrentData();
            data.insertOrReplaceGroupMembers(member);
            groupDataDao.updateGroupDataMainThread(data);
        }
    }

    public void onProfileCreated(RequestBase request,
                                 ProfileCreateResponse response) {

        // Error replies are passed on too; case 1 hides the loading view and shows their message.
        ResponseObj obj = new ResponseObj();
        obj.request = request;
        obj.response = response;
        Message.obtain(handler, 1, obj).sendToTarget();
    }

    @Override
    public void onClick(View v) {

        if (v == commitView) {
            // Appending an empty string turns the Editable into a String, so name is never null.
            String name = nameInput.getText() + "";
            String phone = phoneInput.getText().toString();

            if (name.isEmpty()) {
                Toast.makeText(AddMemberByUserActivity.this, "请填写姓名",
                        Toast.LENGTH_LONG).show();
            } else if (phone != null && !phone.isEmpty()
                    && !PhoneAndEmailUtil.isPhoneNumber(phone)) {
                Toast.makeText(AddMemberByUserActivity.this, "请正确填写手机号",
                        Toast.LENGTH_LONG).show();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                List<String> names = new ArrayList<String>();
                names.add(name);

                // The list always holds exactly one name, so persons has length one.
                Person[] persons = new Person[names.size()];
                Person person = new Person();
                person.name = names.get(0);
                person.mobile = phone;
                persons[0] = person;
                profileCreateRequest = new ProfileCreateRequest(groupId,
                        persons);
                sendNetRequest(profileCreateRequest, this);

                // The fields are cleared as soon as the request is sent, before any reply arrives.
                phoneInput.setText("");
                nameInput.setText("");
            }

        } else if (v == backView) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        setContentView(R.layout.activity_addbyuser);
        messageDialog = new MessageDialog(this);
        messageDialog.setTitleText("错误提示");
        nameInput = (EditText) findViewById(R.id.input_names);
        nameInput.requestFocus();
        phoneInput = (EditText) findViewById(R.id.input_phone);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.INVISIBLE);
        commitView = findViewById(R.id.commit); // 提交
        commitView.setOnClickListener(this);
        backView = findViewById(R.id.back); // 退出
        backView.setOnClickListener(this);
        onNewIntent(getIntent());

    }

    @Override
    public void onFailed(RequestBase request) {

        // Failures are only reported for the most recent profileCreateRequest; a failure of an
        // earlier, replaced request is ignored.
        if (request == profileCreateRequest) {
            // 请求访问失败 可能是网络原因
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        groupId = intent.getStringExtra("GROUP_ID");
        // Resets the form only once the views exist. In onCreate they are already bound when this
        // runs, so the fields start empty.
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
            nameInput.setText("");
            phoneInput.setText("");
        }

        Message.obtain(handler, 4, null).sendToTarget();
    }

    @Override
    public void onSuccess(RequestBase request, Object suc) {

        onProfileCreated(request, (ProfileCreateResponse) suc);
    }

    /**
     *
     * <p>ClassName: ResponseObj</p>
     * <p>Description:回复数据封装对象</p>
     *
     */
    private class ResponseObj {
        /**
         * Only response is read by handler message 1; request is stored next to it.
         */
        public ProfileCreateResponse response;
        public RequestBase request;
    }

}
