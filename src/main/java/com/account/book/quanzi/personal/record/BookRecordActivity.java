/*
 * Runs the quick-entry screen that records either an income/expense item or a transfer between
 * book members, acting as the view for RecordPresenter. onCreate builds the DAOs, dialogs and
 * presenter, reads the launch extras through onNewIntent, then initViews calls
 * presenter.loadRecord. The IRecordView setters let the presenter fill the screen, and the getters
 * let it read the entry back. Amount fields open a custom keyboard through messages on a
 * main-thread Handler. Tag suggestions come from a per-category cache that a network request
 * refreshes, and its reply goes through the same Handler. Remark, photo and location state is sent
 * to TagsActivity and updated from CloseTagEvent. save validates the entry, has the presenter
 * write it, closes the screen and posts update events.
 */
package com.account.book.quanzi.personal.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.Config.BaseConfig;
import com.account.book.quanzi.EventBusEvent.CreateExpenseEvent;
import com.account.book.quanzi.EventBusEvent.PointUpEvent;
import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.EventBusEvent.UpdateBookEvent;
import com.account.book.quanzi.EventBusEvent.UpdateCategoryEvent;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.TagsSystemRequest;
import com.account.book.quanzi.api.TagsSystemResponse;
import com.account.book.quanzi.controller.GradeController;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.UploadImageDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.entity.ImageEntity;
import com.account.book.quanzi.personal.adapter.HorizontalRecycleViewAdapter;
import com.account.book.quanzi.personal.controller.AccountAttributeController;
import com.account.book.quanzi.personal.controller.UploadImageController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.personal.entity.UserTagEntity;
import com.account.book.quanzi.personal.eventBusEvent.CloseTagEvent;
import com.account.book.quanzi.personal.eventBusEvent.FastTagEvent;
import com.account.book.quanzi.personal.eventBusEvent.RecordDeleteImgEvent;
import com.account.book.quanzi.personal.model.Photo;
import com.account.book.quanzi.personal.permission.PermissionDialogController;
import com.account.book.quanzi.personal.record.templates.AddExpenseByTemplateEvent;
import com.account.book.quanzi.personal.record.templates.TemplatesFragment;
import com.account.book.quanzi.personal.record.templates.UpdateTemplateEvent;
import com.account.book.quanzi.personal.views.CustomKeyboard;
import com.account.book.quanzi.personal.views.CustomKeyboardView;
import com.account.book.quanzi.personal.views.RecorderSelectAccountDialog;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.ImageUtils;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.views.CustomRadioGroup;
import com.account.book.quanzi.views.RecordDataSelectDialog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快记账
 */
public class BookRecordActivity extends BaseActivity implements IRecordView, CustomKeyboard.KeyboardListener, RecorderSelectAccountDialog.SelectAccountDialogListener, CustomRadioGroup.CustomRadioGroupListener, RecordDataSelectDialog.OnDateSetListener {
    // -------------------------基本key指标---------------------
    private final static String TAG = "BookRecordActivity";
    /**
     * A full-window transparent layer, added to the decor view, that holds the flying tag copy.
     * animateView points this field at a new layer on each call.
     */
    private ViewGroup overlayLayout;
    /**
     * 控件显示的动画
     *
     * @param view
     * @param xy
     */
    public void animateView(View view, int[] xy) {
        overlayLayout = null;
        overlayLayout = createOverlayLayout();
        overlayLayout.addView(view);
        View movingView = positionView(overlayLayout, view, xy);
        int[] remarkLocation = new int[2];
        mTextView_addRemark.getLocationInWindow(remarkLocation);
        // xy and remarkLocation both come from getLocationInWindow. Because they share the window's
        // origin, the copy starts over the tapped tag and ends at the remark label.
        animateToRemark(movingView, new PointF(xy[0], xy[1]), new PointF(remarkLocation[0], remarkLocation[1]));
    }

    /**
     * Adds a MATCH_PARENT LinearLayout to the window's decor view, so a child placed in it can sit
     * anywhere over the whole window.
     */
    private ViewGroup createOverlayLayout() {
        ViewGroup overlayLayout;
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        overlayLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(layoutParams);
        overlayLayout.setId(Integer.MAX_VALUE - 1);
        overlayLayout.setBackgroundResource(android.R.color.transparent);
        decor.addView(overlayLayout);
        return overlayLayout;

    }

    /**
     * 利用布局进行定位
     *
     * @param overlayLayout
     * @param viewToMove
     * @param xy
     * @return
     */
    private View positionView(ViewGroup overlayLayout, View viewToMove, int[] xy) {
        // Margins inside the full-window layer act as absolute coordinates. Because the layer
        // starts at the window origin, margins equal to the tag's window location put the copy
        // right over it. Example: a tag at (120, 900) gets leftMargin 120 and topMargin 900.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = xy[0];
        params.topMargin = xy[1];
        viewToMove.setLayoutParams(params);
        return viewToMove;
    }

    /**
     * The transfer group (templates, two types, transfer) is shown when memberCount is above 1
     * or when action is 5, the transfer action set by onRightSelected. In every other case the
     * income/expense group is shown.
     */
    private void updateRadioGroupVisibility(int memberCount, int action) {
        if (memberCount > 1 || action == 5) {
            mTransferRadioGroup.setVisibility(View.VISIBLE);
            mIncomeExpenseRadioGroup.setVisibility(View.GONE);
            mTransferRadioGroup.setMiddleRadioButtonVisible(true);
            mTransferRadioGroup.setMiddleRadioButton2Visible(true);
        } else {
            mIncomeExpenseRadioGroup.setVisibility(View.VISIBLE);
            mIncomeExpenseRadioGroup.setMiddleRadioButtonVisible(true);
            mTransferRadioGroup.setVisibility(View.GONE);
        }
    }
    /**
     * The cache key for system tags and the name sent in the tag request. It is updated whenever a
     * request is built.
     */
    private String categoryName;

    /**
     * Turns the stored remark, which keeps '#' separators, into display text. A leading '#' is
     * dropped and each remaining '#' becomes a space. Example: "#food#lunch" gives "food lunch",
     * and "food#lunch" gives the same. Callers pass a non-empty string, since substring(0, 1)
     * needs at least one character.
     */
    private String formatRemark(String remark) {
        String compareString = remark.substring(0, 1);
        if ("#".equals(compareString)) {
            // replaceFirst takes a regex, but '#' has no special meaning there, so only the first
            // literal '#' is removed.
            remark = remark.replaceFirst("#", "");
            return remark.replace("#", " ");
        }
        return remark.replace("#", " ");
    }
    /**
     * Records a tapped tag in the per-book user tag list kept in shared preferences, stamped with
     * the current time and a false flag. Each tap appends a new entry, so a tag tapped twice is
     * stored twice. Example: "#lunch" is stored as "lunch".
     */
    private void saveUserTag(String remarkText) {
        remarkText = remarkText.replace('#', ' ').trim();
        UserTagEntity userTagEntity = new UserTagEntity(remarkText, DateUtils.currentTimeMillis(), false);
        // A book with no saved list yet starts from an empty one.
        List<UserTagEntity> list = SharedPreferencesUtils.getInstance(this).getUserTags(bookId);
        if (list == null) {
            list = new ArrayList<UserTagEntity>();
        }
        list.add(userTagEntity);
        SharedPreferencesUtils.getInstance(this).saveUserTags(bookId, list);
    }
    /**
     * Passed together with categoryName as the key for the cached system tags.
     */
    private int categoryIndex;
    // ----------基本公用的组件---------------
    private RecordPresenter presenter;
    private TemplatesFragment templatesFragment;
    @InjectView(R.id.account_image)
    ImageView mAccountImage;
    @InjectView(R.id.accountName)
    TextView mAccountName;
    @InjectView(R.id.add_account_layout)
    View mAddAccountLayout;
    @InjectView(R.id.add_data)
    TextView mAddData;
    @InjectView(R.id.add_data_layout)
    View mAddDataLayout;
    @InjectView(R.id.cancel)
    View mCancel;
    @InjectView(R.id.record)
    RecordLayout mRecordLayout;
    @InjectView(R.id.transfer)
    RecordTransferContentView mRecordTransferContentView;
    @InjectView(R.id.transfer_radio_group)
    CustomRadioGroup mTransferRadioGroup;
    @InjectView(R.id.income_expense_radio_group)
    CustomRadioGroup mIncomeExpenseRadioGroup;
    @InjectView(R.id.add_remark)
    TextView mTextView_addRemark;
    @InjectView(R.id.keyboardView)
    CustomKeyboardView mCustomKeyboardView;
    @InjectView(R.id.id_recyclerview_horizontal)
    RecyclerView mRecyclerView;
    private int redPointTotal;
    /**
     * The raw remark, with '#' separators, as the presenter reads it through getRemark. remarkText
     * holds the formatted text shown in the label.
     */
    private String remark = "";
    private String locationText = "";
    private String remarkText;
    /**
     * getNote returns imageUuid. A non-empty imagePath, set from the CloseTagEvent photos, makes
     * getNote recompute the uuid and upload the photos.
     */
    private String imageUuid = "";
    private String imagePath = "";
    private String unusedText = "";
    /**
     * Tag suggestions shown in the horizontal list. refreshTagList points this field at the cached
     * list, and message 7 refills it with the server reply.
     */
    private List<String> tagList = new ArrayList<>();
    /*---------------- tag start --------------*/
    private ExpenseAddressEntity expenseAddress;
    private HorizontalRecycleViewAdapter tagAdapter;
    private List<Photo> photos;
    private String pendingRemark;
    // ------------基本基础组件----------------
    private boolean isTemplatesShown;
    private Context context = this;
    private LoginInfoDAO.LoginInfo loginInfo;
    private DataDAO dataDao;
    private BookDAOImpl bookDao;
    private ExpenseDAOImpl expenseRecordDao = null;
    private MemberDAOImpl memberDao = null;
    private CategoryDAOImpl categoryDao = null;
    private IAccountDAO accountDao = null;
    private IAccountExpenseDAO accountExpenseDao = null;
    private int selectedTab = 0;
    private SharedPreferences sharedPrefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    // ----- 页面逻辑相关 -------------
    private String bookId = null;
    private String expenseId = null;
    private View placeholderView = null;
    private ExpenseEntity editingExpense = null;
    // -------------基本弹层组件------------
    private RecordDataSelectDialog dateDialog = null;
    private RecorderSelectAccountDialog accountDialog = null;
    /**
     * 本地数据相关
     */
    private List<CategoryEntity> categories = null;
    private List<AccountEntity> accounts = null;
    private AccountEntity expenseAccount = null;
    private AccountEntity currentAccount = null;

    private AccountExpenseEntity accountExpense = null;
    /**
     * 0 records an income or expense item and 5 a transfer. The launch extra sets it,
     * onRightSelected of the transfer group sets 5, and resetCategories sets it back to 0.
     */
    private int action;
    private int memberCount;
    private long recordTime;
    /**
     * The category type picked by the radio groups: 1 for the middle button, 0 for the other type
     * button. getType prefers the selected category's own type.
     */
    private int type;
    /**
     * The record time in epoch milliseconds. It defaults to the moment initViews runs.
     */
    private long selectedDate = 0;
    /* ---------  MD快速记账 --------- */
    @InjectView(R.id.fast_bar)
    View fast_bar;
    @InjectView(R.id.iv_img_label)
    ImageView imgLabel;
    @InjectView(R.id.iv_img_location)
    ImageView imgLocation;
    /**
     * The open mode read from preferences: 0 shows the fast bar at once, 1 on the first amount
     * change, 2 on the first category change.
     */
    private int fastBarState;
    private SharedPreferencesUtils prefsUtils;
    private MyOnSetSystemTagListener systemTagListener;
    private TagsSystemRequest tagsRequest;
    private ExpenseDAOImpl expenseDao;
    private String lastLocationText;
    /**
     * locationRedPoint and pictureRedPoint mark, when non-zero, that a location or a photo is
     * attached. updateRemarkMargins shows the matching icons.
     */
    private int locationRedPoint;
    private int pictureRedPoint;
    /**
     * Created while the activity is constructed on the main thread, so every message is handled on
     * the UI thread. Message 7 relies on this to bring the network reply there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 toggles the system soft input and hides the custom keyboard.
                case 1:
                    InputMethodManager m = (InputMethodManager) BookRecordActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE);
                    m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    mCustomKeyboardView.hideView();
                    break;
                case 2:
                    InputMethodManager s = (InputMethodManager) BookRecordActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE);
                    s.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                // Messages 3 and 4 open the custom keyboard on the expense amount or the transfer
                // amount, seeded with the text already in that field.
                case 3:
                    mCustomKeyboardView.showWithContent(
                            mRecordLayout.mCostText,
                            mRecordLayout.mCostText.getText().toString());
                    break;
                case 4:
                    mCustomKeyboardView.showWithContent(
                            mRecordTransferContentView.mTransferCost,
                            mRecordTransferContentView.mTransferCost.getText()
                                    .toString());
                    break;
                case 6:
                    finish();
                    break;
                // Message 7 carries a TagsSystemResponse. The list is emptied and refilled from
                // its data, cached under the current category, and the adapter is told to redraw.
                case 7:
                    tagList.clear();
                    TagsSystemResponse rsp = (TagsSystemResponse) msg.obj;
                    for (int i = 0; i < rsp.data.length; i++) {
                        tagList.add(rsp.data[i]);
                    }
                    saveTags();
                    notifyTagsChanged();
                    break;

            }
        }
    };

    /**
     * A transfer needs two different people: both members must be set and their user ids must
     * differ. Example: picking the same member on both sides fails, and save shows the member
     * error.
     */
    private boolean hasDistinctTransferMembers() {
        MemberEntity payer = getPayer();
        MemberEntity member = getMember();
        return payer != null && member != null && !payer.getUserId().equals(member.getUserId());
    }

    /**
     * Shows the cached tags for the current category at once, then asks the server for fresh ones.
     * The previous list object is emptied before the field points at the cached list, and a
     * missing cache gives an empty list. Each call builds a new adapter and tag listener. Every
     * scroll of the list sends a tracking event.
     */
    private void refreshTagList() {
        tagList.clear();
        tagList = SharedPreferencesUtils.getInstance(this).getSystemTags(categoryName, categoryIndex);
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        tagAdapter = new HorizontalRecycleViewAdapter(this, tagList);
        systemTagListener = new MyOnSetSystemTagListener();
        tagAdapter.setListener(systemTagListener);
        mRecyclerView.setAdapter(tagAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ZhugeApiManager.zhugeTrack(BookRecordActivity.this, "212_快捷标签_滑动标签");

            }
        });
        requestSystemTags();
    }

    /**
     * Sends the request only when a category is selected and its name is non-empty. categoryName
     * is updated from the category even when no request goes out. The reply arrives in
     * TagsSystemCallBack.
     */
    private void requestSystemTags() {
        if (getCategory() != null) {
            categoryName = getCategory().getName();
            tagsRequest = new TagsSystemRequest(categoryName, type, 6);
            if (!TextUtils.isEmpty(categoryName))
                sendNetRequest(tagsRequest, new TagsSystemCallBack());
        }

    }

    private void notifyTagsChanged() {
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Caches the tags under the same name and index pair that refreshTagList reads, so the next
     * visit to this category shows them before the network answers.
     */
    private void saveTags() {
        prefsUtils.saveSystemTags(categoryName, categoryIndex, tagList);
    }

    /**
     * On failure nothing happens and the cached tags stay. A reply without data is dropped. A
     * usable reply is posted to the handler as message 7 instead of touching views from this
     * callback.
     */
    private class TagsSystemCallBack implements InternetClient.NetworkCallback {
        @Override
        public void onSuccess(RequestBase request, Object responseObject) {
            onResponse(request, (TagsSystemResponse) responseObject);
        }

        @Override
        public void onFailed(RequestBase request) {
        }

        public void onResponse(RequestBase<TagsSystemResponse> request, final TagsSystemResponse obj) {
            if (obj == null || obj.data == null) {
                return;
            }
            Message message = Message.obtain();
            message.obj = obj;
            message.what = 7;
            handler.sendMessage(message);

        }
    }

    /**
     * When fast tags are off for this book the bar is always hidden. When they are on, state 0
     * shows the bar at once, while states 1 and 2 start hidden. State 1 is revealed by
     * onCostChanged and state 2 by onCategoryChanged in initViews.
     */
    private void updateFastBarVisibility() {
        if (prefsUtils.isShowFastUserTag(bookId)) {
            fastBarState = prefsUtils.getFastUserTagOpenMethod(bookId);
            switch (fastBarState) {
                case 2:
                    fast_bar.setVisibility(View.GONE);
                    break;
                case 0:
                    fast_bar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    fast_bar.setVisibility(View.GONE);
                    break;
            }
        } else {
            fast_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Focus on either amount field opens the custom keyboard through the same messages the click
     * handlers use: 3 for the expense amount, 4 for the transfer amount.
     */
    private void setupFocusListeners() {
        mRecordLayout.mCostText
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            Message.obtain(handler, 3).sendToTarget();
                    }
                });
        mRecordTransferContentView.mTransferCost
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            Message.obtain(handler, 4).sendToTarget();
                    }
                });
    }


    /**
     * The income/expense group reports to this activity's own listener methods. The transfer group
     * gets its own listener below: its two middle buttons set type 1 and 0, and its right button
     * switches to transfer mode.
     */
    private void setupRadioListeners() {
        // 收支按钮
        mIncomeExpenseRadioGroup.setCustomRadioGroupListener(this);
        // 转账按钮
        mTransferRadioGroup
                .setCustomRadioGroupListener(new CustomRadioGroup.CustomRadioGroupListener() {
                    @Override
                    public void onLeftSelected() {
                        showTemplates();
                    }

                    // A type switch rebuilds the category list and selects its first entry,
                    // reopens the amount keyboard and requests tags for the new category.
                    @Override
                    public void onMiddleSelected() {
                        hideTemplates();
                        type = 1;
                        resetCategories();
                        costClick();

                        requestSystemTags();
                    }

                    @Override
                    public void onMiddle2Selected() {
                        hideTemplates();
                        type = 0;
                        resetCategories();
                        costClick();
                        requestSystemTags();
                    }

                    // Action 5 swaps the expense layout for the transfer layout. Type and
                    // categories stay as they were until resetCategories switches back.
                    @Override
                    public void onRightSelected() {
                        hideTemplates();
                        action = 5;
                        mRecordLayout.setVisibility(View.GONE);
                        mRecordTransferContentView.setVisibility(View.VISIBLE);
                        transferCostClick();
                    }
                });

        MyLog.verbose(TAG, "bookId = " + bookId);

    }

    /**
     * Puts the template list in the content container and sets isTemplatesShown, which makes save
     * close the screen without saving. commit is asynchronous, so updateList runs without waiting
     * for the fragment to attach.
     */
    private void showTemplates() {
        isTemplatesShown = true;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.content, templatesFragment);
        fragmentTransaction.commit();
        templatesFragment.updateList();
        ZhugeApiManager.zhugeTrack(BookRecordActivity.this, "3.2_记账页_顶部模板");
    }

    /**
     * Removes the template fragment and clears the flag that save checks.
     */
    private void hideTemplates() {
        isTemplatesShown = false;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.remove(templatesFragment);
        fragmentTransaction.commit();
    }

    /**
     * Lays out the attachment icons beside the remark label. With neither flag set nothing
     * changes, so icons shown earlier stay as they are. With one flag, its own icon shows 12 dp
     * from the label. With both, the photo icon sits at 12 dp and the location icon 6 dp after it.
     * Whenever an icon shows, the label gets a 6 dp left and 12 dp right margin.
     */
    private void updateRemarkMargins() {
        if (pictureRedPoint == 0 && locationRedPoint == 0) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView_addRemark
                .getLayoutParams();

        params.setMargins(DisplayUtil.dipToPx(this, 6), 0, DisplayUtil.dipToPx(this, 12), 0);
        mTextView_addRemark.setLayoutParams(params);

        if (pictureRedPoint != 0 && locationRedPoint == 0) {
            imgLabel.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams paramsImgLabel = (LinearLayout.LayoutParams) imgLabel
                    .getLayoutParams();
            paramsImgLabel.setMargins(DisplayUtil.dipToPx(this, 12), 0, 0, 0);
            imgLabel.setLayoutParams(paramsImgLabel);
            return;
        }
        if (pictureRedPoint == 0 && locationRedPoint != 0) {
            imgLocation.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams paramsImgLocation = (LinearLayout.LayoutParams) imgLocation
                    .getLayoutParams();
            paramsImgLocation.setMargins(DisplayUtil.dipToPx(this, 12), 0, 0, 0);
            imgLocation.setLayoutParams(paramsImgLocation);
            return;
        }

        imgLabel.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams paramsImgLabel = (LinearLayout.LayoutParams) imgLabel
                .getLayoutParams();
        paramsImgLabel.setMargins(DisplayUtil.dipToPx(this, 12), 0, 0, 0);
        imgLabel.setLayoutParams(paramsImgLabel);

        imgLocation.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams paramsImgLocation = (LinearLayout.LayoutParams) imgLocation
                .getLayoutParams();
        paramsImgLocation.setMargins(DisplayUtil.dipToPx(this, 6), 0, 0, 0);
        imgLocation.setLayoutParams(paramsImgLocation);
    }

    /**
     * The selected category's own type wins. The type field is used only when no category is
     * selected.
     */
    @Override
    public int getType() {
        if (mRecordLayout.getCategoryEntity() != null) {
            return mRecordLayout.getCategoryEntity().getType();
        }
        return type;
    }

    @Override
    public int getAction() {
        return action;
    }

    @Override
    public ExpenseAddressEntity getAddress() {
        return expenseAddress;
    }


    /**
     * 上传图片
     */
    public void uploadImages() {
        // Runs on a new thread so that resizing does not block the screen, and skips photos marked
        // checked. For each other photo, the first seven characters of its path are dropped to get
        // the source file. A copy is then saved through resizeAndSave with 450 by 450 as the size
        // arguments, and its path under the app directory is queued in UploadImageDAO.
        if (photos != null && photos.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (Photo p : photos) {
                        if (p.checked) {
                            continue;
                        }
                        String extension = ImageUtils.getFileExtension(p.path);
                        // Example: fileName "abc" with a jpg path gives target "abc.jpg", which is
                        // later prefixed with BaseConfig.appDir.
                        String target = p.fileName + "." + extension;
                        MyLog.verbose(TAG, "target=" + target);
                        String source = p.path.substring(7, p.path.length());
                        MyLog.verbose(TAG, "path0=" + source);


                        ImageUtils.resizeAndSave(source, target, 450, 450);
                        target = BaseConfig.appDir + target;

                        //--- 保存上传数据库 -----
                        ImageEntity entity = new ImageEntity(p.fileName, target);
                        UploadImageDAO.instance(getBaseContext()).addImageEntity(entity);
                    }
                }
            }).start();
        }

    }

    @Override
    public void onLeftSelected() {
        showTemplates();
    }

    @Override
    public void setAmount(double amount) {
        mRecordLayout.setCost(amount);
    }

    /**
     * Mirrors a type on both radio groups. Type 0 selects the transfer group's second middle
     * button and the income/expense group's right button. Any other value selects both middle
     * buttons.
     */
    public void setTypeValue(int type) {
        this.type = type;
        if (this.type == 0) {
            mTransferRadioGroup.selectMiddle2();
            mIncomeExpenseRadioGroup.selectRight();
        } else {
            mTransferRadioGroup.selectMiddle();
            mIncomeExpenseRadioGroup.selectMiddle();
        }
    }

    @Override
    public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth,
                              int hourOfDay, int minute) {
        // Calendar.getInstance starts at now, and set leaves its seconds and milliseconds
        // untouched, so the chosen minute keeps the current seconds. monthOfYear is zero-based, as
        // Calendar expects. Example: month 2, day 14, 9:30 means 14 March at 09:30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        selectedDate = calendar.getTime().getTime();
        // The label shows only the day of the month.
        mAddData.setText("" + DateUtils.getDayOfMonth(selectedDate));
        // Reopens the keyboard that showDatePicker hid.
        mCustomKeyboardView.showView();
    }

    @Override
    public void onAccountSelected(int selectedIndex, AccountEntity accountEntity) {
        // currentAccount is taken from this activity's accounts list by index, while the icon is
        // loaded from the entity passed in. An index outside the list, or no list at all, clears
        // the choice and shows the no-account label and image. Example: with three accounts, index
        // 3 gives no account.
        if (accounts != null && selectedIndex < accounts.size()) {
            currentAccount = accounts.get(selectedIndex);
            mAccountName.setText(currentAccount.getName());
            AccountAttributeController.loadIcon(accountEntity, mAccountImage, context);
        } else {
            mAccountName.setText(R.string.select_no_account);
            mAccountImage.setImageResource(R.drawable.no_select_account);
            currentAccount = null;
        }

        // The keyboard reopens because showAccountPicker hid it.
        mCustomKeyboardView.showView();
        accountDialog.dismiss();
    }

    @Override
    public void setCreateTime(long time) {
        this.selectedDate = time;
        mAddData.setText("" + DateUtils.getDayOfMonth(this.selectedDate));
        // Also moves the date dialog to the same time, so reopening it starts there.
        dateDialog.updateDateTime(time);
    }


    /**
     * Moves the copy from p1 to p2 over 300 ms. The evaluator ignores its start and end arguments
     * and uses p1 and p2 instead. x moves linearly but y follows the square of the fraction, so
     * the copy travels along a curve. Example: p1 (100, 800), p2 (300, 200) and fraction 0.5 give
     * x 200 and y 800 - 600 × 0.25 = 650.
     */
    public void animateToRemark(final View movingView, PointF p1, final PointF p2) {

        AnimationSet animationSet = new AnimationSet(true);
        // A 105% scale around the label's centre for 50 ms, played on the remark label once the
        // copy lands.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(50);
        animationSet.addAnimation(scaleAnimation);
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(300);
        valueAnimator.setObjectValues(new Object[]{p1});
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                MyLog.debug(TAG, 3 * fraction + "");
                float startX = p1.x;
                float startY = p1.y;
                float endX = p2.x;
                float endY = p2.y;
                float stepX = endX - startX;
                float stepY = endY - startY;
                float xVal = stepX * fraction + startX;
                float yVal = stepY * (fraction * fraction) + startY;
                return new PointF(xVal, yVal);
            }
        });
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                movingView.setX(p.x);
                movingView.setY(p.y);
                // When the computed point equals p2, the copy is hidden and the label pulses.
                if (p.x == p2.x && p.y == p2.y) {
                    movingView.setVisibility(View.GONE);
                    mTextView_addRemark.startAnimation(animationSet);
                }
            }
        });
    }

    @Override
    public void setAccount(AccountEntity account) {
        // A null account is ignored. Otherwise the label, icon, dialog selection and
        // currentAccount change together.
        if (account != null) {
            mAccountName.setText(account.getName());
            AccountAttributeController.loadIcon(account, mAccountImage, context);
            accountDialog.selectAccount(account);
            this.currentAccount = account;
        }
    }

    @Override
    public void setCategory(CategoryEntity category) {
        // A null category leaves the current one. Otherwise the label, the icon looked up from the
        // category's icon key, and the layout's selection are all updated.
        if (category != null) {
            mRecordLayout.mCategoryText.setText(category.getName());
            int iconResId = PersonalCategoryIconDAO.getInstance().getIconResId(category.getIcon());
            mRecordLayout.mCategoryImg.setImageResource(iconResId);
            mRecordLayout.setSelectCategory(category);
        }
    }


    @Override
    public void setExpense(ExpenseEntity entity) {

    }

    @Override
    public void setMember(MemberEntity member) {
        // The member goes to the layout's transfer-in side. setPayer fills the transfer-out side.
        mRecordTransferContentView.setmTransferInMember(member);
    }

    @Override
    public void setAddress(ExpenseAddressEntity entity) {
        // entity must be non-null, since getDetail is called on it. A non-empty detail raises the
        // location flag, and an empty one leaves the flag as it was.
        this.expenseAddress = entity;
        if (!TextUtils.isEmpty(entity.getDetail())) {
            locationRedPoint = 1;
        }
    }

    @Override
    public void setRemark(String text) {
        // Ends with remark equal to text, or "" when text is null. The label shows the formatted
        // text, or "备注" when text is null or empty. getRemark treats that placeholder label as no
        // remark.
        if (!TextUtils.isEmpty(text)) {
            this.remark = text;
            remarkText = formatRemark(this.remark);
            mTextView_addRemark.setText(remarkText);
        }
        pendingRemark = text;
        remark = pendingRemark;
        if (remark == null) {
            remark = "";
        }
        if (text != null && !text.isEmpty()) {
            remarkText = formatRemark(this.remark);
            mTextView_addRemark.setText(remarkText);
        } else {
            mTextView_addRemark.setText("备注");
        }
    }

    @Override
    public void showAccounts(List<AccountEntity> accounts) {
        // Kept for showAccountPicker and for onAccountSelected, which indexes into it.
        this.accounts = accounts;
    }

    @Override
    public void onMiddleSelected() {
        // The middle button of the income/expense group sets type 1. Its right button sets type 0,
        // and its second middle button does nothing.
        hideTemplates();
        type = 1;
        resetCategories();
    }

    @Override
    public void setTotal(double total) {
        mRecordTransferContentView.setCost(total);
    }

    @Override
    public void setType(int type) {
        setTypeValue(type);
    }


    @Override
    public void setPayer(MemberEntity member) {
        mRecordTransferContentView.setmTransferOutMember(member);
    }

    @Override
    public void setNote(String note) {
        // The note is stored as both locationText and imageUuid. A non-empty note also becomes
        // lastLocationText and raises the photo flag, and the icons are laid out at once.
        locationText = note;
        if (!TextUtils.isEmpty(note)) {
            imageUuid = note;
            lastLocationText = note;
            pictureRedPoint = 1;
        }
        updateRemarkMargins();
    }

    @Override
    public void showMembers(List<MemberEntity> members) {
        mRecordTransferContentView.setMemberEntityList(members);
    }

    @Override
    public void onMiddle2Selected() {

    }

    @Override
    public void setAction(int action) {
        // memberCount must already be set through setMemberCount for the radio group choice to use
        // it.
        this.action = action;
        updateRadioGroupVisibility(memberCount, action);
        if (action == 5) {
            mTransferRadioGroup.selectRight();
        }
    }

    @Override
    public void onKeyboardConfirm() {
        // Keyboard confirm behaves like the complete button.
        save();
    }

    @Override
    public void onRightSelected() {
        hideTemplates();
        type = 0;
        resetCategories();

    }

    @Override
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * 保存记录
     */
    @OnClick(R.id.complete)
    public void save() {
        // With the template list open, the button just closes the screen. Otherwise the user must
        // be an active member of the book, or a permission dialog opens. Action 0 needs a valid
        // amount and a category. Any other action is a transfer and needs a valid amount and two
        // different members. A failed check shows a toast and keeps the screen open.
        if (isTemplatesShown) {
            finish();
            return;
        }


        if (!DBMemberModel.getInstance(this).isActiveMember(bookId, loginInfo.id)) {
            PermissionDialogController controller = new PermissionDialogController(this);
            controller.show();
        } else if (action == 0) {
            if (!DecimalFormatUtil.isValidAmount(getCost())) {
                toast("请正确输入金额");
            } else if (getCategory() == null) {
                toast("请选择类别");
            } else {
                // finish runs before trackSaveEvent. The isFinishing check below depends on finish
                // being called on each successful path.
                presenter.saveExpense();
                finish();
                presenter.trackSaveEvent(this);
            }

        } else {
            if (!DecimalFormatUtil.isValidAmount(getTotal())) {
                toast("请正确输入金额");
            } else if (!hasDistinctTransferMembers()) {
                toast("请正确选择转账成员");
            } else {
                presenter.saveTransfer();
                finish();
                presenter.trackSaveEvent(this);
            }

            // Tracked for each tap that reaches the transfer checks, whether or not it saves.
            ZhugeApiManager.zhugeTrack(this, "213_成员转账记一笔");

        }

        // Only a save closes the screen above. A refused tap saved nothing, so it stops here.
        if (!isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new UpdateBookEvent());
        GradeController.getInstance(this).incrementAndSave();
        EventBus.getDefault().post(new CreateExpenseEvent());
        EventBus.getDefault().post(new PointUpEvent());
        EventBus.getDefault().post(new UpdateAccountEvent());
        //--- 积分请求 ---
        startPointUpRequest();

        //--- 立即同步 ---
        dataDao.startNetworkSync();
    }

    @OnClick(R.id.rl_fast_tag_setting)
    public void openFastSettings() {
        ZhugeApiManager.zhugeTrack(BookRecordActivity.this, "212_快捷标签_标签设置");
        // A FastTagEvent makes this screen re-read the fast bar setting.
        Intent intent = new Intent(this, TagFastSettingActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Each finish plays the slide-down exit animation, whether it comes from save or cancel.
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);

    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        finish();
        ZhugeApiManager.zhugeTrack(this, "210_新增账单_取消");
    }

    @OnClick(R.id.add_remark)
    public void openTags() {
        // Hands TagsActivity the current remark, category, type, book, image, photo, address and
        // flag state, and CloseTagEvent updates them. Photos are copied into a new ArrayList
        // because the extra takes an ArrayList. Coordinates are sent only when the address has a
        // point.
        Intent intent = new Intent(this, TagsActivity.class);
        intent.putExtra("remark", remark);
        if (getCategory() != null) {
            intent.putExtra("category", getCategory().getName());
        }
        intent.putExtra("type", getType());
        intent.putExtra("bookId", bookId);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("imageUuid", imageUuid);
        if (photos != null && photos.size() > 0) {
            intent.putParcelableArrayListExtra("photos", new ArrayList<>(photos));
        }
        if (expenseAddress != null) {
            Log.d(TAG, "expenseAddresss is not null");
            intent.putExtra("address", expenseAddress.getDetail());
            if(expenseAddress.getPoint() !=null){
                intent.putExtra("LatLonPoint1",expenseAddress.getPoint().getLatitude());
                intent.putExtra("LatLonPoint2",expenseAddress.getPoint().getLongitude());
            }

        }
        intent.putExtra("redPointNumber_location",locationRedPoint);
        intent.putExtra("redPointNumber_picture",pictureRedPoint);
        intent.putExtra("EXPENSE_ID", expenseId);
        startActivity(intent);
        overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
    }

    @OnClick(R.id.add_data_layout)
    public void showDatePicker() {
        // The custom keyboard is hidden so it does not cover the dialog, and onDateTimeSet reopens
        // it. The window width is set after show() so that the dialog spans the full screen width
        // in pixels.
        dateDialog.show();

        DisplayMetrics dpMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dpMetrics);
        int screenWidth = dpMetrics.widthPixels;
        dateDialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        mCustomKeyboardView.hideView();
    }

    @OnClick(R.id.add_account_layout)
    public void showAccountPicker() {
        // A null list leaves the dialog's previous accounts. The preselected account is
        // expenseAccount when accountExpense is set, else currentAccount.
        if (accounts != null) {
            accountDialog.setAccounts(accounts);
        }
        accountDialog.show();
        if (accountExpense != null) {
            accountDialog.selectAccount(expenseAccount);
        } else {
            accountDialog.selectAccount(currentAccount);
        }
        mCustomKeyboardView.hideView();
    }

    @OnClick(R.id.cost)
    public void costClick() {
        // Sending a message queues it, so the keyboard opens after the current click finishes
        // handling.
        Message.obtain(handler, 3).sendToTarget();
    }

    @OnClick(R.id.transferCost)
    public void transferCostClick() {
        Message.obtain(handler, 4).sendToTarget();
    }

    /**
     * 刷新模板列表
     */
    public void refreshTemplates() {
        // Called on UpdateTemplateEvent.
        templatesFragment.updateList();

    }

    public void initViews() {
        // The tag list and fast bar setup run after presenter.loadRecord, so they read whatever
        // category is selected once loading is done. refreshTagList must run before the
        // tagAdapter.setListener call further down, which needs the adapter it creates.
        setupRadioListeners();
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutmanager);
        // Returning true consumes each touch, so touches never reach the click listener bound to
        // this label. Instead, ACTION_UP opens the tag screen, and the alpha gives pressed
        // feedback. A finger that moves restores full opacity but still opens the screen on
        // release.
        mTextView_addRemark.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置动画效果
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTextView_addRemark.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTextView_addRemark.setAlpha(1.0f);
                        break;
                    case MotionEvent.ACTION_UP:
                        openTags();
                        mTextView_addRemark.setAlpha(1.0f);
                        break;
                }
                return true;
            }
        });
        mRecyclerView.setHorizontalFadingEdgeEnabled(false);
        // Defaults the record time to now. A RECORD_TIME extra replaces it below.
        selectedDate = DateUtils.currentTimeMillis();
        mAddData.setText("" + DateUtils.getDayOfMonth(selectedDate));
        presenter.loadRecord();
        setupFocusListeners();
        mRecordLayout.setKeyboard(mCustomKeyboardView, fast_bar);
        mCustomKeyboardView.setKeyboardListener(this);
        mCustomKeyboardView.hideHintLayer();
        mRecordLayout.setBookId(bookId);
        mRecordLayout.setUserId(getLoginInfo().id);
        // recordTime is 0 when the extra is absent, which keeps the time at now.
        if (recordTime > 0) {
            setCreateTime(recordTime);
        }
        if (getCategory() !=null) {
            categoryName = getCategory().getName();
        }
        refreshTagList();
        updateFastBarVisibility();
        mRecordLayout.setOnChangeFastTagListener(new RecordLayout.OnChangeFastTagListener() {
            @Override
            public void onCategoryChanged() {
                // Mode 2 reveals the hidden bar on the first category change and mode 1 on the
                // first amount change. Mode 0 already shows it.
                if (fast_bar.getVisibility() != View.VISIBLE && fastBarState == 2) {
                    fast_bar.setVisibility(View.VISIBLE);
                }
                refreshTagList();
            }

            @Override
            public void onCostChanged() {
                if (fast_bar.getVisibility() != View.VISIBLE && fastBarState == 1) {
                    fast_bar.setVisibility(View.VISIBLE);
                }
            }
        });

        systemTagListener = new MyOnSetSystemTagListener();
        tagAdapter.setListener(systemTagListener);//设置对象
        // A note set earlier raises the photo flag. An existing expense with a stored location
        // raises the location flag. Both happen before the icons are laid out.
        if (!TextUtils.isEmpty(locationText)) {
            pictureRedPoint = 1;
        }
        expenseDao = new ExpenseDAOImpl(this);
        if (!TextUtils.isEmpty(expenseId)) {
            ExpenseEntity expenseEntity = expenseDao.getById(expenseId);
            if (expenseEntity != null && !TextUtils.isEmpty(expenseEntity.getLocation())) {
                locationRedPoint = 1;
            }
        }
        updateRemarkMargins();
    }

    /**
     * Handles a tap on a suggested tag. The tag text is appended to the raw remark with no
     * separator, saved as a user tag, and the label is updated. Example: remark "#a" plus tag "#b"
     * gives "#a#b", shown as "a b". A TextView copy with the tapped view's size and text then
     * flies from the tag to the label, so the tapped view must be a TextView.
     */
    class MyOnSetSystemTagListener implements HorizontalRecycleViewAdapter.OnSetSystemTagListener {
        @Override
        public void onSystemTagClick(View view, String tag) {
            ZhugeApiManager.zhugeTrack(BookRecordActivity.this, "212_快捷标签_点选标签");
            remark += tag;
            saveUserTag(tag);
            MyLog.verbose(TAG, remark);
            remarkText = formatRemark(remark);
            MyLog.verbose(TAG, remark);
            mTextView_addRemark.setText(remarkText);
            MyLog.verbose(TAG, remarkText);
            final int[] xy = new int[2];
            // Window coordinates, matching the full-window layer in which animateView places the
            // copy.
            view.getLocationInWindow(xy);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getWidth(), view.getHeight());
            TextView tv = new TextView(context);
            tv.setPadding(25, 10, 25, 10);
            tv.setGravity(Gravity.CENTER);
            tv.setText(((TextView) view).getText());
            tv.setTextColor(Color.parseColor("#2c2c2c"));
            tv.setTextSize(10);
            tv.setBackgroundDrawable(ImageUtils.createRoundedDrawable(2, Color.rgb(240, 240, 240)));
            // context is this activity, so the cast succeeds.
            tv.setLayoutParams(params);
            ((BookRecordActivity) context).animateView(tv, xy);
        }
    }

    /**
     * Selects the left button on whichever group is visible so the radio state matches, then shows
     * the templates.
     */
    public void selectTemplates() {
        if (mTransferRadioGroup.getVisibility() == View.VISIBLE) {
            mTransferRadioGroup.selectLeft();
        } else {
            mIncomeExpenseRadioGroup.selectLeft();
        }
        showTemplates();
    }

    // ------------ activity生命周期---------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before anything touches them. The presenter is built before
        // onNewIntent, which passes it the book, expense and action, and onNewIntent also sets
        // prefsUtils before initViews uses it. The template fragment needs the bookId read from
        // the intent. EventBus registration comes before initViews.
        MyLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_record);
        ButterKnife.inject(this);
        tagList = new ArrayList<>();
        sharedPrefs = getSharedPreferences();
        prefsEditor = sharedPrefs.edit();
        loginInfo = new LoginInfoDAO(this).getLoginInfo();
        dataDao = new DataDAO(this);
        bookDao = new BookDAOImpl(this);
        expenseRecordDao = new ExpenseDAOImpl(this);
        memberDao = new MemberDAOImpl(this);
        categoryDao = new CategoryDAOImpl(this);
        accountDao = new AccountDAOImpl(this);
        accountExpenseDao = new AccountExpenseDAOImpl(this);
        dateDialog = new RecordDataSelectDialog(this, AlertDialog.THEME_HOLO_LIGHT, null);
        dateDialog.setOnDateSetListener(this);
        accountDialog = new RecorderSelectAccountDialog(this);
        accountDialog.setSelectAccountDialogListener(this);
        accountDialog.setCanceledOnTouchOutside(true);
        accountDialog.setCancelable(true);

        presenter = new RecordPresenter(this, this, loginInfo, bookDao, accountDao, expenseRecordDao, accountExpenseDao, memberDao, categoryDao, sharedPrefs);

        // Handles the launch intent the same way as a later one.
        onNewIntent(getIntent());

        templatesFragment = new TemplatesFragment(this, bookId);

        EventBus.getDefault().register(this);

        initViews();
        updateFastBarVisibility();

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCategoryEvent event) {
        // Reloads categories for the current type and selects the first one, which also switches
        // back to expense mode.
        resetCategories();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseTagEvent event) {
        // A null address keeps the current one. The remark, photos, image path and both flags are
        // overwritten from the event regardless.
        if (event.getAddress() != null) {
            expenseAddress = event.getAddress();
        }

        mCustomKeyboardView.showView();

        this.remark = event.getTag();
        redPointTotal = event.getRedPointTotal();
        this.photos = event.getPhotos();
        // imagePath comes from the event's photos. A non-empty value makes getNote upload them.
        imagePath = UploadImageController.getImagePath(event.getPhotos());
        pictureRedPoint = event.getPictureRedPoint();
        locationRedPoint = event.getLocationRedPoint();

        if (!TextUtils.isEmpty(remark)) {
            remarkText = formatRemark(this.remark);
            mTextView_addRemark.setText(remarkText);
        } else {
            mTextView_addRemark.setText("备注");
        }
        updateRemarkMargins();

        mCustomKeyboardView.showView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FastTagEvent event) {
        // Re-reads whether the bar is on and its open mode.
        updateFastBarVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordDeleteImgEvent event) {
        // With both cleared, getNote skips uploads and returns null.
        imageUuid = null;
        imagePath = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddExpenseByTemplateEvent event) {
        // 从模板添加一笔记录
        presenter.setTemplateUuid(event.getTemplateId());
        // Reloads the record with the template set, so the presenter can fill the screen from it.
        presenter.loadRecord();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTemplateEvent event) {
        refreshTemplates();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Missing extras give null ids, a record time of 0 and action 0, the expense mode.
        bookId = intent.getStringExtra("BOOK_ID");
        expenseId = intent.getStringExtra("EXPENSE_ID");
        recordTime = intent.getLongExtra("RECORD_TIME", 0L);
        action = intent.getIntExtra("ACTION", 0);

        // The presenter must exist before this runs, so onCreate builds it first.
        presenter.setBookUuid(bookId);
        presenter.setExpenseUuid(expenseId);
        presenter.setDefaultAction(action);
        prefsUtils = SharedPreferencesUtils.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while the record-method flag is false. It hides the keyboard once and sets the
        // flag, so later resumes skip this.
        if (this.mCustomKeyboardView != null && !SharedPreferencesUtils.getInstance(this).isShowRecordMethod()) {
            mCustomKeyboardView.hide();
            SharedPreferencesUtils.getInstance(this).setShowRecordMethod(true);
        }
    }

    @Override
    public void onConfirm() {

    }

    public void resetTypeAndTemplates() {
        // Re-applies the current type to both radio groups and closes the templates.
        setTypeValue(type);
        hideTemplates();
    }

    private void resetCategories() {
        // Forces expense mode by setting action 0 and showing the expense layout. It then reloads
        // the categories for type and selects the first one. A null or empty list leaves the
        // selection unchanged.
        action = 0;
        mRecordLayout.setVisibility(View.VISIBLE);
        mRecordTransferContentView.setVisibility(View.GONE);
        List<CategoryEntity> categories = presenter.getCategories(type);
        mRecordLayout.setCategories(categories);
        mRecordLayout.setType(type);
        if (categories != null && categories.size() > 0) {
            mRecordLayout.setSelectCategory(categories.get(0));
        }
    }

    @Override
    public long getCreateTime() {
        // Epoch milliseconds from the picker, from setCreateTime, or the default set in initViews.
        return selectedDate;
    }

    @Override
    public String getRemark() {
        // The placeholder label means no remark, so null is returned even if remark holds text.
        if (mTextView_addRemark.getText().toString().equals("备注")) {
            return null;
        }
        return this.remark;
    }

    @Override
    public String getNote() {
        // Has a side effect. With an image path present, the uuid is recomputed from the photos
        // and a background upload starts, so each call starts another upload. Without one, the
        // value from setNote is returned, or null after an image delete event.
        if (!TextUtils.isEmpty(imagePath)) {
            imageUuid = UploadImageController.getImageUuid(photos);
            uploadImages();
        }
        return imageUuid;

    }

    @Override
    public AccountEntity getAccount() {
        // Null when no account is chosen or the last pick was out of range.
        return currentAccount;
    }

    @Override
    public CategoryEntity getCategory() {
        // The category lives in the record layout, so a type switch that resets categories changes
        // what this returns.
        return mRecordLayout.getCategoryEntity();
    }

    @Override
    public double getCost() {
        return mRecordLayout.mCostText.getNumber();
    }

    @Override
    public double getTotal() {
        String costStr = mRecordTransferContentView.mTransferCost.getText()
                .toString();
        // Empty text counts as 0.0.
        return TextUtils.isEmpty(costStr) ? 0.0 : Double
                .parseDouble(costStr);
    }

    @Override
    public MemberEntity getPayer() {
        return mRecordTransferContentView.getmTransferInMember();
    }

    @Override
    public MemberEntity getMember() {
        return mRecordTransferContentView.getmTransferOutMember();
    }

}
