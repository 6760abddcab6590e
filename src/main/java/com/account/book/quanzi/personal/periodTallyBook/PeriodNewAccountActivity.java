/*
 * Creates or edits a recurring automatic bookkeeping task by collecting an amount, category,
 * optional account, repeat period, start and end times, a remark and a photo, then posting a
 * create or edit request. onCreate inflates the layout and injects the views; initViews then calls
 * loadTaskData, which reads the intent to pick the mode and book id, before the setup methods
 * build each dialog and, in edit mode, fill it from taskData. Dialog callbacks write into
 * selectedCategory, selectedAccount, repeatType, startTime/endTime and remarkText, and
 * onCreateClick reads those fields to validate the input and build the request. The mode field is
 * static, so every instance shares it.
 */
package com.account.book.quanzi.personal.periodTallyBook;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Serivce.PointUpService;
import com.account.book.quanzi.api.CommonResponse;
import com.account.book.quanzi.api.PeriodAccountResponse;
import com.account.book.quanzi.api.PeriodCreateRequest;
import com.account.book.quanzi.api.PeriodEditRequest;
import com.account.book.quanzi.clipImage.ClipImageMainActivity;
import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.ImageEntity;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.eventBusEvent.UpdatePeriodEvent;
import com.account.book.quanzi.personal.views.AccountCategoryDialog;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.PeriodDialog;
import com.account.book.quanzi.personal.views.RecorderSelectAccountDialog;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.AddRemarkDialog;
import com.account.book.quanzi.views.KeyboardEditText;
import com.account.book.quanzi.views.RecordDataSelectDialog;
import com.account.book.quanzi.views.SkipContentLayoutView;
import com.account.book.quanzi.views.TakePhotoView;
import com.michael.corelib.internet.InternetClient;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PeriodNewAccountActivity extends ClipImageMainActivity implements
    AccountCategoryDialog.AccountCategoryListener, CustomKeyboard.KeyboardListener, PeriodDialog.PeriodListener, RecorderSelectAccountDialog.SelectAccountDialogListener,
    RecordDataSelectDialog.OnDateSetListener {

  /**
   * The five dialogs are built in initViews only when bookId is non-null; the click handlers use
   * them without a null check.
   */
  private AccountCategoryDialog categoryDialog;
  private RecorderSelectAccountDialog accountDialog;
  private RecordDataSelectDialog dateDialog;
  private PeriodDialog periodDialog;
  private AddRemarkDialog remarkDialog;
  private String bookId;
  private List<AccountEntity> accountList;
  private CategoryEntity selectedCategory;
  private AccountEntity selectedAccount;

  /**
   * Holds one of the two literals "create" or "edit", which loadTaskData sets on each launch; the
   * checks below compare it with == against the "create" literal.
   */
  public static String mode = "create";
  /**
   * -1 means no period chosen, and onCreateClick rejects it; setupPeriodDialog gives labels to the
   * values 1 to 4.
   */
  private int repeatType = -1;

  /**
   * Set by the start and end date click handlers so that onDateTimeSet knows which time to
   * overwrite.
   */
  private boolean isStartDate;

  private String remarkText;
  /**
   * -1 (set in create mode) means not chosen; onCreateClick rejects negative values.
   */
  private long startTime;
  private long endTime;

  private CategoryDAOImpl categoryDao = new CategoryDAOImpl(this);
  private PeriodAccountResponse.PeriodAccountData taskData;

  private int periodId;

  /**
   * Filled from cost only for validation in onCreateClick; the request parses the text of cost
   * again.
   */
  private float amount = 0;
  /**
   * periodName and accountName are used only for analytics and are set only by dialog callbacks,
   * so they stay null until the user picks a value on this screen.
   */
  private String periodName;
  private String accountName = null;

  /**
   * Message codes posted to handler by the remark dialog listener to show or hide the soft
   * keyboard.
   */
  private final static int SHOW = 1;
  private final static int HIDE = 2;
  /**
   * Holds the activity through a WeakReference, so messages still queued do not keep a finished
   * activity alive.
   */
  private MyHandler handler = new MyHandler(this);

  @InjectView(R.id.create)
  LinearLayout create;

  @InjectView(R.id.back)
  ImageView back;

  @InjectView(R.id.title_text)
  TextView title;

  @InjectView(R.id.progressBar)
  ProgressBar progressBar;

  @InjectView(R.id.category)
  SkipContentLayoutView category;

  @InjectView(R.id.budget)
  SkipContentLayoutView budget;

  @InjectView(R.id.start_date)
  SkipContentLayoutView startDateView;

  @InjectView(R.id.end_date)
  SkipContentLayoutView endDateView;

  @InjectView(R.id.period)
  SkipContentLayoutView period;

  @InjectView(R.id.remark)
  TextView remark;

  @InjectView(R.id.photon)
  TakePhotoView photon;

  @InjectView(R.id.cost)
  KeyboardEditText cost;

  @InjectView(R.id.keyboardView)
  CustomKeyboardView keyboardView;

  @Override
  public void onConfirm() {

  }

  @Override
  public void onKeyboardConfirm() {
    // The confirm key on the custom keypad only hides the keypad; the amount is read later from
    // cost.
    keyboardView.hide();
  }

  @Override
  public void showPhotoPopup() {
    super.showPhotoPopup();

    photon.showPopup();
  }

  /**
   * Displays the clipped image, then creates a new random imageUuid and records the path under it
   * with UploadImageDAO. The request sends only this uuid, and each new clip replaces the previous
   * one.
   */
  @Override
  public void onImageClipped(String str) {
    MyLog.error("PeriodNewAccountActivity--", "setImagePath callback:imagePath:" + str);

    photon.loadImageFromPath(str);

    imageUuid = UUID.randomUUID().toString();
    ImageEntity imageEntity = new ImageEntity(imageUuid, str);
    UploadImageDAO.instance(PeriodNewAccountActivity.this).addImageEntity(imageEntity);
  }

  @Override
  public void resetPhotoView() {
    super.resetPhotoView();

    photon.reset();
  }

  /**
   * loadTaskData must run first, because every setup method reads mode, bookId and taskData. The
   * dialogs and the keypad listener are created only when a book id was found.
   */
  void initViews() {
    loadTaskData();
    if (bookId != null) {
      setupCategoryDialog();
      setupAccountDialog();
      setupPeriodDialog();
      setupDateDialog();
      setupRemarkDialog();
      keyboardView.setKeyboardListener(this);
    }
  }

  /**
   * A positive time is formatted as date and minutes; zero or -1 shows the placeholder text.
   * Either way the value is stored in startTime or endTime, so after setup this is the only place
   * they are written.
   */
  private void setDateText(long time, boolean isStartTime) {
    String timeString;
    if (time > 0) {
      timeString = DateUtils.formatDateTimeMinuteDash(time);
    } else {
      timeString = "请选择";
    }
    if (isStartTime) {
      startDateView.setTextContentStr(timeString);
      this.startTime = time;
    } else {
      endDateView.setTextContentStr(timeString);
      this.endTime = time;
    }
  }

  private void setCategoryText(CategoryEntity category) {
    // Type 1 is labelled as income and any other type as expense, giving text such as
    // "label>name".
    String typeLabel = (category.getType() == 1 ? "收入" : "支出");
    this.category.setTextContentStr(typeLabel + ">" + category.getName());
  }

  private void setRemarkText(String remark) {
    if (remark == null || remark.isEmpty()) {
      this.remark.setText("写备注");
    } else {
      this.remark.setText(remark);
    }
  }


  /**
   * With no task_data extra, or one whose id is 0, the screen is in create mode and the book comes
   * from BOOK_ID. Otherwise it is in edit mode: the book, task id, title, amount and images come
   * from the task. The progress bar is hidden in both cases.
   */
  private void loadTaskData() {
    taskData = (PeriodAccountResponse.PeriodAccountData) getIntent().getSerializableExtra("task_data");
    if (taskData == null || taskData.id == 0) {
      bookId = getIntent().getStringExtra("BOOK_ID");
      mode = "create";
    } else {
      bookId = taskData.bookUuid;
      periodId = taskData.id;

      mode = "edit";

      title.setText("修改自动记帐");

      cost.setText(DecimalFormatUtil.format(taskData.cost));

      // Existing images are only displayed here; imageUuid is not set, so an edit request carries
      // images only after a new clip.
      if (taskData.images != null && !"".equals(taskData.images)) {
        photon.setImages(taskData.images);
      }
    }
    progressBar.setVisibility(View.GONE);
  }



  @OnClick(R.id.category)
  void onCategoryClick() {
    categoryDialog.show();
    keyboardView.hide();
  }

  @OnClick(R.id.budget)
  void onBudgetClick() {
    accountDialog.show();
    // Marks the currently chosen account again each time the dialog opens.
    if (selectedAccount != null) {
      accountDialog.selectAccount(selectedAccount);
    }
    keyboardView.hide();
  }

  @OnClick(R.id.start_date)
  void onStartDateClick() {
    // isStartDate is read only when the user confirms a date, so setting it after show still takes
    // effect.
    showDateDialog();
    isStartDate = true;
  }

  @OnClick(R.id.end_date)
  void onEndDateClick() {
    showDateDialog();
    isStartDate = false;
  }

  @OnClick(R.id.period)
  void onPeriodClick() {
    periodDialog.show();
    keyboardView.hide();
  }

  @OnClick(R.id.remark)
  void onRemarkClick() {
    // Skips the call if the dialog is already showing; otherwise the window is stretched to the
    // full screen width and the current remark is loaded.
    if (!remarkDialog.isShowing()) {
      remarkDialog.show();
      DisplayMetrics dm = new DisplayMetrics();
      ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
      int width = dm.widthPixels;
      remarkDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
      remarkDialog.setRemark(remarkText);
      keyboardView.hide();
    }
  }

  @OnClick(R.id.cost)
  void onCostClick() {
    // Hides the system soft keyboard, then opens the custom keypad bound to cost, so only one
    // input method is visible.
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(cost.getWindowToken(), 0);
    keyboardView.show(cost);
  }

  @OnClick(R.id.back)
  void onBackClick() {
    keyboardView.hide();
    finish();
  }

  /**
   * Runs the checks in order; the first one that fails shows its toast and sends nothing. For
   * example, an end time equal to the start time fails at the "end later than start" check before
   * either time is compared with now. The request is sent only when amount > 0, a period, both
   * times and a category are set, and bookId is not empty.
   */
  @OnClick(R.id.create)
  void onCreateClick() {

    if ("".equals(cost.getText().toString())) {
      toast("请填写金额");
    } else {
      amount = (float) cost.getNumber();
      if (amount == 0) {
        toast("请填写金额");
      }else if (amount < 0) {
        toast("金额不能为负数");
      } else if (repeatType == -1) {
        toast("请选择重复周期");
      } else if (startTime < 0) {
        toast("请选择开始时间");
      } else if (endTime < 0) {
        toast("请选择结束时间");
      } else if (endTime <= startTime) {
        toast("结束时间要晚于开始时间");
      } else if(endTime < DateUtils.currentTimeMillis()){
        toast("结束时间不能早于当前时间");
      } else if(startTime < DateUtils.currentTimeMillis()){
        toast("启动时间不能早于当前时间");
      } else if (selectedCategory == null) {
        toast("请选择分类");
      } else if ("".equals(bookId)) {
        toast("未知错误,请稍后再试");
      } else {

        // The progress bar stays visible until PeriodAccountCallBack hides it.
        progressBar.setVisibility(View.VISIBLE);

        // The two branches build almost the same request; edit also sends the task id, and with no
        // account it sends account type 2.
        if (mode == "create") {
          PeriodCreateRequest.Builder builder = new PeriodCreateRequest.Builder();
          builder.setBookUuid(bookId).setCost(Float.parseFloat(cost.getText().toString())).setRepeatType(repeatType).setCategoryUuid(selectedCategory.getUuid()).setCategoryName(selectedCategory.getName()).setCategoryIcon(selectedCategory.getIcon()).setType(selectedCategory.getType()).setRemark(remarkText).setStartTime("" + startTime).setEndTime("" + endTime);
          if (selectedAccount != null) {
            builder.setAccountUuid(selectedAccount.getUuid()).setAccountName(selectedAccount.getName()).setAccountType(selectedAccount.getType());
          } else {
            // In create mode with no account, an empty uuid and name are sent and no account type
            // is set.
            builder.setAccountUuid("").setAccountName("");
          }
          if (imageUuid != null && !imageUuid.equals("")) {
            builder.setImages(imageUuid);
          }
          postNetRequest(builder.build(), new PeriodAccountCallBack());
        } else {
          PeriodEditRequest.Builder builder = new PeriodEditRequest.Builder();
          builder.setBookUuid(bookId).setTaskId(periodId).setCost(Float.parseFloat(cost.getText().toString())).setRepeatType(repeatType).setCategoryUuid(selectedCategory.getUuid()).setCategoryName(selectedCategory.getName()).setCategoryIcon(selectedCategory.getIcon()).setType(selectedCategory.getType()).setRemark(remarkText).setStartTime("" + startTime).setEndTime("" + endTime);
          if (selectedAccount != null) {
            builder.setAccountUuid(selectedAccount.getUuid()).setAccountName(selectedAccount.getName()).setAccountType(selectedAccount.getType());
          } else {
            builder.setAccountUuid("").setAccountName("").setAccountType(2);
          }
          if (imageUuid != null && !imageUuid.equals("")) {
            builder.setImages(imageUuid);
          }
          postNetRequest(builder.build(), new PeriodAccountCallBack());
        }

        // Analytics events are sent as soon as the request is dispatched, without waiting for the
        // response.
        ZhugeApiManager.zhugeTrack(this, "213_更多_自动记账_新建", "金额", cost.getText().toString());
        ZhugeApiManager.zhugeTrack(this, "213_更多_自动记账_新建", "分类", selectedCategory.getName());
        ZhugeApiManager.zhugeTrack(this, "213_更多_自动记账_新建", "重复周期", periodName);
        ZhugeApiManager.zhugeTrack(this, "213_更多_自动记账_新建", "自动记账时间", DateUtils.formatChineseDate(startTime));
        ZhugeApiManager.zhugeTrack(this, "213_更多_自动记账_新建", "账户", accountName);
        ZhugeApiManager.zhugeTrack(this, "213_更多_自动记账_新建", "备注", remarkText);

        // Runs on every submission that passes validation, whatever the network result.
        new PointUpService(this).pointUp();
      }
    }
  }



  /**
   * Stretches the picker to the full screen width with content height and hides the custom keypad
   * so the two do not overlap.
   */
  private void showDateDialog() {
    dateDialog.show();

    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    dateDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    keyboardView.hide();
  }

  /**
   * Create mode opens the dialog on type 1 with placeholder text; edit mode loads the saved
   * category from the local database by uuid and preselects it.
   */
  private void setupCategoryDialog() {
    if (mode == "create") {
      category.setTextContentStr("请选择");
      categoryDialog = new AccountCategoryDialog(this, bookId, 1);
    } else {
      selectedCategory = categoryDao.getCategoryById(taskData.categoryUuid);
      categoryDialog = new AccountCategoryDialog(this, bookId, selectedCategory.getType());
      categoryDialog.selectCategory(selectedCategory);
      setCategoryText(selectedCategory);
    }
    categoryDialog.setCategoryListener(this);
  }

  private void setupAccountDialog() {
    // All account setup below, including creating accountDialog, happens only when the DAO returns
    // a non-null list.
    accountList = new AccountDAOImpl(this).getNonThirdpartyActive();
    if (accountList != null) {
      accountDialog = new RecorderSelectAccountDialog(this);
      accountDialog.setAccounts(accountList);
      accountDialog.setSelectAccountDialogListener(this);
      accountDialog.setCanceledOnTouchOutside(true);
      accountDialog.setCancelable(true);

      if (mode == "create") {
        selectedAccount = null;
        budget.setTextContentStr("不选账户");
      } else {
        // With no uuid, or an empty name, the account is treated as not chosen; otherwise an
        // AccountEntity is built from the task's own fields instead of being looked up in
        // accountList.
        if (taskData.accountUuid == null || "".equals(taskData.accountName)) {
          selectedAccount = null;
          budget.setTextContentStr("不选账户");
        } else {
          selectedAccount = new AccountEntity();
          selectedAccount.setName(taskData.accountName);
          selectedAccount.setUuid(taskData.accountUuid);
          selectedAccount.setType(taskData.accountType);

          budget.setTextContentStr(taskData.accountName);
        }
      }
    }
  }

  private void setupDateDialog() {
    dateDialog = new RecordDataSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT, null);
    dateDialog.setOnDateSetListener(this);

    // In create mode both times start at -1, which setDateText shows as the placeholder and
    // onCreateClick rejects.
    if (mode == "create") {
      startTime = -1;
      endTime = -1;
    } else {
      startTime = taskData.startTime;
      endTime = taskData.endTime;
    }
    setDateText(startTime, true);
    setDateText(endTime, false);
  }

  private void setupPeriodDialog() {

    if (mode == "create") {
      repeatType = -1;
    } else {
      repeatType = taskData.repeatType;
    }
    // The dialog receives the starting type so it can preselect it; a value outside -1 to 4 keeps
    // the placeholder label.
    periodDialog = new PeriodDialog(this, repeatType);
    periodDialog.setPeriodListener(this);

    String repeatTypeText = "请选择";
    switch (repeatType) {
      case -1:
        repeatTypeText = "请选择";
        break;
      case 1:
        repeatTypeText = "每天";
        break;
      case 2:
        repeatTypeText = "每周";
        break;
      case 3:
        repeatTypeText = "每月";
        break;
      case 4:
        repeatTypeText = "工作日";
        break;
    }
    period.setTextContentStr(repeatTypeText);
  }

  private void setupRemarkDialog() {
    remarkDialog = new AddRemarkDialog(this);
    if (mode == "create") {
      remarkText = "";
    } else {
      remarkText = taskData.remark;
      if (!TextUtils.isEmpty(remarkText)) {
        remark.setText(remarkText);
      }
    }
    // onShow moves focus from cost to the remark field and posts SHOW; onDismiss shows the stored
    // remark again and posts HIDE. Because the messages go through handler, the keyboard call runs
    // after the current callback returns. Only onCommit updates remarkText, so closing the dialog
    // without committing keeps the old text.
    remarkDialog.setListener(new AddRemarkDialog.AddRemarkDialogListener() {

      @Override
      public void onDismiss() {
        setRemarkText(remarkText);
        Message.obtain(handler, HIDE, null).sendToTarget();
      }

      @Override
      public void onShow(EditText editText) {
        PeriodNewAccountActivity.this.cost.clearFocus();
        editText.requestFocus();
        remarkDialog.setRemark(remarkText);
        Message.obtain(handler, SHOW, null).sendToTarget();
      }

      @Override
      public void onCommit(String remark) {
        remarkText = remark;
      }
    });
  }


  /**
   * setContentView must come before ButterKnife.inject, because the views are found in the
   * inflated layout; inject must come before initViews, which uses them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_new_period_account);

    ButterKnife.inject(this);
    initViews();
  }


  @Override
  public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
    MyLog.error("PeriodNewAccountActivity--", "day:" + dayOfMonth);
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(year, monthOfYear, dayOfMonth, hour, minute);
    long time = cal.getTimeInMillis();
    setDateText(time, isStartDate);
  }

  @Override
  public void onAccountSelected(int selectIndex, AccountEntity accountEntity) {
    MyLog.error("PeriodNewAccountActivity--", selectIndex + "");
    if(selectIndex < accountList.size()){
      selectedAccount = accountList.get(selectIndex);
      budget.setTextContentStr(selectedAccount.getName());
      accountName = selectedAccount.getName();
    } else {
      selectedAccount = null;
      budget.setTextContentStr("不选账户");
      accountName = "不选账户";
    }
    accountDialog.dismiss();
  }



  @Override
  public void onPeriodSelected(int type, String content) {
    // Stores the numeric type for the request and the label for display and analytics.
    repeatType = type;
    period.setTextContentStr(content);
    this.periodName = content;

  }


  @Override
  public void onCategorySelected(CategoryEntity c) {
    // A null selection leaves the previous category unchanged.
    if (c != null) {
      selectedCategory = c;
      setCategoryText(c);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MyLog.info("PeriodNewAccountActivity--", "onResume");
    // Reloads the category list each time the screen resumes, once the dialog exists.
    if (categoryDialog != null) {
      categoryDialog.reloadCategories();
    }
  }

  /**
   * On success it posts UpdatePeriodEvent for EventBus subscribers and closes the screen; on a
   * server error or a network failure it hides the progress bar, shows a toast and keeps the
   * user's input.
   */
  public class PeriodAccountCallBack implements InternetClient.NetLightCallBack<CommonResponse> {

    @Override
    public void onResponse(CommonResponse response) {
      progressBar.setVisibility(View.GONE);
      if (response.error == null) {
        if (mode == "create") {
          toast("创建成功");
        } else {
          toast("修改成功");
        }
        EventBus.getDefault().post(new UpdatePeriodEvent());
        finish();
      } else {
        toast(response.error.message);
      }
    }

    @Override
    public void onNetworkError() {
      progressBar.setVisibility(View.GONE);
      toast("网络连接中断,请稍后再试");
    }
  }

  /**
   * Handles SHOW and HIDE on the main looper; it reaches the activity only through the weak
   * reference.
   */
  private static class MyHandler extends Handler {
    private final WeakReference<PeriodNewAccountActivity> activityRef;

    public MyHandler(PeriodNewAccountActivity activity) {
      activityRef = new WeakReference<PeriodNewAccountActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      if (activityRef != null) {
        switch (msg.what) {
          case SHOW:
            InputMethodManager imm1 = (InputMethodManager) activityRef.get().getSystemService(INPUT_METHOD_SERVICE);
            //如果输入法在窗口上已经显示，则隐藏，反之则显示
            imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            break;
          case HIDE:
            InputMethodManager imm2 = (InputMethodManager) activityRef.get().getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard attached to the window that holds cost.
            imm2.hideSoftInputFromWindow(activityRef.get().cost.getWindowToken(), 0);
            break;
        }
      }
    }
  }

}
