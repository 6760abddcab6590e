/*
 * Settles the current user's balance with one other group member by creating a single squareup
 * expense. onCreate loads the group from GroupDataDAO using the GROUP_ID extra, picks the user's
 * member entry and a default peer, and shows the balance. The peer can be swapped through
 * AddSinglePayerCosterActivity, and the new choice arrives in onSelectPayerOrCosters. Commit opens
 * ConfirmSquareupDialog; confirming builds an ExpenseCreateRequest from the balance and sends it.
 * Network callbacks are posted as messages to mHandler, which closes the activity on success or
 * shows an error dialog, acting on dialogs only for replies to the request held in
 * mExpenseRequest.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ExpenseManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.PayerCosterManager;
import com.account.book.quanzi.group.api.ExpenseCreateRequest;
import com.account.book.quanzi.group.api.ExpenseCreateResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.entity.MessageObject;
import com.account.book.quanzi.group.views.ConfirmSquareupDialog;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.views.LoadingDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * <使某个人还清>
 */
public class SquareupPersonalActivity extends BaseActivity implements View.OnClickListener, PayerCosterManager.OnPayerCosterSelectionListener {
    /**
     * 参与人员的名字Tag
     */
    @InjectView(R.id.balance_name)
    TextView mBalanceName = null;
    /**
     * Group id from the GROUP_ID extra; it is passed on to the member chooser and into the expense
     * request.
     */
    private String mGroupId = null;
    private GroupDataDAO mGroupDataDAO = null;
    private GroupDetailResponse.GroupData mGroupData = null;
    private PayerCosterManager mPayerCosterManager = null;
    /**
     * The current user's entry in mGroupData.members; the sign of its balance decides which side
     * pays in the squareup.
     */
    private GroupDetailResponse.GroupMember mUserMember = null;
    /**
     * The member the user settles with: first taken from findSquareMember, then replaced by the
     * chooser's selection.
     */
    private GroupDetailResponse.GroupMember mPeerMember = null;
    /**
     * The last request sent; mHandler compares incoming requests against it by identity.
     */
    private ExpenseCreateRequest mExpenseRequest = null;
    private LoadingDialog mLoadingDialog = null;

    /**
     * 消息提示框
     */
    private MessageDialog mMessageDialog = null;

    /**
     * 费用数据保存类。
     */
    private ExpenseManager mExpenseManager = null;

    @InjectView(R.id.back)
    ImageView mBack;

    @InjectView(R.id.commit)
    View mCommit;

    @InjectView(R.id.update_member_layout)
    View mUpdateMemberLayout;

    /**
     * 用户选择的付款人和受益人的集合；
     */
    private List<GroupDetailResponse.GroupMember> mSelectedMembers = null;

    @InjectView(R.id.cost_text)
    TextView mCostView;

    @InjectView(R.id.cost_text1)
    TextView mCostView1;

    @InjectView(R.id.square_image)
    ImageView mSquareImage;

    @InjectView(R.id.label_text)
    TextView mLabelText;

    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squareup_personal);
        mExpenseManager = (ExpenseManager) getSystemService(ExpenseManager.SERVICE_NAME);
        // Injection must follow setContentView so the ids resolve, and must precede the
        // setOnClickListener calls below, which use the injected views.
        ButterKnife.inject(this);
        mSelectedMembers = new LinkedList<>();
        mLayoutManager = new LinearLayoutManager(this);
        mBack.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mUpdateMemberLayout.setOnClickListener(this);
        // Both objects are looked up by service name strings, the same way ExpenseManager is
        // obtained above.
        mGroupDataDAO = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        mPayerCosterManager = (PayerCosterManager) getSystemService("com.account.book.quanzi.daos.payercoster");
        // Registers this activity so that selections made in the member chooser arrive in
        // onSelectPayerOrCosters.
        mPayerCosterManager.setOnPayerCosterSelectionListener(this);
        mLoadingDialog = new LoadingDialog(this);
        mMessageDialog = new MessageDialog(this);
        mMessageDialog.setCommitText("知道了");
        // initData needs the DAO and the dialogs created above.
        initData();
    }

    /**
     * 根据groupId取出groupData对象 通过groupData取出userMember
     */
    private void initData() {
        // With no intent, nothing is loaded and every group field stays null.
        Intent intent = getIntent();
        if (intent != null) {
            mGroupId = intent.getStringExtra("GROUP_ID");
            mGroupData = mGroupDataDAO.findGroupDataByGroupId(mGroupId);
            // The user's entry is the member at the index returned by getIndexUserOfMembers.
            mUserMember = mGroupData.members[getIndexUserOfMembers(mGroupData.members)];
            mPeerMember = mGroupData.findSquareMember(mUserMember);
            // mSelectedMembers holds only the peer and is handed to the confirm dialog on commit.
            mSelectedMembers.add(mPeerMember);
            mBalanceName.setText(mPeerMember.name);
            // Replaces the dialog built in onCreate; mHandler sets its own title and texts before
            // each show.
            mMessageDialog = new MessageDialog(this);
            mCostView1.setText(DecimalFormatUtil.formatAmount(mUserMember.balance));
            mCostView.setText(DecimalFormatUtil.formatAmount(mUserMember.balance));
            // A positive balance shows should_charging with the label 支付 in color_F49B13; a zero
            // or negative balance shows should_pay with 收取 in color_42C5AD.
            if (mUserMember.balance > 0) {

                mSquareImage.setImageResource(R.drawable.should_charging);
                mLabelText.setTextColor(getResources().getColor(R.color.color_F49B13));
                mLabelText.setText("支付");

            } else {
                mSquareImage.setImageResource(R.drawable.should_pay);
                mLabelText.setTextColor(getResources().getColor(R.color.color_42C5AD));
                mLabelText.setText("收取");
            }

        }
    }

    /**
     * Opens the chooser in squareup mode with IS_SELECT_PAYER false, which matches the !isPayer
     * branch in onSelectPayerOrCosters.
     */
    private void startPayerChooser() {
        Intent i = new Intent(this, AddSinglePayerCosterActivity.class);
        i.putExtra("GROUP_ID", mGroupId);
        i.putExtra("SQUAREUP_CHOOSER", true);
        i.putExtra("IS_SELECT_PAYER", false);
        startActivitySlide(i, true);
    }

    /**
     * 把选择的数据构造一个费用创建请求的对象
     */
    private ExpenseCreateRequest buildExpenseRequest() {
        List<ExpenseCreateRequest.ExpensePeople> payers = new ArrayList<>();
        List<ExpenseCreateRequest.ExpensePeople> costers = new ArrayList<>();
        double absBalance = 0.0d;
        costers.clear();
        payers.clear();
        absBalance = DecimalFormatUtil.roundAmount(mUserMember.getBalanceDouble());
        // Positive balance: the user is the coster and the peer the payer; e.g. a balance of 25.5
        // gives coster user 25.5, payer peer 25.5 and a total of 25.5.
        if (absBalance > 0) {
            costers.add(new ExpenseCreateRequest.ExpensePeople(mUserMember.id, absBalance));
            payers.add(new ExpenseCreateRequest.ExpensePeople(mPeerMember.id, absBalance));
        } else {
            // Zero or negative balance: the roles swap and the amounts are negated; e.g. -12.3
            // gives payer user 12.3, coster peer 12.3. A zero balance also lands here, with both
            // amounts 0.
            payers.add(new ExpenseCreateRequest.ExpensePeople(mUserMember.id, -absBalance));
            costers.add(new ExpenseCreateRequest.ExpensePeople(mPeerMember.id, -absBalance));
            // Makes the request total positive, equal to each person's amount.
            absBalance = -absBalance;
        }
        // Stamped with the group's base currency code and the current time formatted by DateUtils.
        return new ExpenseCreateRequest(
                absBalance, mGroupId, " ", payers, costers, -1, ExpenseCreateRequest.SQUAREUP_PERSONAL,
                mGroupData.baseCurrency.code, DateUtils.formatDateTime(System.currentTimeMillis()));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.update_member_layout:
                startPayerChooser();
                break;
            case R.id.commit:
                // The dialog receives the user and the selected peer; only its confirm path,
                // through ExpenseCommitListenerImpl, submits anything.
                ConfirmSquareupDialog squareupDialog = new ConfirmSquareupDialog(mGroupData, this);
                squareupDialog.setMessageListener(new ExpenseCommitListenerImpl());
                squareupDialog.setMemberData(mUserMember, mSelectedMembers);
                squareupDialog.show();
                break;
        }
    }

    /**
     * Serves both as the confirm dialog's listener and as the network callback; each callback
     * wraps the request and response in a MessageObject and posts it to mHandler, so the dialog
     * work runs on the main looper.
     */
    private class ExpenseCommitListenerImpl implements ConfirmSquareupDialog.OnMessageDialogListener, InternetClient.NetworkCallback {

        @Override
        public void onConfirm() {
            mLoadingDialog.show();
            // Stored before sending so that replies can be matched by identity in mHandler.
            mExpenseRequest = buildExpenseRequest();
            sendNetRequest(mExpenseRequest, this);
        }

        public void handleCommitResponse(RequestBase base, ExpenseCreateResponse response) {
            MessageObject msgObj = new MessageObject(base, response);
            // what 2 marks a returned response, whether or not it carries data.
            Message.obtain(mHandler, 2, msgObj).sendToTarget();
        }

        @Override
        public void onFailed(RequestBase request) {
            MessageObject msgObj = new MessageObject(request, null);
            // what 1 marks a failed request; the response is null.
            Message.obtain(mHandler, 1, msgObj).sendToTarget();
        }

        @Override
        public void onSuccess(RequestBase request, Object result) {
            handleCommitResponse(request, (ExpenseCreateResponse) result);
        }
    }

    /**
     * Runs on the main looper; a message whose request is not mExpenseRequest skips the dialog
     * handling.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            MessageObject msgObj = (MessageObject) msg.obj;
            switch (msg.what) {
                // 提交失败
                case 1:
                    if (msgObj.request == mExpenseRequest) {
                        mLoadingDialog.dismiss();
                        mMessageDialog.setTitle("提示");
                        mMessageDialog.setCommitText(getString(R.string.error_commit_text));
                        mMessageDialog.setMessage(getString(R.string.net_error_message_text));
                        mMessageDialog.show();
                    }
                    break;
                // 提交已返回
                case 2:
                    // Sent for every returned response, including one from an older request or one
                    // carrying an error.
                    mExpenseManager.notifyAddExpense(null);// 增加数据改变通知。
                    if (msgObj.request == mExpenseRequest) {
                        ExpenseCreateResponse rsp = msgObj.response;
                        mLoadingDialog.dismiss();
                        // When data is present the expense was created; otherwise the server's
                        // error message is shown, with 服务器错误 used when the error or its message is
                        // empty.
                        if (rsp.data != null) {
                            finish();
                        } else {
                            mMessageDialog.setTitle("提示");
                            mMessageDialog.setCommitText(getString(R.string.error_commit_text));
                            String errMsg = (rsp.error != null && (!TextUtils.isEmpty(rsp.error.message)))?
                                    rsp.error.message : "服务器错误";
                            mMessageDialog.setMessage(errMsg);
                            mMessageDialog.show();
                        }
                    }
                    break;
            }
            // Dismisses the loading dialog after every message, including ones for older requests.
            mLoadingDialog.dismiss();
        }
    };

    /**
     * Walks the group members in order and takes each one found in the selected set as the peer.
     * With several selected, the last one in members order wins; with none selected, the peer
     * stays unchanged.
     */
    @Override
    public void onSelectPayerOrCosters(Set<GroupDetailResponse.GroupMember> selectedMembers, boolean isPayer) {
        // 当前操作 只针对 还款人操作
        if (!isPayer) {
            List<GroupDetailResponse.GroupMember> members = new LinkedList<>();
            for (GroupDetailResponse.GroupMember member : mGroupData.members) {
                if (selectedMembers.contains(member)) {
                    mPeerMember = member;
                    mBalanceName.setText(member.name);
                    mSelectedMembers.clear();
                    mSelectedMembers.add(mPeerMember);
                }
            }
        }
    }
}
