/*
 * Screen for recording a group expense: the user enters a total, chooses payers and participants
 * (costers), and each side's amounts are split automatically unless a member's amount was typed by
 * hand. Payers hold positive amounts and costers negative ones, and rebalanceShares divides
 * whatever the hand-typed entries leave of totalAmount among the rest. Member amounts are typed
 * into the single shadowEdit through the custom keyboard, and its text comes back through
 * onEditTextChanged into editingInfo. onNewIntent rebuilds all state from the intent, optionally
 * loading an existing ExpenseDetail; commit checks both sums against the total, builds and sends
 * an ExpenseCreateRequest, and the main-thread handler reacts to the results and to keyboard
 * messages.
 */
package com.account.book.quanzi.group.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.CreateExpenseEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.clipImage.ClipImageMainActivity;
import com.account.book.quanzi.controller.GradeController;
import com.account.book.quanzi.dao.CurrenciesManager;
import com.account.book.quanzi.dao.ExpenseManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.PayerCosterManager;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.group.api.ExpenseCreateRequest;
import com.account.book.quanzi.group.api.ExpenseCreateRequest.ExpensePeople;
import com.account.book.quanzi.group.api.ExpenseCreateResponse;
import com.account.book.quanzi.group.api.ExpenseDetailResponse.DetailMember;
import com.account.book.quanzi.group.api.ExpenseDetailResponse.DetailPlayer;
import com.account.book.quanzi.group.api.ExpenseDetailResponse.ExpenseDetail;
import com.account.book.quanzi.group.api.GroupCurrenciesResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse.GroupData;
import com.account.book.quanzi.group.api.GroupDetailResponse.GroupMember;
import com.account.book.quanzi.group.entity.MessageObject;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.AddRemarkDialog;
import com.account.book.quanzi.views.CastTextView;
import com.account.book.quanzi.views.CustomRadioGroup;
import com.account.book.quanzi.views.KeyboardEditText;
import com.account.book.quanzi.views.LoadingDialog;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.RecordDataSelectDialog;
import com.account.book.quanzi.views.ShadowEditText;
import com.account.book.quanzi.views.TakePhotoView;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class RecorderActivity extends ClipImageMainActivity implements TextWatcher, OnClickListener,
        OnFocusChangeListener, AdapterView.OnItemClickListener, CurrenciesManager.SelectCurrencyListener,
        GroupDataDAO.OnLoadingListener, PayerCosterManager.OnPayerCosterDataProvider,
        PayerCosterManager.OnPayerCosterSelectionListener, RecordDataSelectDialog.OnDateSetListener,
        ShadowEditText.OnEditListener {


    private String groupId = null;
    private ExpenseDetail expenseDetail = null;
    /**
     * Indexes both categoryNames and categoryIcons and is sent as the category in buildRequest;
     * loadExpenseDetail sets it by matching the loaded category name.
     */
    private int categoryIndex = 0; //默认选中第一种
    private GroupDataDAO groupDataDao = null;

    private CustomRadioGroup radioGroup;
    private View saveButton, cancelButton;
    private ListView costList;
    private Map<String, GroupMember> memberMap = new HashMap<>();
    /**
     * Read per group in onNewIntent with a default of true; when true, a new expense starts with
     * every group member as a coster.
     */
    private Boolean selectAllMember;

    //输入总花费的框
    private KeyboardEditText sumEdit;
    //写备注对话框
    private AddRemarkDialog remarkDialog;
    private TextView remarkText;

    //选择类别的网格
    private GridView categoryGrid;
    private View currencyLayout;
    private TextView currencyText;
    //显示共支出/共收款的文本
    private TextView costText;
    //选择照片的框
    private TakePhotoView takePhotoView;
    private TextView dateText;
    private MyBaseAdapter categoryAdapter;
    /**
     * Epoch milliseconds of the expense. It starts at the screen's creation time and is replaced
     * by the date dialog or by a loaded expense, whose time is in seconds and is multiplied by
     * 1000 in loadExpenseDetail.
     */
    private long recordTime;

    private GroupData groupData = null;
    /**
     * payers keep amounts of zero or more and costers amounts of zero or less; the sign is applied
     * wherever an amount is stored, and code that needs magnitudes uses Math.abs.
     */
    private List<GroupMemberInfo> payers = new ArrayList<>();
    private List<GroupMemberInfo> costers = new ArrayList<>();
    /**
     * Flattened adapter content in the order payerHeader, payers, costerHeader, costers. costList
     * also has a header view, so list position p maps to items.get(p - 1).
     */
    private List<BaseItem> items = new ArrayList<>();
    private PayerHeader payerHeader = new PayerHeader();
    private CosterHeader costerHeader = new CosterHeader();
    private RecorderAdapter adapter = new RecorderAdapter();
    /**
     * One input shared by all member rows; whichever member editingInfo points to receives its
     * text through onEditTextChanged.
     */
    private ShadowEditText shadowEdit;
    private PayerCosterManager payerCosterManager = null;

    //用户新增的总花费
    private double totalAmount;
    private boolean sumFocused = false;
    /**
     * Becomes true once sumEdit changes focus while totalAmount is non-zero. While it is false,
     * typing a member amount sets the total from that side's sum and re-splits the other side.
     * Once it is true, the total stays fixed and only the same side is re-split.
     */
    private boolean hasInput = false;
    private ExpenseManager expenseManager = null;
    private View headerView = null;
    /**
     * The last view to gain focus. afterTextChanged only applies total edits while this is
     * sumEdit, which is why loadExpenseDetail clears it briefly around setText.
     */
    private View focusedView = null;
    private RecordDataSelectDialog dateDialog = null;
    private String remark = null;
    /**
     * The member whose amount is being typed, or null. It is compared by identity against row tags
     * and inside GroupMemberInfo.getView.
     */
    private GroupMemberInfo editingInfo = null;
    private ExpenseCommitListenerImpl commitListener = new ExpenseCommitListenerImpl();
    private MessageDialog tipDialog = null;
    private CancelCommitListenerImpl cancelListener = new CancelCommitListenerImpl();
    private LoadingDialog loadingDialog = null;
    /**
     * The request whose result may still update the screen. onNewIntent and finish null it, so a
     * late response to an older request skips the dialogs and the finish in the handler.
     */
    private ExpenseCreateRequest pendingRequest = null;
    private MessageDialog errorDialog = null;
    private GroupCurrenciesResponse.Currency currency;
    private String[] categoryNames = {"吃喝", "交通", "娱乐", "酒店", "其他"};
    private int[] categoryIcons = {R.drawable.icon_expense_mark_eat, R.drawable.icon_expense_mark_traffic,
            R.drawable.icon_expense_mark_entertainment, R.drawable.icon_expense_mark_hotel,
            R.drawable.icon_expense_mark_else};
    private ScrollToPositionAction scrollAction = new ScrollToPositionAction();

    /**
     * Either ExpenseCreateRequest.ACCOUNT or ADVANCE, set by the radio group or a loaded expense.
     * ADVANCE swaps the payer and coster lists in buildRequest, reverses the signs in
     * buildSummary, hides the category grid and changes the row labels.
     */
    private int expenseType;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private CustomKeyboardView keyboardView;
    /**
     * Set true by handler message 5 and false by messages 4 and 6. The focus listener on sumEdit
     * re-shows the total keyboard only while it is false.
     */
    private boolean keyboardShowing;

    /**
     * 将列表中的金额求和
     *
     * @param infos 要求和的成员列表
     * @return 金额之和
     */
    private double sumAmounts(List<GroupMemberInfo> infos) {
        // The result keeps the list's sign: costers of -20 and -30 give -50, so callers take
        // Math.abs before using it as a total.
        double sum = 0.0;
        for (GroupMemberInfo info : infos) {
            sum += info.amount;
        }
        return sum;
    }

    /**
     * 寻找对应memberInfo的界面项持有者
     *
     * @param memberInfo 要查找的成员
     * @return 对应的持有者,找不到时为null
     */
    private ViewHolder findHolder(GroupMemberInfo memberInfo) {
        // Searches only on-screen rows, matching by identity on the R.id.user_director tag set in
        // getView. A member scrolled off screen yields null.
        View resultView = null;
        for (int i = 0, n = costList.getChildCount(); i < n; i++) {
            View child = costList.getChildAt(i);
            if (child.getTag(R.id.user_director) == memberInfo) {
                resultView = child;
                break;
            }
        }

        ViewHolder result = null;
        if (resultView != null && resultView.getTag() instanceof ViewHolder) {
            result = (ViewHolder) resultView.getTag();
        }

        return result;
    }

    /**
     * 开始编辑花费文本输入框
     *
     * @param memberInfo 花费文本输入框所属的对象
     * @param itemView   该对象所在行的视图
     */
    private void startEditing(GroupMemberInfo memberInfo, View itemView) {
        //再次点击正在编辑的花费,重置输入
        if (editingInfo == memberInfo) {
            // Clicking the row already being edited clears the typed text and reopens the member
            // keyboard without changing editingInfo.
            shadowEdit.resetText();
            Message.obtain(handler, 6).sendToTarget();
            keyboardView.show(shadowEdit);
            return;
        }

        //完成上一次编辑
        if (editingInfo != null) {
            finishEditing();
        }

        // Any earlier edit has been closed above, so only one row is in edit mode at a time; the
        // new row shows 0 until typing begins.
        editingInfo = memberInfo;
        shadowEdit.resetText();
        Message.obtain(handler, 6).sendToTarget();
        keyboardView.show(shadowEdit);
        // When the row is on screen its CastTextView switches to edit mode at once, with the sign
        // chosen by side: positive for payers and negative for costers.
        if (itemView != null && ViewHolder.class.isInstance(itemView.getTag())) {
            ViewHolder holder = (ViewHolder) itemView.getTag();
            holder.editText.setEditing(true);
            holder.editText.setIsPositive(!editingInfo.isCoster ? true : false);
            holder.editText.setCast(0);
        }
    }

    //添加一个付款人,默认购买人金额为 0
    private void addPayer(GroupMember member) {
        // A new payer starts unedited with amount 0, so the next rebalance of payers gives it a
        // share.
        payers.add(new GroupMemberInfo(member, false));
    }

    /**
     * 根据传入的成员列表修改目标列表。之前在target中存在但现在members中不存在的项将被删除，
     * 之前不存在但members中存在的项将被添加，之前“编辑过”的项不受影响，同时其余之前未编辑或者新添加的项
     * 的金额会根据情况进行调整
     *
     * @param target  目标列表
     * @param members 现在有的成员
     * @param payer   目标列表是否是付款人列表
     */
    private void updateMembers(List<GroupMemberInfo> target, Set<GroupMember> members, boolean payer) {
        //准备好原有的编辑过的项
        Map<GroupMember, GroupMemberInfo> oldEditedInfos = new HashMap<>();
        // Existing entries are kept by member key, so hand-typed amounts and edited flags survive
        // when the selection is changed again.
        for (GroupMemberInfo info : target) {
            oldEditedInfos.put(info.member, info);
        }

        //清除老数组
        target.clear();

        //根据现在有的项重新向目标数组中添加。
        for (GroupMember member : groupData.members) {
            if (!members.contains(member)) {
                continue;
            }
            GroupMemberInfo oldInfo = oldEditedInfos.get(member);
            if (oldInfo != null) {
                target.add(oldInfo);
            } else {
                //如果在原有的项中不存在，则新创建一个
                target.add(new GroupMemberInfo(member, !payer));
            }
        }

        // Items are rebuilt first so that the header counts and rows match the new list before the
        // shares are recomputed and the adapter is refreshed.
        rebuildItems();
        rebalanceShares(payer);
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据现有“未编辑”项的数量重新平分除“编辑过的项”之外的金额
     *
     * @param payer 是否是重新平分payer，否则重新平分coster
     */
    private void rebalanceShares(boolean payer) {
        List<GroupMemberInfo> target = payer ? payers : costers;

        // Edited entries are summed into tmp and keep their amounts; only the unedited ones are
        // rewritten. When every entry is edited, nothing changes.
        List<GroupMemberInfo> unedited = new ArrayList<>(0);
        double tmp = 0;
        for (GroupMemberInfo info : target) {
            if (!info.edited) {
                unedited.add(info);
            } else {
                tmp += info.amount;
            }
        }
        if (unedited.size() > 0) {
            //两个绝对值的金额相减
            double newAmount = totalAmount - Math.abs(tmp);
            // If the hand-typed entries already reach or exceed the total, the unedited ones get 0
            // rather than a negative share.
            if (newAmount <= 0) {
                for (GroupMemberInfo info : unedited) {
                    info.amount = 0;
                }
            } else {
                // Each share is rounded by DecimalFormatUtil.roundAmount, so the rounded shares
                // may not add back to exactly the remainder; the tolerance in amountsEqual allows
                // for small gaps at commit.
                newAmount = DecimalFormatUtil.roundAmount(newAmount / unedited.size());
                for (GroupMemberInfo info : unedited) {
                    if (payer) {
                        info.amount = newAmount;
                    } else {
                        info.amount = -newAmount;
                    }
                }
            }
        }
    }


    //结束当前金额的编辑,刷新该项的显示
    private void finishEditing() {
        // The amount is already stored on editingInfo. The holder is null when the row is off
        // screen, and then the adapter shows the value on the next bind. Any pending scroll is
        // cancelled as well.
        if (editingInfo != null) {
            ViewHolder holder = findHolder(editingInfo);
            if (holder != null) {
                holder.editText.setEditing(false);
                holder.editText.setCast(editingInfo.amount);
            }
            shadowEdit.notifyEditFinished();
            scrollAction.cancel();
        }
    }


    /**
     * 两个金额相差不超过5分时视为相等
     *
     * @param totalAmount 总金额
     * @param amount      要比较的金额
     * @return 是否相等
     */
    private boolean amountsEqual(double totalAmount, double amount) {
        // Both values are scaled to cents and truncated by the int cast. For example, 100.00
        // against 99.96 gives 10000 and 9996, a difference of 4, so they count as equal; 99.90
        // differs by 10 and does not.
        int total = (int) (totalAmount * 100);
        int a = (int) (amount * 100);
        if (Math.abs(total - a) <= 5) {
            return true;
        }
        return false;
    }

    //重新绑定该项对应的视图
    private void refreshItemView(GroupMemberInfo info) {
        // Rebinds by calling info.getView on the row view already shown, so only visible rows are
        // updated; rows off screen are bound afresh by the adapter when they scroll back.
        View itemView;
        for (int i = 0, n = costList.getChildCount(); i < n; i++) {
            itemView = costList.getChildAt(i);
            if (itemView.getTag(R.id.user_director) == info) {
                info.getView(itemView);
            }
        }
    }

    /**
     * 如果设置为所有人参与,则将groupData中的全部成员添加为参与人
     */
    private void addDefaultCosters(GroupMember payer) {
        if (selectAllMember) {
            for (GroupMember member : groupData.members) {
                costers.add(new GroupMemberInfo(member, true));
            }
        }
    }

    private void openPayerCosterPage(boolean isPayer) {
        // The extras tell the selection page which list is being chosen and whether the expense is
        // in advance mode; it opens with the slide transition.
        Intent intent = new Intent(this, AddPayerCosterActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("IS_SELECT_PAYER", isPayer);
        intent.putExtra("IS_ADVANCE", expenseType == ExpenseCreateRequest.ADVANCE);
        startActivitySlide(intent, true);
    }

    /**
     * 找到指定记账项目的界面对象
     *
     * @param info 要查找的成员
     * @return 对应的视图
     */
    private View findItemView(GroupMemberInfo info) {
        // Matches by identity on the R.id.user_director tag set in getView.
        View view = null;
        for (int i = 0, n = costList.getChildCount(); i < n; i++) {
            view = costList.getChildAt(i);
            if (view.getTag(R.id.user_director) == info) {
                break;
            }
        }
        return view;
    }

    /**
     * 当总消费改变时重新进行平分转换<br>
     * 在输入框文本改变且两次获得的总金额不同时更新金额均分情况
     *
     * @param str 输入框的文本
     */
    private void onTotalChanged(String str) {
        // Text that cannot be parsed counts as 0, so clearing the field sets every unedited share
        // to 0. Both sides are re-split only when the value actually changed.
        double newTotal = 0;
        try {
            newTotal = Double.parseDouble(str);
        } catch (Exception e) {
        }
        if (totalAmount != newTotal) {
            totalAmount = newTotal;
            rebalanceShares(true);
            rebalanceShares(false);
            adapter.notifyDataSetChanged();
        }
    }

    //刷新备注的显示
    private void updateRemark(String remark) {
        // An empty or null remark shows the placeholder label in grey; buildSummary leaves out
        // that same placeholder text.
        if (remark != null && !remark.isEmpty()) {
            remarkText.setText(remark);
            remarkText.setTextColor(getResources().getColor(R.color.button_color));
        } else {
            remarkText.setText("写备注");
            remarkText.setTextColor(getResources().getColor(R.color.color_959595));
        }
    }

    /**
     * Signed sums: payerTotal is positive and costerTotal is negative, so commit compares their
     * absolute values with the total.
     */
    private double payerTotal() {
        double total = 0;
        for (GroupMemberInfo memberInfo : payers) {
            total += memberInfo.amount;
        }
        return total;
    }

    private double costerTotal() {
        double total = 0;
        for (GroupMemberInfo memberInfo : costers) {
            total += memberInfo.amount;
        }
        return total;
    }

    /**
     * 刷新花费显示输入框的文本
     */
    private void updateSumText() {
        // A zero or negative total shows an empty field, so the hint text appears instead of 0.
        if (totalAmount <= 0) {
            sumEdit.setText("");
        } else {
            sumEdit.setText(DecimalFormatUtil.formatAmount(totalAmount));
        }
    }

    private void commit() {
        //没有花费不提交
        if (totalAmount <= 0) {
            errorDialog.setTitleText("提示");
            errorDialog.setMessage(getString(R.string.input_totalpay_error));
            errorDialog.setCommitText("知道了");
            errorDialog.show();
            return;
        } else {
            // The listener is cleared first, so confirming one of the mismatch dialogs below
            // neither commits nor cancels through a listener left from an earlier use of
            // tipDialog.
            tipDialog.setDialogListener(null);
            double sumPayer = Math.abs(payerTotal());
            double sumCoster = Math.abs(costerTotal());

            tipDialog.setTitleText("提示");
            // Each side must match the total within 5 cents, checked in order: payers first, then
            // costers.
            if (!amountsEqual(totalAmount, sumPayer)) {
                tipDialog.setMessage("付款人付款金额不等于总花费");
                tipDialog.show();
                return;
            } else if (!amountsEqual(totalAmount, sumCoster)) {
                tipDialog.setMessage("参与人消费金额不等于总花费");
                tipDialog.show();
                return;
            }

            // With confirmation turned on for this group, the summary dialog is shown and sending
            // waits for ExpenseCommitListenerImpl.onMessageDialogCommit; otherwise the request is
            // built and sent at once.
            boolean confirm = prefs.getBoolean("CONFIRM_EXPENSE" + groupId, false);
            if (confirm) {
                tipDialog.setTitleText("请确认账单");
                tipDialog.setMessage(buildSummary());
                tipDialog.setDialogListener(commitListener);
                tipDialog.show();
                return;
            } else {
                // The request is stored in pendingRequest before sending so the handler can tell
                // that its response is current.
                loadingDialog.show();
                pendingRequest = buildRequest();
                sendNetRequest(pendingRequest, commitListener);
                GradeController.getInstance(this).incrementAndSave();
                EventBus.getDefault().post(new CreateExpenseEvent());
                trackCommit();
            }
        }
    }

    private void trackCommit(){
        // Reports a success event with six property names matched by position to the six values;
        // the picture and remark values only record whether each one is present.
        String type = "普通";
        if (expenseType == ExpenseCreateRequest.ADVANCE) {
            type = "预付";
        }
        String category = categoryNames[categoryIndex];
        String money = "" + totalAmount;
        String time = DateUtils.formatDateSlashDmy(recordTime);
        String picture = (TextUtils.isEmpty(imageId))?" 没有":"有";
        String remarkTack = (TextUtils.isEmpty(remark))?"没用":"有";

        ZhugeApiManager.zhugeTrackProperties(this,"210_圈子新增账单_成功",
                new String[]{"账目类型","类别","金额","时间","图片","备注"},
                new String[]{type,category,money,time,picture,remarkTack});
    }

    private void initKeyboard() {
        keyboardView = (CustomKeyboardView) findViewById(R.id.keyboardView);
        // The confirm key only hides the keyboard; typed values have already been applied through
        // the text listeners.
        keyboardView.setKeyboardListener(new CustomKeyboard.KeyboardListener() {
            @Override
            public void onKeyboardConfirm() {
                keyboardView.hide();
            }
        });
    }

    //init the add remark dialog
    private void initRemarkDialog() {
        remarkDialog = new AddRemarkDialog(this);
        remarkDialog.setListener(new AddRemarkDialog.AddRemarkDialogListener() {
            @Override
            public void onDismiss() {
                // When the dialog closes, the system keyboard is kept hidden and the label shows
                // whatever remark was last committed.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                updateRemark(remark);
            }

            @Override
            public void onCommit(String remarkStr) {
                // Only stores the text; the label is refreshed in onDismiss.
                remark = remarkStr;
            }

            @Override
            public void onShow(EditText remarkEdit) {
                // Focus moves from the total to the remark field, and message 4 toggles the system
                // keyboard so the user can type normal text.
                remarkEdit.requestFocus();
                sumEdit.clearFocus();

                //切换系统软键盘
                Message.obtain(handler, 4, null).sendToTarget();
            }
        });
    }

    //刷新付款人/参与人列表
    private void rebuildItems() {
        // Must be called after any change to payers or costers, because the adapter reads only
        // items.
        items.clear();
        items.add(payerHeader);
        items.addAll(payers);
        items.add(costerHeader);
        items.addAll(costers);
    }

    private ExpenseCreateRequest buildRequest() {
        List<ExpensePeople> paylist = new ArrayList<>();
        for (GroupMemberInfo memberInfo : payers) {
            // Members with a zero amount are left out and all amounts are sent as magnitudes, so
            // the signs used on screen never reach the request.
            if (memberInfo.amount != 0) {
                paylist.add(new ExpensePeople(memberInfo.member.id, Math.abs(memberInfo.amount)));
            }
        }

        List<ExpensePeople> costlist = new ArrayList<>();
        for (GroupMemberInfo memberInfo : costers) {
            if (memberInfo.amount != 0) {
                costlist.add(new ExpensePeople(memberInfo.member.id, Math.abs(memberInfo.amount)));
            }
        }

        //如果是预付款，则把支出和收取的用户对调一下
        if (expenseType == ExpenseCreateRequest.ADVANCE) {
            // In advance mode the lists are rebuilt with the roles swapped: screen payers become
            // the cost list and screen costers the pay list, again without zero amounts.
            paylist.clear();
            costlist.clear();

            for (GroupMemberInfo memberInfo : payers) {
                if (memberInfo.amount != 0) {
                    costlist.add(new ExpensePeople(memberInfo.member.id, Math.abs(memberInfo.amount)));
                }
            }

            for (GroupMemberInfo memberInfo : costers) {
                if (memberInfo.amount != 0) {
                    paylist.add(new ExpensePeople(memberInfo.member.id, Math.abs(memberInfo.amount)));
                }
            }
        }

        // With no currency chosen, the code is sent as null.
        String currencyCode = null;
        if (currency != null) {
            currencyCode = currency.code;
        }
        String time = DateUtils.formatDateTime(recordTime);

        String remarkText = remark;
        // An empty remark is sent as a single space.
        if (TextUtils.isEmpty(remarkText)) {
            remarkText = " ";
        }
        ExpenseCreateRequest request = new ExpenseCreateRequest(totalAmount, groupId, remarkText, paylist, costlist,
                categoryIndex, expenseType, currencyCode, time);

        //编辑已有账单时带上账单id
        if(expenseDetail != null){
            request.setId(expenseDetail.id);
        }

        //选择好图片后的处理
        imagePath = takePhotoView.getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            imageId = UUID.randomUUID().toString();
            uploadImages();
        }

        //设置图片PIC_ID
        if(imageId != null){
            request.setImages(imageId);
        }else if(expenseDetail != null){
            request.setImages(expenseDetail.images);
        }

        return request;
    }

    //生成确认账单的摘要
    public Spanned buildSummary() {
        // The summary is built as HTML with <br/> line breaks and turned into a Spanned by
        // Html.fromHtml for the confirm dialog.
        StringBuilder sb = new StringBuilder();
        sb.append("所属AA制账本:").append(groupData.name).append("<br/>").append("<br/>");

        if (!TextUtils.isEmpty(remark) && !remark.equals("写备注")) {
            sb.append("备注:").append(remark).append("<br/>").append("<br/>");
        }

        for (GroupMemberInfo payerInfo : payers) {
            // Normal expenses show payers with + and costers with -; advance expenses reverse both
            // signs. Coster amounts go through Math.abs because they are stored as negative
            // values.
            if (expenseType == ExpenseCreateRequest.ADVANCE) {
                sb.append(payerInfo.member.name).append(": -").append(DecimalFormatUtil.formatAmount(payerInfo.amount)).append("<br/>");
            } else {
                sb.append(payerInfo.member.name).append(": +").append(DecimalFormatUtil.formatAmount(payerInfo.amount)).append("<br/>");
            }
        }
        sb.append("<br/>");
        for (GroupMemberInfo costerInfo : costers) {
            if (expenseType == ExpenseCreateRequest.ADVANCE) {
                sb.append(costerInfo.member.name).append(": +").append(DecimalFormatUtil.formatAmount(Math.abs(costerInfo.amount))).append("<br/>");
            } else {
                sb.append(costerInfo.member.name).append(": -").append(DecimalFormatUtil.formatAmount(Math.abs(costerInfo.amount))).append("<br/>");
            }
        }
        return Html.fromHtml(sb.toString());
    }

    @Override
    public void onDateTimeSet(int year, int month, int day, int h, int min) {
        // The month is passed directly to Calendar.set, which counts months from 0; seconds and
        // milliseconds stay at their current values.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, h, min);
        recordTime = c.getTimeInMillis();
        dateText.setText(DateUtils.formatDisplayTime(recordTime));
    }

    @Override
    public void onImageClipped(final String path) {
        // After the parent handles the clipped image, the photo view shows it from the same path.
        super.onImageClipped(path);
        takePhotoView.loadImageFromPath(path);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reacts only to user edits of the total: the Editable must be sumEdit's, sumEdit must be
        // the focused view, and the number must be valid. onEditTextChanged removes this watcher
        // around its own updateSumText call.
        if (s == sumEdit.getText() && focusedView == sumEdit && !DecimalFormatUtil.isInvalid(sumEdit.getNumber())) {
            onTotalChanged(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void resetPhotoView() {
        takePhotoView.reset();
    }

    @Override
    public void onEditFinished(String text) {
        // Empty text when editing ends means the user cleared the field. editingInfo is taken and
        // set to null first, so the refreshes below draw the row out of edit mode.
        if (TextUtils.isEmpty(text) && editingInfo != null) {
            GroupMemberInfo polledInfo = editingInfo;
            editingInfo = null;
            // A row that had a typed amount and was cleared goes back to sharing. When the total
            // is fixed, its own side is re-split and the visible unedited rows of that side are
            // redrawn.
            if (polledInfo.edited && shadowEdit.isEdited()) {
                //清空输入后恢复为未编辑,重新平分
                polledInfo.edited = false;
                if (hasInput) {
                    rebalanceShares(!polledInfo.isCoster);
                    List<GroupMemberInfo> unedited = new ArrayList<GroupMemberInfo>();
                    List<GroupMemberInfo> query = polledInfo.isCoster ? costers : payers;
                    for (GroupMemberInfo info : query) {
                        if (!info.edited) {
                            unedited.add(info);
                        }
                    }
                    for (GroupMemberInfo unEditedInfo : unedited) {
                        refreshItemView(unEditedInfo);
                    }
                }
            } else {
                // A row that was never edited is only redrawn, so it shows its share again instead
                // of the 0 shown while editing.
                refreshItemView(polledInfo);
            }
        } else {
            // Non-empty text was already applied in onEditTextChanged, so only editing ends here.
            editingInfo = null;
        }
    }

    @Override
    public boolean containCoster(String id) {
        // Part of the data provider registered with PayerCosterManager; a linear search by member
        // id over the current costers.
        for (GroupMemberInfo memberInfo : costers) {
            if (memberInfo.member.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containPayer(String id) {
        // Same search over payers, skipping entries without a member.
        for (GroupMemberInfo memberInfo : payers) {
            if (memberInfo.member == null) {
                continue;
            }
            if (memberInfo.member.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showPhotoPopup() {
        takePhotoView.showPopup();
    }

    @Override
    public void onEditTextChanged(String text) {
        // Clearing a member's text returns it to sharing with amount 0. If no total has been
        // entered yet, the total is recomputed from that side's remaining sum.
        if (TextUtils.isEmpty(text) && editingInfo != null) {
            editingInfo.edited = false;
            editingInfo.amount = 0;
            if (!hasInput) {
                totalAmount = sumAmounts(editingInfo.isCoster ? costers : payers);
                totalAmount = Math.abs(totalAmount);
                updateSumText();
            }

            //平分修改后,两个列表中其他没有改变过的金额
            rebalanceShares(!editingInfo.isCoster);
            rebalanceShares(editingInfo.isCoster);

            // Both lists were re-split above, so the visible unedited rows of both sides are
            // redrawn.
            List<GroupMemberInfo> unedited = new ArrayList<GroupMemberInfo>();
            for (GroupMemberInfo info : costers) {
                if (!info.edited) {
                    unedited.add(info);
                }
            }

            for (GroupMemberInfo info : payers) {
                if (!info.edited) {
                    unedited.add(info);
                }
            }

            for (GroupMemberInfo unEditedInfo : unedited) {
                refreshItemView(unEditedInfo);
            }
        } else if (editingInfo != null) {
            // The raw text is kept in memo, text that cannot be parsed counts as 0, and the
            // rounded magnitude gets the sign of the member's side.
            double newAmount = 0;
            editingInfo.memo = text;
            try {
                newAmount = DecimalFormatUtil.roundAmount(Double.parseDouble(text));
            } catch (Exception e) {
            }

            newAmount = Math.abs(newAmount);

            editingInfo.edited = true;
            if (editingInfo.isCoster) {
                editingInfo.amount = -newAmount;
            } else {
                editingInfo.amount = newAmount;
            }

            // With no total yet, the edited side decides the total and the other side is re-split.
            // Example: a payer typing 60 with three unedited costers gives a total of 60 and -20
            // for each coster.
            if (!hasInput) {
                // The watcher is removed while updateSumText writes the total, so afterTextChanged
                // does not treat the change as user input.
                sumEdit.removeTextChangedListener(this);
                boolean payer = true;
                if (editingInfo.isCoster) {
                    totalAmount = sumAmounts(costers);
                } else {
                    totalAmount = sumAmounts(payers);
                    payer = false;
                }

                totalAmount = Math.abs(totalAmount);

                updateSumText();
                rebalanceShares(payer);
                adapter.notifyDataSetChanged();
                sumEdit.addTextChangedListener(this);
                return;
            }

            // With a fixed total, the edited row is redrawn and the remaining unedited members of
            // the same side share what is left.
            refreshItemView(editingInfo);
            List<GroupMemberInfo> unedited = new ArrayList<>();
            List<GroupMemberInfo> query = editingInfo.isCoster ? costers : payers;
            rebalanceShares(!editingInfo.isCoster);

            for (GroupMemberInfo info : query) {
                if (!info.edited) {
                    unedited.add(info);
                }
            }

            for (GroupMemberInfo unEditedInfo : unedited) {
                refreshItemView(unEditedInfo);
            }
        }
    }

    public GroupMember findCurrentMember() {
        // Matches the logged-in user id against each member's userid. Any exception from the
        // comparison is ignored and the search goes on; null is returned when nothing matches.
        LoginInfoDAO.LoginInfo info = getLoginInfo();
        for (GroupMember member : groupData.members) {
            String userId = info.id;
            try {
                if (userId.equals(member.userid)) {
                    return member;
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Override
    public void finish() {
        // After the exit animation is set, pendingRequest is cleared so later network results no
        // longer update this screen, and the group data is saved.
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);

        pendingRequest = null;
        groupDataDao.updateGroupDataMainThread(groupData);
    }

    /**
     * 加载编辑原有的Expense页面
     */
    public void loadExpenseDetail() {
        // Fills the screen from expenseDetail. It runs after onNewIntent has cleared the lists and
        // converts the stored time from seconds to milliseconds.
        remark = expenseDetail.remark;

        //加载图片
        takePhotoView.setImages(expenseDetail.images);

        //日期
        recordTime = expenseDetail.recordTime * 1000L;
        dateText.setText(DateUtils.formatDisplayTime(recordTime));

        //付款人
        for (DetailPlayer player : expenseDetail.players) {
            // Players become payers with positive amounts, built as new GroupMember objects from
            // the detail's id, avatar and name.
            GroupMemberInfo info = new GroupMemberInfo();
            info.member = new GroupMember();
            info.member.id = player.id;
            info.member.avatar = player.avatar;
            info.member.name = player.name;
            info.amount = player.rawCost;
            info.isCoster = false;
            payers.add(info);
        }

        //参与人
        for (DetailMember member : expenseDetail.members) {
            // Members become costers, with their cost stored as a negative amount.
            GroupMemberInfo info = new GroupMemberInfo();
            info.member = new GroupMember();
            info.member.id = member.id;
            info.member.avatar = member.avatar;
            info.member.name = member.name;
            info.amount = -member.rawCost;
            info.isCoster = true;
            costers.add(info);

        }

        //币种
        currency = expenseDetail.currency;
        currencyText.setText(currency.name);

        //备注
        updateRemark(remark);

        //总金额
        View lastFocused = focusedView;
        // With focusedView cleared, the text change from setText is ignored by afterTextChanged,
        // and the total is then set directly.
        focusedView = null;
        sumEdit.setText(expenseDetail.rawCost + "");
        focusedView = lastFocused;
        totalAmount = expenseDetail.rawCost;

        //消费类型
        for (int i = 0; i < categoryNames.length; ++i) {
            // The category is found by comparing names, and the grid is refreshed to show the
            // selection.
            if (categoryNames[i].equals(expenseDetail.getCategoryString())) {
                categoryIndex = i;
            }
            categoryAdapter.notifyDataSetChanged();
        }

        //是否是预付,预付需要将付款人和参与人对调一下
        expenseType = expenseDetail.expenseType;
        // An advance expense rebuilds both lists with the roles swapped (players as costers with
        // negative amounts, members as payers) and switches the header label and the grid.
        if (expenseType == ExpenseCreateRequest.ADVANCE) {
            payers.clear();
            costers.clear();

            costText.setText("共收款");
            expenseType = ExpenseCreateRequest.ADVANCE;
            categoryGrid.setVisibility(View.GONE);
            for (DetailPlayer player : expenseDetail.players) {
                GroupMemberInfo info = new GroupMemberInfo();
                info.member = new GroupMember();
                info.member.id = player.id;
                info.member.avatar = player.avatar;
                info.member.name = player.name;
                info.amount = -player.rawCost;
                info.isCoster = true;
                costers.add(info);
            }

            for (DetailMember member : expenseDetail.members) {
                GroupMemberInfo info = new GroupMemberInfo();
                info.member = new GroupMember();
                info.member.id = member.id;
                info.member.avatar = member.avatar;
                info.member.name = member.name;
                info.amount = member.rawCost;
                info.isCoster = false;
                payers.add(info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another activity toggles the system keyboard through message 4.
        Message.obtain(handler, 4, null).sendToTarget();
    }

    @Override
    public void onClick(View v) {
        // Any click hides the custom keyboard and ends member editing before the clicked view is
        // handled.
        keyboardView.hide();
        //若在编辑中,点击其他任何地方都把原来正在编辑的结束
        if (editingInfo != null) {
            finishEditing();
        }

        //点击"保存"时提交
        if (v == saveButton) {
            commit();
        }
        if (v == cancelButton) {
            // A zero total leaves at once; otherwise the user must confirm, and cancelListener
            // finishes the screen.
            if (totalAmount == 0) {
                finish();
            } else {
                tipDialog.setTitleText("提示");
                tipDialog.setMessage("您的账单还没编辑完,真的要退出么?");
                tipDialog.setDialogListener(cancelListener);
                tipDialog.show();
            }
        }
        if (v == currencyLayout) {
            Intent intent = new Intent(this, AddCurrenciesActivity.class);
            // The currency name is read without a null check; onNewIntent always sets currency
            // before the screen is used.
            intent.putExtra("GET_CURRENCY_NAME", currency.name);
            intent.putExtra("GROUP_ID", groupId);
            startActivitySlide(intent, true);
        }
        if (v == dateText) {
            dateDialog.show();

            //让dialog宽度填满屏幕
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            // Setting the width after show makes the date dialog as wide as the screen.
            dateDialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The isShowing check stops a second show; the dialog is widened to the screen and filled
        // with the current remark.
        if (v == remarkText && !remarkDialog.isShowing()) {
            remarkDialog.show();

            //让dialog宽度填满屏幕
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            remarkDialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            remarkDialog.setRemark(remark);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared preferences hold per-group options read later: confirmation,
        // select-all-members and the success page.
        prefs = getSharedPreferences();
        prefsEditor = prefs.edit();
        setContentView(R.layout.activity_recorder);

        expenseManager = (ExpenseManager) getSystemService(ExpenseManager.SERVICE_NAME);
        costList = (ListView) findViewById(R.id.cost_list);
        cancelButton = findViewById(R.id.cancel);
        saveButton = findViewById(R.id.saved);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        initKeyboard();
        tipDialog = new MessageDialog(this);
        tipDialog.setTitleText("请确认账单");

        // The header layout holding the total, category grid, currency, date, remark and photo is
        // added to costList as a list header.
        headerView = getLayoutInflater().inflate(R.layout.recorder_header, costList, false);

        //加载花费键盘输入框
        sumEdit = (KeyboardEditText) headerView.findViewById(R.id.sum);
        SpannableString s = new SpannableString("请填写");
        //设置字体大小,单位为像素
        s.setSpan(new AbsoluteSizeSpan(30), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.edit_hint_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sumEdit.setHint(new SpannedString(s));
        sumEdit.setEnabled(true);

        remarkText = (TextView) headerView.findViewById(R.id.remarks);
        categoryGrid = (GridView) headerView.findViewById(R.id.gridview);
        currencyText = (TextView) headerView.findViewById(R.id.currency);
        costText = (TextView) headerView.findViewById(R.id.cost_text);
        currencyLayout = headerView.findViewById(R.id.currency_layout);
        currencyLayout.setOnClickListener(this);
        dateText = (TextView) headerView.findViewById(R.id.date);
        recordTime = System.currentTimeMillis();
        dateText.setText(DateUtils.formatDisplayTime(recordTime));
        dateText.setOnClickListener(this);
        takePhotoView = (TakePhotoView) headerView.findViewById(R.id.take_photo);

        categoryAdapter = new MyBaseAdapter();
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryIndex = position;
                categoryAdapter.notifyDataSetChanged();
            }
        });

        dateDialog = new RecordDataSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT, null);
        dateDialog.setOnDateSetListener(this);

        categoryGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        remarkText.setOnClickListener(this);

        shadowEdit = (ShadowEditText) findViewById(R.id.shadow_edit);
        shadowEdit.setOnEditListener(this);

        // Adding the header view shifts every adapter position by one, which onItemClick and
        // scrollTo correct for.
        costList.addHeaderView(headerView);
        costList.setAdapter(adapter);
        costList.setOnItemClickListener(this);
        shadowEdit.setOnFocusChangeListener(this);

        radioGroup = (CustomRadioGroup) findViewById(R.id.radio_group1);
        radioGroup.setCustomRadioGroupListener(new CustomRadioGroup.CustomRadioGroupListener() {
            @Override
            public void onLeftSelected() {
                costText.setText("共支出");
                expenseType = ExpenseCreateRequest.ACCOUNT;
                categoryGrid.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMiddleSelected() {

            }

            @Override
            public void onMiddle2Selected() {

            }

            @Override
            public void onRightSelected() {
                costText.setText("共收款");
                expenseType = ExpenseCreateRequest.ADVANCE;
                categoryGrid.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        // Selecting left at start sets ACCOUNT mode and the matching labels.
        radioGroup.selectLeft();
        payerCosterManager = (PayerCosterManager) getSystemService("com.account.book.quanzi.daos.payercoster");
        payerCosterManager.setOnPayerCosterDataProvider(this);
        payerCosterManager.setOnPayerCosterSelectionListener(this);
        sumEdit.setOnFocusChangeListener(this);
        loadingDialog = new LoadingDialog(this);
        errorDialog = new MessageDialog(this);
        errorDialog.setCommitText("知道了");

        CurrenciesManager currenciesManager = CurrenciesManager.getCurrenciesManager(this);
        currenciesManager.setListener(this);

        initRemarkDialog();
        // Watches the total text through afterTextChanged; message 5 adds this watcher again when
        // the total keyboard is shown.
        sumEdit.addTextChangedListener(this);

        sumEdit.requestFocus();
        keyboardView.show(sumEdit);
        focusedView = sumEdit;
        sumEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message.obtain(handler, 5).sendToTarget();
            }
        });
        // This listener replaces the activity set a few lines above, so it calls onFocusChange
        // itself and then, when the custom keyboard is not showing, shows the total keyboard
        // through message 5.
        sumEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                RecorderActivity.this.onFocusChange(v, hasFocus);
                if (!keyboardShowing) {
                    focusedView = sumEdit;
                    shadowEdit.clearFocus();
                    Message.obtain(handler, 5).sendToTarget();
                }
            }
        });

        // If group data is still loading, onLoadGroupDataOver later sends message 7, which calls
        // onNewIntent; otherwise the intent is handled now.
        groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        if (!groupDataDao.isLoadingOver()) {
            groupDataDao.setOnLoadingListener(this);
            groupDataDao.startLoading();
        } else {
            onNewIntent(this.getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus anywhere except shadowEdit closes an active member edit.
        if (hasFocus) {
            focusedView = v;
        }
        if (v != shadowEdit && hasFocus && editingInfo != null) {
            finishEditing();
        }
        if (sumEdit == v) {
            //记录总金额输入框的焦点状态
            sumFocused = hasFocus;
            // hasInput switches on only once: the first focus change of sumEdit while a total is
            // present.
            if (!hasInput && totalAmount != 0) {
                //已输入过总金额
                hasInput = true;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the item clicked is a header row, a pending edit is finished first; otherwise the
        // click picks the selection page to open.
        if (focusedView == shadowEdit) {
            shadowEdit.hideKeyboard();
        }
        if (editingInfo != null) {
            finishEditing();
        } else {
            // 不存在编辑对象时
            if (view == headerView) {
                finishEditing();
                return;
            }

            // position includes the list header view, so one is subtracted to index items. Clicks
            // on member rows do nothing here, because their amount view has its own listener.
            BaseItem item = items.get(position - 1);
            if (item == costerHeader) {
                openPayerCosterPage(false);
                finishEditing();
            } else if (item == payerHeader) {
                openPayerCosterPage(true);
                finishEditing();
            }
        }
    }

    /**
     * 圈子数据加载完成后重新处理当前Intent
     */
    @Override
    public void onLoadGroupDataOver() {
        // Sent to the main-thread handler as message 7, which runs onNewIntent with the current
        // intent.
        handler.sendEmptyMessage(7);
    }

    /**
     * 读取GroupId,重置金额和付款人/参与人列表
     *
     * @param intent 打开页面的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Clears input state and any pending request before reading the group id, so results from
        // a previous request or group are ignored.
        hasInput = false;
        pendingRequest = null;

        scrollAction.cancel();
        groupId = intent.getStringExtra("GROUP_ID");

        selectAllMember = prefs.getBoolean("SELECT_ALL_MEMBER" + groupId, true);

        // The currency is looked up in this order: the one stored for this group, then the group's
        // base currency, then a default with code CNY.
        currency = CurrenciesManager.getCurrenciesManager(this).getCurrency(groupId);
        if (currency == null) {
            groupData = groupDataDao.getCurrentData();
            if (groupData != null) {
                currency = groupData.baseCurrency;
            }
        }
        if (currency == null) {
            currency = new GroupCurrenciesResponse.Currency();
            currency.name = "人民币";
            currency.code = "CNY";
        }
        currencyText.setText(currency.name);
        if (currency.name.equals("人民币")) {
            currencyText.setTextColor(getResources().getColor(R.color.button_color));
        } else {
            currencyText.setTextColor(getResources().getColor(R.color.color_42C5AD));
        }

        // An ExpenseDetail extra means an existing expense is being edited; without it a new one
        // is started.
        expenseDetail = (ExpenseDetail) intent.getSerializableExtra("EXPENSE");
        groupData = groupDataDao.findGroupDataByGroupId(groupId);

        memberMap.clear();
        // groupData is read without a null check, so group data for this id must already be
        // loaded.
        for (GroupMember member : groupData.members) {
            memberMap.put(member.id, member);
        }

        sumEdit.setText("");
        totalAmount = 0;
        items.clear();
        payers.clear();
        costers.clear();
        loadingDialog.dismiss();

        // A new expense starts with the current user as the only payer and, when select-all is on,
        // every member as a coster, all unedited with amount 0.
        GroupMember me = findCurrentMember();
        if (me != null && expenseDetail == null) {
            addPayer(me);
            addDefaultCosters(me);
        }

        if (expenseDetail != null) {
            loadExpenseDetail();
        }

        // The lists are complete only now, so items and the adapter are refreshed last.
        rebuildItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends member editing when the screen pauses.
        finishEditing();
    }

    @Override
    public void onSelectCurrency(GroupCurrenciesResponse.Currency currency) {
        currencyText.setText(currency.name);
        if (currency.name.equals("人民币")) {
            currencyText.setTextColor(getResources().getColor(R.color.button_color));
        } else {
            currencyText.setTextColor(getResources().getColor(R.color.color_42C5AD));
        }

        // A new Currency object is built with the chosen one's fields copied in, then written as
        // this group's currency, which the next onNewIntent reads first.
        this.currency = new GroupCurrenciesResponse.Currency();
        this.currency.code = currency.code;
        this.currency.exchangeRate = currency.exchangeRate;
        this.currency.isAccountingCurrency = currency.isAccountingCurrency;
        this.currency.name = currency.name;
        this.currency.symbol = currency.symbol;

        CurrenciesManager.getCurrenciesManager(this).writeCurrency(this.currency, groupId);
    }

    @Override
    public void onSelectPayerOrCosters(Set<GroupMember> member, boolean isPayer) {
        // Routes the chosen set to the payer or coster list, where updateMembers keeps existing
        // entries and re-splits.
        if (isPayer) {
            updateMembers(payers, member, true);
        } else {
            updateMembers(costers, member, false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categoryIcons.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, with no reuse. Only the selected category gets
            // the check mark and the highlighted name colour.
            View view = View.inflate(RecorderActivity.this, R.layout.recorder_header_gridview_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.category_img);
            ImageView select = (ImageView) view.findViewById(R.id.select);
            TextView name = (TextView) view.findViewById(R.id.category_name);
            img.setImageResource(categoryIcons[position]);
            name.setText(categoryNames[position]);
            if (categoryIndex == position) {
                select.setVisibility(View.VISIBLE);
                name.setTextColor(getResources().getColor(R.color.paycolor));
            }
            return view;
        }
    }


    /**
     * A row of costList. getViewType returns 0 for headers and 1 for members, matching
     * getViewTypeCount in RecorderAdapter.
     */
    private abstract class BaseItem {
        public abstract int getViewType();

        public abstract View getView(View convertView);
    }

    /**
     * One member's share on either side. amount is signed by side, and edited marks a hand-typed
     * amount that rebalanceShares leaves alone.
     */
    public class GroupMemberInfo extends BaseItem implements OnClickListener {
        public GroupMember member;
        public double amount;
        public boolean edited;
        public String memo;
        public boolean isCoster;

        public GroupMemberInfo() {
        }

        public GroupMemberInfo(GroupMember member, boolean isCoster) {
            this.member = member;
            this.isCoster = isCoster;
        }

        @Override
        public int getViewType() {
            return 1;
        }

        @Override
        public View getView(View convertView) {
            ViewHolder holder = null;
            View view = null;

            // A recycled view is reused only when it carries a ViewHolder tag, because header rows
            // use a ViewHolderTitle.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                view = getLayoutInflater().inflate(R.layout.cost_page_list_item, null);
                holder = new ViewHolder();
                ButterKnife.inject(holder, view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            if (member != null) {
                ImageTools.displayCircleImage(member.avatar,holder.userIcon);
            }

            if (editingInfo == this) {
                holder.editText.setEditing(true);
            } else {
                holder.editText.setEditing(false);
            }
            // While being edited, an unedited row shows 0. An edited row shows its amount, and
            // while it is being edited it also shows the raw shadowEdit text.
            if (!edited && editingInfo == this) {
                holder.editText.setCast(0);
            } else {
                holder.editText.setCast(amount);
                if (editingInfo == this) {
                    holder.editText.setCastStr(shadowEdit.getText().toString());
                }
            }

            holder.editText.setIsPositive(!isCoster ? true : false);

            if(expenseType == ExpenseCreateRequest.ADVANCE){
                holder.editText.setNegativeStr("预付");
                holder.editText.setPositive("收取");
            }else {
                holder.editText.setNegativeStr("消费");
                holder.editText.setPositive("支付");
            }

            if (member != null) {
                holder.name.setText(member.name);
            }

            holder.editText.setOnClickListener(this);
            // The row is tagged with its info under R.id.user_director, which findHolder,
            // findItemView and refreshItemView use to match rows by identity.
            view.setTag(R.id.user_director, this);
            return view;
        }

        @Override
        public void onClick(View v) {
            // Clicking the amount starts editing this row and schedules a scroll to it; the + 1
            // accounts for the list header view.
            View itemView = findItemView(this);
            startEditing(this, itemView);
            scrollAction.scrollTo(items.indexOf(this) + 1);
        }
    }

    private abstract class TitleBaseItem extends BaseItem {

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public View getView(View convertView) {
            ViewHolderTitle holder = null;
            View view = null;
            // Reuses a recycled view only when it has a ViewHolderTitle tag, and otherwise
            // inflates the title layout.
            if (convertView != null && convertView.getTag() instanceof ViewHolderTitle) {
                holder = (ViewHolderTitle) convertView.getTag();
                view = convertView;
            } else {
                view = getLayoutInflater().inflate(R.layout.cost_save_title_item, null);
                holder = new ViewHolderTitle();
                holder.tipView = (TextView) view.findViewById(R.id.cost_tips);
                holder.splitor = view.findViewById(R.id.view_splitor);
                view.setTag(holder);
            }

            holder.splitor.setVisibility(isSplitorVisible() ? View.VISIBLE : View.GONE);
            holder.tipView.setText(getTitle());

            return view;
        }

        public boolean isSplitorVisible() {
            return true;
        }

        public abstract String getTitle();
    }

    private class ViewHolderTitle {
        TextView tipView;
        View splitor;
    }

    private class CosterHeader extends TitleBaseItem {

        @Override
        public String getTitle() {
            if (expenseType == ExpenseCreateRequest.ADVANCE) {
                // The title shows the current number of costers, with an advance-mode wording or
                // the string resource.
                return String.format("预付人(%s)", costers.size());
            } else {
                return String.format(getString(R.string.cost_tips), costers.size());
            }
        }

        @Override
        public boolean isSplitorVisible() {
            return true;
        }
    }

    private class PayerHeader extends TitleBaseItem {
        @Override
        public String getTitle() {
            if (expenseType == ExpenseCreateRequest.ADVANCE) {
                return String.format("保管人(%s)", payers.size());
            } else {
                return String.format("付款人(%s)", payers.size());
            }
        }
    }


    public class ViewHolder {
        @InjectView(R.id.header)
        ImageView userIcon;
        //花费的部分
        @InjectView(R.id.cast)
        CastTextView editText;
        //名字
        @InjectView(R.id.name_text)
        TextView name;
    }

    private class RecorderAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            return items.get(position).getView(convertView);
        }
    }

    private class CancelCommitListenerImpl implements MessageDialog.OnMessageDialogListener {
        @Override
        public void onMessageDialogCommit() {
            // Confirming the cancel dialog closes the screen and reports a cancel event.
            finish();
            ZhugeApiManager.zhugeTrack(getApplicationContext(),"210_圈子新增账单_取消");
        }
    }

    private class ExpenseCommitListenerImpl implements MessageDialog.OnMessageDialogListener, InternetClient.NetworkCallback {

        /**
         * Confirming the summary dialog builds, stores and sends the request, with this object as
         * the network callback.
         */
        @Override
        public void onMessageDialogCommit() {
            loadingDialog.show();
            pendingRequest = buildRequest();
            sendNetRequest(pendingRequest, this);

            GradeController.getInstance(RecorderActivity.this).incrementAndSave();
            EventBus.getDefault().post(new CreateExpenseEvent());
        }

        @Override
        public void onSuccess(RequestBase request, Object result) {
            onCommitSuccess(request, (ExpenseCreateResponse) result);
        }

        @Override
        public void onFailed(RequestBase request) {
            // Failure is posted to the handler as message 1 with no response.
            MessageObject obj = new MessageObject(request, null);
            Message.obtain(handler, 1, obj).sendToTarget();
        }

        public void onCommitSuccess(RequestBase request, ExpenseCreateResponse response) {
            // A response that carries an error shows its message as a toast and sends message 3,
            // which only dismisses loading. Any other response is posted as message 2.
            if (response.error != null) {
                toast(response.error.message);
                Message.obtain(handler, 3, null).sendToTarget();
            } else {
                MessageObject obj = new MessageObject(request, response);
                Message.obtain(handler, 2, obj).sendToTarget();
            }
        }
    }

    private class ScrollToPositionAction implements Runnable {

        /**
         * A single reusable runnable with its own main-looper handler: scheduling a scroll removes
         * any pending one first.
         */
        int position = 0;
        Handler handler = new Handler(Looper.getMainLooper());

        public void cancel() {
            handler.removeCallbacks(this);
        }

        /**
         * The scroll waits 300 ms after the click.
         */
        public void scrollTo(int position) {
            cancel();
            this.position = position;
            handler.postDelayed(this, 300);
        }

        @Override
        public void run() {
            // A smooth scroll followed by setSelection places the row at the top.
            costList.smoothScrollToPositionFromTop(position, 0);
            costList.setSelection(position);
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Only messages 1 and 2 carry a MessageObject; the others carry null, and their cases
            // do not read obj.
            MessageObject obj = (MessageObject) msg.obj;
            switch (msg.what) {
                case 1: { //请求失败时
                    // Dialogs appear only for the current pendingRequest, so failures of
                    // superseded requests are silent.
                    if (obj.request == pendingRequest) {
                        loadingDialog.dismiss();
                        errorDialog.setTitleText("提示");
                        errorDialog.setCommitText(getString(R.string.error_commit_text));
                        errorDialog.setMessage(getString(R.string.net_error_message_text));
                        errorDialog.show();
                    }
                    break;
                }
                case 2: { //提交成功时
                    expenseManager.notifyAddExpense(null);
                    // 更新数据
                    if (obj.response.data != null) {
                        for (GroupMemberInfo info : payers) {
                            info.member.balance += Math.abs(info.amount);
                        }

                        for (GroupMemberInfo info : costers) {
                            info.member.balance -= Math.abs(info.amount);
                        }
                        groupDataDao.updateGroupDataMainThread(groupData);

                        if (!getSharedPreferences().getBoolean("SHOW_SUCCESS_PAGER" + groupId, false)) {
                            Intent intent = new Intent(RecorderActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }
                    }

                    if (obj.request == pendingRequest) {
                        loadingDialog.dismiss();
                        if (obj.response.data != null) {
                            // A group with a single member shows the warning page. Otherwise the
                            // success page opens only when the group's setting asks for it, and
                            // the screen finishes in both cases.
                            if (groupData.members.length == 1) {
                                Intent intent = new Intent(RecorderActivity.this, GroupAccountWarning.class);
                                startActivitySlide(intent, true);
                            } else {
                                boolean show = getSharedPreferences().getBoolean("SHOW_SUCCESS_PAGER" + groupId, false);
                                if (show) {
                                    Intent intent = new Intent(RecorderActivity.this, AccountSuccessActivity.class);
                                    intent.putExtra("GROUP_ID", groupId);
                                    intent.putExtra(AccountSuccessActivity.EXTRA_GROUP_NAME, groupData.name);
                                    startActivity(intent);
                                }
                            }
                            finish();
                        } else {
                            // A response without data shows its error message, or a generic
                            // server-error text when there is none.
                            errorDialog.setTitleText("提示");
                            errorDialog.setCommitText(getString(R.string.error_commit_text));
                            String text = "服务器错误";
                            if (obj.response.error != null && !TextUtils.isEmpty(obj.response.error.message)) {
                                text = obj.response.error.message;
                            }
                            errorDialog.setMessage(text);
                            errorDialog.show();
                        }
                    }
                    break;
                }
                case 3: {
                    loadingDialog.dismiss();
                    break;
                }
                case 4: {
                    //切换系统软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the system soft keyboard and marks the custom keyboard as not
                    // showing.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    keyboardShowing = false;
                    break;
                }
                case 5: {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the system keyboard, shows the custom keyboard for the total, adds the
                    // total watcher again and ends any member edit.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    //显示总金额的自定义键盘
                    keyboardView.show(sumEdit);
                    sumEdit.addTextChangedListener(RecorderActivity.this);
                    focusedView = sumEdit;
                    keyboardShowing = true;

                    finishEditing();
                    break;
                }
                case 6: {
                    // Hides the system keyboard and shows the custom keyboard bound to shadowEdit
                    // for member amounts.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    //显示成员金额的自定义键盘
                    keyboardView.show(shadowEdit);
                    keyboardShowing = false;
                    break;
                }
                case 7: {
                    // Runs after group data finishes loading, so onNewIntent can find the group.
                    onNewIntent(getIntent());
                    break;
                }
            }
            // The loading dialog is dismissed after every message, including keyboard messages.
            loadingDialog.dismiss();
        }
    };

}
