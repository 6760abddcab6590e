/*
 * Shows one group expense loaded from the network and lets the user delete it or open it for
 * editing. onCreate wires the views and hands the launch intent to onNewIntent, which reads the
 * expense and group ids and calls reloadDetail to send an ExpenseDetailRequest with the activity
 * as its callback. Results are posted to a main-looper handler, whose success case calls
 * showDetail to fill the header and footer and to rebuild the items list that RecordAdapter draws.
 * Each row is a Data object whose viewType picks the recycled layout. Deletion runs from the
 * dialog's onConfirm through a separate callback object and handler messages 3 and 4.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ExpenseManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.group.api.ExpenseDeleteRequest;
import com.account.book.quanzi.group.api.ExpenseDeleteResponse;
import com.account.book.quanzi.group.api.ExpenseDetailRequest;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.CastTextView;
import com.account.book.quanzi.views.EditInputDialog;
import com.account.book.quanzi.views.RemarkLayoutView;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.List;

public class ExpenseDetailActivity extends BaseActivity
        implements View.OnClickListener, EditInputDialog.OnEditInputListener, InternetClient.NetworkCallback {


    /**
     * Joins a label to its value in header and footer texts, so the status line reads "状态: 已生效"
     * for a live expense.
     */
    private final String separator = ": ";
    private String expenseId = null;
    private String groupId = null;
    /**
     * Set only by showDetail and null until the first successful load; row getView, onConfirm and
     * the edit click all read it, so they assume a detail has already been shown.
     */
    private ExpenseDetailResponse.ExpenseDetail expenseDetail;
    /**
     * True when the expense's group name equals the example_group string; it makes the header and
     * rows show cost instead of rawCost.
     */
    private boolean isExampleGroup;
    private View loadingView = null;
    private ListView listView = null;
    /**
     * The latest detail request. Callbacks compare the incoming request with it by identity and
     * ignore responses to any earlier request.
     */
    private ExpenseDetailRequest detailRequest = null;
    private ViewStub errorStub = null;
    /**
     * Stays null until getErrorView first inflates errorStub; reloadDetail checks for null so it
     * never forces the inflation.
     */
    private View errorView = null;
    private View refreshButton = null;
    private RecordAdapter adapter = new RecordAdapter();

    private View headerView = null;

    // 金额
    private EditText sumEdit = null;
    /**
     * Flat row list behind the adapter: one header row followed by the payer or member rows it
     * counts. showDetail clears it and rebuilds it on each load.
     */
    private List<Data> items = new ArrayList<Data>();
    private View footerView = null;
    // 汇率
    private TextView exchangeRateView = null;
    // 记录人
    private TextView recorderView = null;
    // 时间
    private TextView timeView = null;
    // 状态
    private TextView statusView = null;
    // 类别
    private TextView categoryView = null;
    // 删除原因
    private TextView cancelReasonView = null;
    // AA制账本名称
    private TextView bookNameView = null;
    // 记账货币
    private TextView currencyView = null;
    // 记账货币
    private TextView currencyNameView = null;
    // 备注
    private RemarkLayoutView remarkLayout;
    // 结算货币
    private TextView baseCurrencyView = null;

    private ImageView headImage = null;

    // 删除按钮
    private View cancelButton = null;
    // 删除布局
    private View cancelLayout = null;
    // 编辑按钮
    private View editButton = null;
    // 群组信息
    private GroupDetailResponse.GroupData groupData = null;
    private EditInputDialog deleteDialog = null;

    private View backButton;

    /**
     * Network callbacks only post messages here, so every view change runs on the main thread.
     * Message 1 carries the loaded detail in obj, 2 marks a failed load, 3 carries the delete
     * reason, and 4 follows a confirmed delete.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                // 加载成功
                case 1: {
                    getErrorView().setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    showDetail((ExpenseDetailResponse.ExpenseDetail) msg.obj);
                    break;
                }

                // 加载失败
                case 2: {
                    getErrorView().setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    break;
                }

                // 删除支出
                case 3: {
                    // Runs as soon as the delete request is sent, before the server answers. It
                    // hides the delete controls, shows the reason, and marks the local detail as
                    // deleted so a later edit intent carries isdel and delremark.
                    cancelLayout.setVisibility(View.GONE);
                    cancelReasonView.setVisibility(View.VISIBLE);
                    cancelReasonView.setText("删除原因" + separator + msg.obj);
                    expenseDetail.delremark = (String) msg.obj;
                    expenseDetail.isdel = true;
                    break;
                }

                // 删除成功，返回首页
                case 4: {
                    // Refreshes the current group data before returning to the home screen, so the
                    // home screen can reflect the deletion.
                    groupDataDao.updateGroupDataMainThread(groupDataDao.getCurrentData());
                    Intent intent = new Intent(ExpenseDetailActivity.this, HomeActivity.class);
                    startActivitySlide(intent, true);
                    break;
                }
            }
        }
    };
    /**
     * Delete responses need their own callback because the activity's onSuccess casts every
     * response to ExpenseDetailResponse.
     */
    private ExpenseDeleteCallbackImpl deleteCallback = new ExpenseDeleteCallbackImpl();
    // 删除请求
    private ExpenseDeleteRequest deleteRequest = null;
    private ExpenseManager expenseManager;
    private GroupDataDAO groupDataDao;
    private String exampleGroupName;


    private void showDetail(ExpenseDetailResponse.ExpenseDetail detail) {
        expenseDetail = detail;
        // Must run before the amount and row bindings below, because they read isExampleGroup.
        isExampleGroup = expenseDetail.groupName.equals(exampleGroupName);
        remarkLayout.setImages(detail.images);
        remarkLayout.setRemarkStr(detail.remark);
        currencyView.setText(expenseDetail.currency.name);
        currencyNameView.setText("记账货币" + separator + expenseDetail.currency.name);
        headImage.setImageResource(detail.getCategoryImageResource());
        // The exchange-rate and base-currency lines are filled only when the group was found
        // locally and has a base currency; otherwise they keep their previous text. With
        // exchangeRate 6.5 the rate line is "100", the currency name, "=", the formatted 650, and
        // the base currency name.
        if (groupData != null) {
            if (groupData.baseCurrency != null) {
                exchangeRateView.setText("100" + detail.currency.name
                        + "=" + DecimalFormatUtil.formatAmount(100.0 * detail.currency.exchangeRate)
                        + groupData.baseCurrency.name);
                baseCurrencyView.setText("结算货币" + separator + groupData.baseCurrency.name);
            }

        }
        categoryView.setText(detail.getCategoryString());
        // Advance-type expenses replace the category text with a fixed collection label.
        if (detail.expenseType == ExpenseDetailResponse.EXPENSE_TYPE_ADVANCE)
            categoryView.setText("共收款");
        if (isExampleGroup)
            sumEdit.setText(DecimalFormatUtil.formatAmount(expenseDetail.cost));
        else
            sumEdit.setText(DecimalFormatUtil.formatAmount(expenseDetail.rawCost));
        bookNameView.setText("所属AA制账本" + separator + detail.groupName);
        items.clear();
        // Advance expenses list the member (keeper) section before the payer section; every other
        // type lists payers first.
        if (expenseDetail.expenseType == ExpenseDetailResponse.EXPENSE_TYPE_ADVANCE) {
            addMemberItems();
            addPayerItems();
        } else {
            addPayerItems();
            addMemberItems();
        }
        recorderView.setText(getResources().getText(R.string.recorder) + separator + expenseDetail.recorderName);
        timeView.setText("时间" + separator + DateUtils.formatDateHourMinuteDot(expenseDetail.recordTime * 1000L));
        statusView.setText("状态" + separator + (expenseDetail.isdel ? "已撤销" : "已生效"));
        // A deleted expense shows its reason and never offers deletion. A live one shows the
        // delete controls only when the server marks it deleteable.
        if (expenseDetail.isdel) {
            cancelReasonView.setVisibility(View.VISIBLE);
            cancelReasonView.setText("删除原因" + separator + expenseDetail.delremark);
            cancelLayout.setVisibility(View.GONE);
        } else {
            cancelReasonView.setVisibility(View.GONE);
            if (expenseDetail.deleteable)
                cancelLayout.setVisibility(View.VISIBLE);
            else
                cancelLayout.setVisibility(View.GONE);
        }
        // Needed after items is rebuilt so the ListView re-reads the count and row types.
        adapter.notifyDataSetChanged();
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view and its refresh button are kept
     * in fields and reused on later calls.
     */
    private View getErrorView() {
        if (errorView == null) {
            errorView = errorStub.inflate();
            refreshButton = errorView.findViewById(R.id.refresh);
            refreshButton.setOnClickListener(this);
        }
        return errorView;
    }

    /**
     * Closes any open delete dialog and replaces detailRequest. A response to the replaced request
     * then fails the identity check in the callbacks.
     */
    private void reloadDetail() {
        if (deleteDialog != null)
            deleteDialog.dismiss();
        detailRequest = null;
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
        detailRequest = new ExpenseDetailRequest(expenseId);
        sendNetRequest(detailRequest, this);
    }

    /**
     * An empty reason only shows a toast. Otherwise the delete request is sent and message 3 is
     * posted at once, so the screen shows the deletion without waiting for the server.
     */
    @Override
    public void onConfirm() {
        String value = deleteDialog.getText();
        if (TextUtils.isEmpty(value)) {
            toast("必须输入删除原因");
        } else {
            // 发送删除支出请求
            deleteRequest = new ExpenseDeleteRequest(expenseDetail.id, value);
            sendNetRequest(deleteRequest, deleteCallback);
            Message.obtain(handler, 3, value).sendToTarget();
        }
    }

    /**
     * Row type 3. The title comes from the layout, and advance expenses relabel it as the keeper
     * section. The count is shown in parentheses, for example "(4)".
     */
    public class MemberHeaderData extends Data {

        private int memberCount;

        public MemberHeaderData(int count) {
            super(3);
            memberCount = count;
        }

        @Override
        public View getView(View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.expensedetail_memberlabel, parent, false);
            final TextView labelView = (TextView) convertView.findViewById(R.id.title);
            if (expenseDetail.expenseType == ExpenseDetailResponse.EXPENSE_TYPE_ADVANCE)
                labelView.setText("保管人");
            ((TextView) convertView.findViewById(R.id.count)).setText("(" + memberCount + ")");
            return convertView;
        }
    }

    /**
     * Row type 1, the heading above the payer rows. Advance expenses relabel it as the prepayer
     * section.
     */
    public class PayerHeaderData extends Data {

        private int payerCount;

        public PayerHeaderData(int count) {
            super(1);
            payerCount = count;
        }

        @Override
        public View getView(View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.expensedetail_payerlabel, parent, false);
            final TextView countLabel = (TextView) convertView.findViewById(R.id.count);
            final TextView labelView = (TextView) convertView.findViewById(R.id.title);
            if (expenseDetail.expenseType == ExpenseDetailResponse.EXPENSE_TYPE_ADVANCE)
                labelView.setText("预付人");
            countLabel.setText("(" + payerCount + ")");
            return convertView;
        }
    }

    public abstract class Data {

        public int viewType;

        /**
         * viewType picks the row layout the ListView recycles, so it must match the layout
         * getView inflates.
         */
        public Data(int viewType) {
            this.viewType = viewType;
        }

        public abstract View getView(View convertView, ViewGroup parent);
    }

    /**
     * An error response always shows a toast, but only a response to the current detailRequest
     * switches to the error view. A success for an older request is dropped.
     */
    public void onDetailResponse(RequestBase request, ExpenseDetailResponse response) {
        if (response.error != null) {
            toast(response.error.message);
            if (request == detailRequest) {
                handler.sendEmptyMessage(2);
            }
        } else {
            if (request == detailRequest) {
                Message.obtain(handler, 1, response.data).sendToTarget();
            }
        }
    }

    @Override
    public void onSuccess(RequestBase request, Object response) {
        // The cast assumes this callback only receives detail responses. In this activity it is
        // passed only with detail requests; deletes use deleteCallback.
        onDetailResponse(request, (ExpenseDetailResponse) response);
    }

    /**
     * Creates the dialog on first use and registers the activity as its listener, so confirming
     * the dialog calls onConfirm.
     */
    public EditInputDialog getDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new EditInputDialog(this);
            deleteDialog.setTitle("请填写原因");
            deleteDialog.setInputListener(this);
        }
        return deleteDialog;
    }

    @Override
    public void onFailed(RequestBase request) {
        // A failure switches to the error view only when it belongs to the current detail request.
        if (request == detailRequest) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Rows are drawn by the Data objects themselves; getItem and getItemId are never needed for
     * them, so they return fixed values.
     */
    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return items.get(position).getView(convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs every item view type to lie between 0 and getViewTypeCount() - 1. The
            // rows use types 1, 2 and 3, so 4 is the smallest count that covers them.
            return 4;
        }
    }

    /**
     * Always shows the member's share as a negative amount: a cost of 12.5 or -12.5 both display
     * as the negative of the rounded 12.5.
     */
    public class MemberData extends UserData {

        private ExpenseDetailResponse.DetailMember member;

        public MemberData(ExpenseDetailResponse.DetailMember member) {
            super();
            this.member = member;
        }

        @Override
        protected void bindItem(ImageView headerView, CastTextView castView, TextView nameView) {
            ImageTools.displayCircleImage(member.avatar, headerView);
            if (isExampleGroup)
                castView.setCast(-DecimalFormatUtil.roundAmount(Math.abs(member.cost)));
            else
                castView.setCast(-DecimalFormatUtil.roundAmount(Math.abs(member.rawCost)));
            nameView.setText(member.name);
        }
    }

    /**
     * Shows the payer's amount with its sign unchanged, using cost in the example group and
     * rawCost elsewhere.
     */
    public class PayerData extends UserData {
        private ExpenseDetailResponse.DetailPlayer payer;

        public PayerData(ExpenseDetailResponse.DetailPlayer payer) {
            super();
            this.payer = payer;
        }

        @Override
        protected void bindItem(ImageView headerView, CastTextView castView, TextView nameView) {
            ImageTools.displayCircleImage(payer.avatar, headerView);
            if (isExampleGroup)
                castView.setCast(DecimalFormatUtil.roundAmount(payer.cost));
            else
                castView.setCast(DecimalFormatUtil.roundAmount(payer.rawCost));
            nameView.setText(payer.name);
        }
    }

    /**
     * Row type 2, shared by payer and member rows. getView sets the sign labels for the expense
     * type and then lets the subclass bind the avatar, amount and name.
     */
    public abstract class UserData extends Data {

        public UserData() {
            super(2);
        }

        @Override
        public View getView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ExpenseDetailActivity.this, R.layout.cost_page_list_item, null);
            }
            final ImageView headerView = (ImageView) convertView.findViewById(R.id.header);
            final CastTextView castView = (CastTextView) convertView.findViewById(R.id.cast);
            final TextView nameView = (TextView) convertView.findViewById(R.id.name_text);
            // Default expenses label amounts as spent versus paid. Every other type uses collected
            // versus prepaid.
            if (expenseDetail.expenseType == ExpenseDetailResponse.EXPENSE_TYPE_DEFAULT) {
                castView.setNegativeStr("消费");
                castView.setPositive("支付");
            } else {
                castView.setNegativeStr("收取");
                castView.setPositive("预付");
            }
            bindItem(headerView, castView, nameView);
            return convertView;
        }

        protected abstract void bindItem(ImageView headerView, CastTextView castView, TextView nameView);
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs closing the screen with a left-to-right slide animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onClick(View view) {
        // Each click is matched by identity against the stored views. refreshButton stays null
        // until the error view is first inflated.
        if (view == backButton) {
            finish();
        } else if (view == refreshButton) {
            reloadDetail();
        } else if (view == cancelButton) {
            getDeleteDialog().show();
        } else if (view == editButton) {
            final Intent intent = new Intent();
            intent.setClass(getApplicationContext(), RecorderActivity.class);
            // The editor gets the group id of the DAO's current group, not the GROUP_ID extra,
            // together with the loaded expense object.
            intent.putExtra("GROUP_ID", groupDataDao.getCurrentData().id);
            intent.putExtra("EXPENSE", expenseDetail);
            startActivity(intent);
            overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expensedetail);
        exampleGroupName = getResources().getString(R.string.example_group);
        groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        loadingView = findViewById(R.id.loading);
        listView = (ListView) findViewById(R.id.list);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // The header and footer are both added before setAdapter, which ListView required before
        // API 19.
        headerView = getLayoutInflater().inflate(R.layout.expensedetail_header, listView, false);
        footerView = getLayoutInflater().inflate(R.layout.expensedetail_tailer, listView, false);
        listView.addFooterView(footerView);
        recorderView = (TextView) footerView.findViewById(R.id.recorder);
        timeView = (TextView) footerView.findViewById(R.id.time);
        statusView = (TextView) footerView.findViewById(R.id.status);
        cancelReasonView = (TextView) footerView.findViewById(R.id.cancel_reason);
        cancelButton = findViewById(R.id.cancel);
        cancelLayout = findViewById(R.id.cancel_layout);
        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        exchangeRateView = (TextView) footerView.findViewById(R.id.exchange_rate);
        currencyNameView = (TextView) footerView.findViewById(R.id.currency_name);
        baseCurrencyView = (TextView) footerView.findViewById(R.id.base_currency_name);
        cancelButton.setOnClickListener(this);
        sumEdit = (EditText) headerView.findViewById(R.id.sum);
        remarkLayout = (RemarkLayoutView) headerView.findViewById(R.id.remarkLayout);
        headImage = (ImageView) headerView.findViewById(R.id.head_img);
        categoryView = (TextView) headerView.findViewById(R.id.category);
        bookNameView = (TextView) headerView.findViewById(R.id.book_name);
        currencyView = (TextView) headerView.findViewById(R.id.currency_name);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        errorStub = (ViewStub) findViewById(R.id.error_stub);
        expenseManager = (ExpenseManager) getSystemService(ExpenseManager.SERVICE_NAME);
        // The first launch goes through the same path as later intents, so initial loading and
        // reloading share one code path.
        onNewIntent(getIntent());
    }

    private class ExpenseDeleteCallbackImpl implements InternetClient.NetworkCallback {

        /**
         * On success, the delete reason is read back from the request itself. ExpenseManager is
         * notified with the expense id and reason before message 4 sends the user home.
         */
        public void onDeleteResponse(RequestBase requestBase, ExpenseDeleteResponse response) {
            if (response.error == null) {
                String delRemark = ((ExpenseDeleteRequest) requestBase).remark;
                toast("删除成功");
                expenseManager.notifyDeleteExpense(expenseId, delRemark);
                Message.obtain(handler, 4, null).sendToTarget();
            } else {
                toast(response.error.message);
            }
        }

        @Override
        public void onFailed(RequestBase requestBase) {
            // Reports failure only for the latest delete request; failures of any earlier ones are
            // silent.
            if (deleteRequest == requestBase) {
                toast("删除失败");
            }
        }

        @Override
        public void onSuccess(RequestBase requestBase, Object o) {
            onDeleteResponse(requestBase, (ExpenseDeleteResponse) o);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Both ids are read from the new intent each time. The group lookup result may be null,
        // and showDetail then skips the currency lines.
        expenseId = intent.getStringExtra("EXPENSE_ID");
        groupId = intent.getStringExtra("GROUP_ID");

        groupData = groupDataDao.findGroupDataByGroupId(groupId);

        reloadDetail();
    }

    /**
     * Adds a header with the payer count and then one row per payer. An empty array leaves only a
     * header showing "(0)".
     */
    public void addPayerItems() {

        items.add(new PayerHeaderData(expenseDetail.players.length));
        for (ExpenseDetailResponse.DetailPlayer payer : expenseDetail.players) {
            items.add(new PayerData(payer));
        }
    }

    /**
     * Same layout as addPayerItems, but for the members' section.
     */
    public void addMemberItems() {
        items.add(new MemberHeaderData(expenseDetail.members.length));
        for (ExpenseDetailResponse.DetailMember member : expenseDetail.members) {
            items.add(new MemberData(member));
        }
    }
}
