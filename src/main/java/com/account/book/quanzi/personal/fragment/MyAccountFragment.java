/*
 * Shows the user's active accounts with asset totals, lend/borrow balances and an optional tip
 * banner. The account list can be shown either flat in a draggable RecyclerView or grouped by
 * account type in an ExpandableListView. onCreate registers for EventBus, reads the stored display
 * mode and expanded group, creates the DAOs, group lists and the "+" popup, then requests the tip.
 * onCreateView injects views and runs initViews, which wires both adapters and picks a mode
 * through switchDisplayMode. All views share accountList, which is reloaded from accountDAO.
 * Grouping needs that list sorted by type before buildGroups runs, and update events repeat the
 * refresh sequence: updateSummary, switchDisplayMode, refreshBalances.
 */
package com.account.book.quanzi.personal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.EventBusEvent.UpdateAccountEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.activity.WebViewActivity;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.base.BaseFragment;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.TouchHelper.OnStartDragListener;
import com.account.book.quanzi.personal.TouchHelper.SimpleItemTouchHelperCallback;
import com.account.book.quanzi.personal.account.activity.AccountDetailActivityNew;
import com.account.book.quanzi.personal.account.activity.AccountSelectTypeGridActivity;
import com.account.book.quanzi.personal.account.activity.AccountSetting;
import com.account.book.quanzi.personal.account.activity.PropertyAnalyzeActivityNew;
import com.account.book.quanzi.personal.account.activity.ThirdPartyAccountDetailsActivity;
import com.account.book.quanzi.personal.account.activity.TransferAccountActivity;
import com.account.book.quanzi.personal.account.adapter.MyAccountAdapter;
import com.account.book.quanzi.personal.account.adapter.MyExpandableAdapter;
import com.account.book.quanzi.personal.account.eventBusEvent.AccountExpandedEvent;
import com.account.book.quanzi.personal.api.AdvertisementTipsCloseRequest;
import com.account.book.quanzi.personal.api.AdvertisementTipsRequest;
import com.account.book.quanzi.personal.api.AdvertisementTipsResponse;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.entity.AccountGroupEntity;
import com.account.book.quanzi.personal.eventBusEvent.AccountClickEvent;
import com.account.book.quanzi.personal.eventBusEvent.ShowMyLendEvent;
import com.account.book.quanzi.personal.eventBusEvent.UpdateMyAccountEvent;
import com.account.book.quanzi.personal.lendAndBorrow.LendAndBorrowConfig;
import com.account.book.quanzi.personal.lendAndBorrow.activity.LendBorrowMainActivity;
import com.account.book.quanzi.personal.lendAndBorrow.model.LendAndBorrowModel;
import com.account.book.quanzi.personal.views.XCRecyclerView;
import com.account.book.quanzi.tourist.LoginDialog;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.SharedPreferencesUtils;
import com.account.book.quanzi.views.AutoAdjustSizeTextView;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class implements OnStartDragListener and MyAccountAdapter.SwapListener, so the RecyclerView
 * adapter can report drag reorders back through onItemMoved.
 */
@SuppressLint("ValidFragment")
public class MyAccountFragment extends BaseFragment implements View.OnClickListener,OnStartDragListener,MyAccountAdapter.SwapListener {

    private final String tag = "MyAccountFragment";

    @InjectView(R.id.recyclerView)
    XCRecyclerView mRecyclerView;

    @InjectView(R.id.myAccount)
    TextView myAccount;

    @InjectView(R.id.my_account_layout)
    View mMyAccountLayout;

    @InjectView(R.id.personal_asset)
    TextView mPersonalAsset;

    @InjectView(R.id.personal_no_asset)
    AutoAdjustSizeTextView mPersonalNoAsset;

    @InjectView(R.id.expandable_list)
    ExpandableListView mExpandableListView;

    @InjectView(R.id.lendLayout)
    View mLendLayout;

    @InjectView(R.id.borrowLayout)
    View mBorrowLayout;

    @InjectView(R.id.lendBorrowLayout)
    View mLendBorrowLayout;

    @InjectView(R.id.borrow_balance)
    TextView mBorrowBalance;

    @InjectView(R.id.lend_balance)
    TextView mLendBalance;

    @InjectView(R.id.account_empty_bg)
    View mAccountEmpty;

    @InjectView(R.id.create_image)
    View mCreateImage;

    @InjectView(R.id.changeBtn)
    ImageView mChangeBtn;

    @InjectView(R.id.scrollview)
    ScrollView mScrollView;

    @InjectView(R.id.tip_image)
    ImageView mTipImageView;

    @InjectView(R.id.tip_title)
    TextView mTipTitleView;

    @InjectView(R.id.tip_content)
    TextView mTipContentView;

    @InjectView(R.id.tip_layout)
    View mTipLayout;

    /**
     * Attached to mRecyclerView in initViews so rows can be dragged; moves reach onItemMoved
     * through the adapter's swap listener.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * accountList is filled either unsorted (loadAccounts) or sorted by type
     * (loadAndSortAccounts), depending on the caller. Code that groups or reorders must know which
     * loader last ran.
     */
    private List<AccountEntity> accountList;
    /**
     * The two group lists are parallel: the group at index i owns the child list at index i. Both
     * are created once in onCreate and shared with myExpandableAdapter, which is why buildGroups
     * clears them in place rather than replacing them.
     */
    private List<AccountGroupEntity> accountGroupList;
    private List<List<AccountEntity>> accountGroupChildren;
    private MyAccountAdapter myAccountAdapter;  // For List View
    private MyExpandableAdapter myExpandableAdapter;

    private AdvertisementTipsRequest advertisementTipsRequest;
    private BaseActivity baseActivity;
    /**
     * Null until tipsHandler receives a response. onTipClick checks for null, while the close
     * handler and onTipWebViewClick dereference it directly.
     */
    private AdvertisementTipsResponse.Data advertisementData;

    /**
     * Message code used to post the tip response to tipsHandler.
     */
    private  final int tipsMessageWhat = 1;

    /**
     * The popup is built once in onCreate; the click handlers for its entries dismiss it after
     * acting.
     */
    private View createAccountView = null;
    private  PopupWindow createAccountPopup = null;
    private View settingLayoutView, createAccountLayoutView, transferLayoutView;
    /**
     * Backed by the "app_preference" file; only the SHOW_ACCOUNT_LEND flag is read from it here.
     */
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor sharedPreferencesEditor = null;
    private AccountDAOImpl accountDAO=null;
    private AccountExpenseDAOImpl accountExpenseDAO=null;
    private DataDAO dataDAO=null;
    /**
     * Used only by buildGroups to detect where a run of one account type ends. It is reset to -1
     * at the start of every build.
     */
    private int currentGroupType = -1;
    /**
     * Loaded once in onCreate from SharedPreferencesUtils. Later collapse or expand writes go to
     * preferences, not to this field, so they take effect the next time the fragment is created.
     */
    private int expandedGroupType = -1;
    /**
     * true shows the grouped ExpandableListView, false the flat RecyclerView. It is toggled by
     * mChangeBtn and persisted through SharedPreferencesUtils.
     */
    boolean groupMode = false;

    public MyAccountFragment(){
    }

    /**
     * lendType selects the screen in LendBorrowMainActivity; the same codes 3 and 4 feed
     * mBorrowBalance and mLendBalance in refreshBalances.
     */
    private void openLendBorrow(int lendType) {
        Intent intent = new Intent(getContext(), LendBorrowMainActivity.class);
        intent.putExtra(LendAndBorrowConfig.EXTRA_ACTION, lendType);
        baseActivity.startActivitySlide(intent, true);
    }

    /**
     * An empty list swaps the account block for the empty-state view. Lend/borrow visibility is
     * only recomputed when accounts exist.
     */
    private void updateEmptyState(List<AccountEntity> accountList) {
        if (accountList.isEmpty()) {
            mAccountEmpty.setVisibility(View.VISIBLE);
            mMyAccountLayout.setVisibility(View.GONE);
        }  else {
            mAccountEmpty.setVisibility(View.GONE);
            mMyAccountLayout.setVisibility(View.VISIBLE);
            updateLendBorrowVisibility();
        }
    }

    /**
     * Group mode needs the type-sorted list before buildGroups; list mode reloads in stored order
     * and pushes it to the flat adapter. Every call, including those made by refresh events, sends
     * the tracking event at the end.
     */
    private void switchDisplayMode(boolean isGroupMode) {
        if (isGroupMode) {
            loadAndSortAccounts();
            buildGroups();
            showGroupView();
        } else {
            loadAccounts();
            notifyListAdapter();
            showListView();
        }
        ZhugeApiManager.zhugeTrack(getContext(), "213_我的账户_分组");
    }

    /**
     * Defaults to visible when the preference has never been written.
     */
    private void updateLendBorrowVisibility() {
        boolean showAccountLend = sharedPreferences.getBoolean("SHOW_ACCOUNT_LEND", true);
        if (showAccountLend) {
            mLendBorrowLayout.setVisibility(View.VISIBLE);
        } else {
            mLendBorrowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the mode toggle and the lend/borrow tap targets. The listener set on mBorrowLayout
     * here replaces the one attached during injection, because this runs after ButterKnife.inject.
     */
    private void bindListeners() {
        // A text-colour touch listener is built here but never attached to any view.
        View.OnTouchListener loanBorrowTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.white));
                } else {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.color_f5a623));
                }
                // Returning false lets the touch continue to normal click handling.
                return false;
            }
        };
        mChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new mode is saved before the switch so it survives a restart; onCreate reads
                // it back.
                groupMode=!groupMode;
                SharedPreferencesUtils.getInstance(getContext()).setGroup(groupMode);
                switchDisplayMode(groupMode);
            }
        });

        mLendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLendBorrow(4);
                ZhugeApiManager.zhugeTrack(getContext(), "210_账户_借出");
            }
        });
        mBorrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLendBorrow(3);
                ZhugeApiManager.zhugeTrack(getContext(), "210_账户_借入");

            }
        });
    }

    /**
     * Reloads accountList again even after switchDisplayMode's list branch has just loaded it,
     * then refreshes the flat adapter.
     */
    private void showListView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mExpandableListView.setVisibility(View.GONE);
        mChangeBtn.setImageResource(R.drawable.my_account_open);
        loadAccounts();
        myAccountAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps the same list object, clearing and refilling it, so references held elsewhere stay in
     * step. Rows come in the order accountDAO.getAllActive returns.
     */
    private void loadAccounts() {
        if(null == accountList){
               accountList = new ArrayList<AccountEntity>();
        }
        accountList.clear();
        accountList.addAll(accountDAO.getAllActive());
    }

    /**
     * Fills accountList with active accounts sorted by type only. This sort order is the
     * precondition buildGroups relies on.
     */
    private void loadAndSortAccounts(){

        if(null == accountList){
            accountList = new ArrayList<AccountEntity>();
        }
        accountList.clear();

        // A null result from the DAO leaves accountList empty instead of failing.
        List<AccountEntity> accounts = accountDAO.getAllActive();
        if (accounts != null) {
            accountList.addAll(accounts);
        }

        // Orders by getType alone; accounts of equal type compare as 0.
        Comparator<AccountEntity> accountComparator = new Comparator<AccountEntity>() {
            public int compareAccounts(AccountEntity obj1, AccountEntity obj2)
            {
                if(obj1.getType()<obj2.getType()){
                    return -1;
                }
                else if(obj1.getType() >obj2.getType()){
                    return 1;
                }
                else{
                    return 0;
                }
            }

            @Override
            public int compare(AccountEntity lhs, AccountEntity rhs) {
                return compareAccounts(lhs,rhs);
            }
        };

        // Requests the JVM-wide legacy merge sort. Collections.sort is stable in either case, so
        // accounts of the same type keep the order the DAO returned.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(accountList, accountComparator);

    }

    /**
     * Walks the type-sorted accountList and starts a new group whenever the type changes. For
     * example, types [1,1,2] with balances 10, 5, 3 yield group 1 holding two children with money
     * 15, and group 2 holding one child with money 3. An unsorted list would split one type into
     * several groups.
     */
    private void buildGroups(){
        currentGroupType = -1;
        accountGroupList.clear();
        accountGroupChildren.clear();
        AccountGroupEntity accountGroupUnit =null;
        List<AccountEntity> accountChildrenUnit =null;
        for(int i = 0;i< accountList.size();i++){
            AccountEntity accountEntityUnit = accountList.get(i);
            // On the first row currentGroupType is -1, so a group is opened before any child is
            // added.
            if(accountEntityUnit.getType()!=currentGroupType){

                accountGroupUnit = new AccountGroupEntity();
                String groupName  = AccountTypeController.getInstance().findEntity(accountEntityUnit.getType()).getName();
                accountGroupUnit.setName(groupName);
                accountGroupUnit.setAccountType(accountEntityUnit.getType());
                accountGroupList.add(accountGroupUnit);

                accountChildrenUnit = new ArrayList<AccountEntity>();
                accountGroupChildren.add(accountChildrenUnit);

                currentGroupType = accountEntityUnit.getType();

            }
            accountChildrenUnit.add(accountEntityUnit);
            // A group's money is the running sum of its children's balances, starting from the
            // entity's initial money.
            accountGroupUnit.setMoney(accountGroupUnit.getMoney()+accountEntityUnit.getBalance());
        }

    }

    /**
     * Hands accountList to the flat adapter; the refresh itself happens through
     * notifyDataSetChanged elsewhere.
     */
    private void notifyListAdapter(){
        myAccountAdapter.setAccounts(accountList);
    }

    /**
     * Expects buildGroups to have just filled the parallel group lists. Listeners are set again on
     * every call, each replacing the previous one.
     */
    private void showGroupView(){

        // A collapse clears the stored expanded type to -1, so no group is reopened on the next
        // creation.
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
               SharedPreferencesUtils.getInstance(getContext()).setExpandedAccountType(-1);
            }
        });

        mExpandableListView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        // Clicks go out as an AccountClickEvent instead of opening a screen here; this fragment's
        // own subscriber picks it up and opens the detail activity.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                List<AccountEntity> accountGroup = accountGroupChildren.get(groupPosition);
                AccountEntity accountItem = accountGroup.get(childPosition);
                EventBus.getDefault().post(new AccountClickEvent(accountItem));
                // true marks the child click as handled.
                return true;
            }
        });

        myExpandableAdapter.setData(accountGroupList,accountGroupChildren);
        myExpandableAdapter.notifyDataSetChanged();

        mChangeBtn.setImageResource(R.drawable.my_account_group);
        // Runs after setData so the group indexes match the list just built.
        expandSavedGroup();

    }

    /**
     * Expands only the first group whose type equals the type saved in onCreate. Nothing happens
     * when that type is -1 or no group matches.
     */
    private void expandSavedGroup() {
        if (expandedGroupType != -1) {
            for (int i =0; i < accountGroupList.size(); i++) {
                AccountGroupEntity group = accountGroupList.get(i);
                if (group.getAccountType() == expandedGroupType) {
                    mExpandableListView.expandGroup(i);
                    break;
                }
            }
        }
    }

    /**
     * Opens the "+" popup built in onCreate, anchored below the create image.
     */
    @OnClick(R.id.create_image)
    public void onCreateAccountClick() {
        createAccountPopup.showAsDropDown(mCreateImage);
        ZhugeApiManager.zhugeTrack(getContext(), "213_我的账户_+");
    }

    /**
     * Called by the adapter after a drag. The two entries are swapped in accountList, their
     * sortNumbers exchanged, and then every row is renumbered to its index. For example, with
     * A(0), B(1), C(2), moving 0 to 1 gives B, A; the sort numbers are swapped so B gets 0 and A
     * gets 1, and the renumber pass finds nothing left to change.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Collections.swap(accountList,fromPosition,toPosition);

        AccountEntity fromEntity = accountList.get(fromPosition);
        AccountEntity toEntity = accountList.get(toPosition);
        // Both entries are persisted right away so the stored order follows the drag.
        if(fromEntity!=null && toEntity!=null){
            int sortNumber =fromEntity.getSortNumber();
            fromEntity.setSortNumber(toEntity.getSortNumber());
            toEntity.setSortNumber(sortNumber);
            accountDAO.update(fromEntity);
            accountDAO.update(toEntity);
        }

        // Writes to accountDAO only for rows whose sortNumber differs from their position,
        // normalising gaps or duplicates into 0..n-1.
        for(int i=0;i<accountList.size();i++) {
            AccountEntity accountEntity = accountList.get(i);
            if (accountEntity.getSortNumber() != i) {
                accountEntity.setSortNumber(i);
                accountDAO.update(accountEntity);
            }
        }
    }

    /**
     * The tip layout is bound to onTipClick only; onTipWebViewClick has no view binding.
     */
    @OnClick(R.id.tip_layout)
    public void onTipClick() {
        // Does nothing until a tip response has arrived.
        if(null != advertisementData)
        {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("WEB_URL", advertisementData.getWebUrl());
            baseActivity.startActivitySlide(intent, true);
            ZhugeApiManager.zhugeTrack(getContext(), "3.1_账户首页_广告图", "广告标题", advertisementData.getTitle());
        }
    }

    /**
     * Starts the web page with plain startActivity rather than baseActivity's slide transition.
     */
    public void onTipWebViewClick() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("WEB_URL", advertisementData.getWebUrl());
        startActivity(intent);
    }

    /**
     * Sends a close request and hides the banner immediately; the reply handler TipsCloseImpl
     * takes no further action.
     */
    @OnClick(R.id.tip_close)
    public void onTipCloseClick() {
        AdvertisementTipsCloseRequest advertisementTipsCloseRequest = new AdvertisementTipsCloseRequest(advertisementData.getId());
        baseActivity.sendNetRequest(advertisementTipsCloseRequest, new TipsCloseImpl());
        mTipLayout.setVisibility(View.GONE);
    }

    /**
     * Guests get a login dialog in place of the account-type picker. The popup is dismissed either
     * way, since this can be reached from inside it.
     */
    @OnClick({R.id.addAccount, R.id.create_account})
    public void onAddAccountClick() {
        if (TouristModel.isTouristMode(getContext())) {
            new LoginDialog(getContext(), "3.1_新建账户_登录").show();
        } else {
            Intent intent = new Intent(getContext(), AccountSelectTypeGridActivity.class);
            baseActivity.startActivitySlide(intent, true);
        }
        ZhugeApiManager.zhugeTrack(getContext(), "210_账户_添加新账户");
        createAccountPopup.dismiss();
    }

    /**
     * Reached from the settings button or the popup's settings entry; dismiss covers the popup
     * case.
     */
    @OnClick({R.id.setting,R.id.setting_layout})
    public void onSettingClick() {
        Intent intent = new Intent(getContext(),AccountSetting.class);
        baseActivity.startActivitySlide(intent,true);
        ZhugeApiManager.zhugeTrack(getContext(), "210_账户_设置快捷入口");
        createAccountPopup.dismiss();
    }

    /**
     * Same action as the mBorrowLayout listener in bindListeners, which replaces this binding at
     * runtime.
     */
    @OnClick(R.id.borrowLayout)
    void onBorrowClick() {
        openLendBorrow(3);
        ZhugeApiManager.zhugeTrack(getContext(), "210_账户_借出");
    }

    /**
     * Type 3 totals go to the borrow field and type 4 totals to the lend field, each formatted by
     * DecimalFormatUtil.
     */
    public void refreshBalances() {
        double totalBorrow = LendAndBorrowModel.getTotal(getContext(), 3);
        mBorrowBalance.setText(DecimalFormatUtil.format(totalBorrow));

        double totalLend = LendAndBorrowModel.getTotal(getContext(), 4);
        mLendBalance.setText(DecimalFormatUtil.format(totalLend));
    }

    @OnClick(R.id.transfer)
    public void onTransferClick() {
        Intent intent = new Intent(getContext(),TransferAccountActivity.class);
        baseActivity.startActivitySlide(intent,true);
        ZhugeApiManager.zhugeTrack(getContext(), "210_账户_转账");
        createAccountPopup.dismiss();
    }

    @OnClick(R.id.property_analyze)
    public void onPropertyAnalyzeClick() {
        Intent intent = new Intent(getContext(), PropertyAnalyzeActivityNew.class);
        baseActivity.startActivitySlide(intent,true);
        ZhugeApiManager.zhugeTrack(getContext(),"213_我的账户_资产分析");
    }

    /**
     * Must run after ButterKnife.inject and after onCreate has created myExpandableAdapter and the
     * group lists. Both adapters are wired here, and then the saved mode is applied.
     */
    void initViews(){
        bindListeners();
        updateSummary();
        // updateSummary has just sorted accountList by type, so the groups built here are valid
        // even when list mode is chosen.
        buildGroups();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        myAccountAdapter = new MyAccountAdapter();
        myAccountAdapter.setSwapListener(this);
        mRecyclerView.setAdapter(myAccountAdapter);
        mRecyclerView.setHasFixedSize(true);

        mExpandableListView.setAdapter(myExpandableAdapter);

        // The touch callback drives drag-to-reorder through myAccountAdapter, which reports moves
        // to onItemMoved.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(myAccountAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Fills whichever view matches the stored mode and hides the other.
        switchDisplayMode(groupMode);

    }

    /**
     * Reloads and sorts accounts, then splits balances by isCounted. Counted balances sum into the
     * personal asset total; the rest form the non-personal figure. For example, counted 100 and 50
     * plus an uncounted 20 show 150, with "非个人资产:20" visible. That line is hidden when
     * DecimalFormatUtil treats the figure as zero.
     */
    public void updateSummary() {
        loadAndSortAccounts();
        updateEmptyState(accountList);

        double personalAsset = 0;
        double noPersonalAsset = 0;
        for (AccountEntity accountEntity : accountList) {
            if (accountEntity.isCounted()) {
                personalAsset+= accountEntity.getBalance();
            } else {
                noPersonalAsset+= accountEntity.getBalance();
            }
        }
        mPersonalAsset.setText(DecimalFormatUtil.format(personalAsset));
        if (!DecimalFormatUtil.isZero(noPersonalAsset)) {
            mPersonalNoAsset.setVisibility(View.VISIBLE);
            mPersonalNoAsset.setText("非个人资产:"+ DecimalFormatUtil.format(noPersonalAsset));
        } else {
            mPersonalNoAsset.setVisibility(View.GONE);
        }

        // The account count is inserted into the myAccountCount string resource.
        myAccount.setText(String.format(getResources().getString(R.string.myAccountCount),""+accountList.size()));
    }

    /**
     * Receives clicks from the popup's three entries. The popup root also uses this listener, but
     * its id matches no case, so a tap on it does nothing.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.setting_layout:
                onSettingClick();
                break;
            case R.id.transfer:
                onTransferClick();
                break;
            case R.id.create_account:
                onAddAccountClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the @Subscribe methods below receive events between
        // those two calls.
        EventBus.getDefault().register(this);
        baseActivity = getBaseActivity();
        // Read before any view exists, so initViews can pick the mode directly.
        groupMode= SharedPreferencesUtils.getInstance(getContext()).isGroup();
        expandedGroupType = SharedPreferencesUtils.getInstance(getContext()).getExpandedAccountType();

        accountDAO = new AccountDAOImpl(getContext());
        accountExpenseDAO = new AccountExpenseDAOImpl(getContext());
        dataDAO = new DataDAO(getContext());

        accountGroupList = new ArrayList<AccountGroupEntity>();
        accountGroupChildren = new ArrayList<List<AccountEntity>>();
        myExpandableAdapter = new MyExpandableAdapter(accountGroupList,accountGroupChildren);

        // Its editor is kept in sharedPreferencesEditor, but only reads of this file happen in
        // this fragment.
        sharedPreferences = baseActivity.getSharedPreferences("app_preference",Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();

        advertisementTipsRequest = new AdvertisementTipsRequest();
        // The reply arrives through AdvertisementTipsRequestImpl and reaches the UI through
        // tipsHandler.
        baseActivity.sendNetRequest(advertisementTipsRequest, new AdvertisementTipsRequestImpl());


        // The popup is inflated without a parent. Its settings, create and transfer entries route
        // through onClick, separately from the same ids bound in the fragment layout.
        createAccountView = baseActivity.getLayoutInflater().inflate(
                R.layout.my_account_create_account, null);
        createAccountView.setOnClickListener(this);

        // Focusable, with a background and outside touches enabled, so the popup can be dismissed
        // by tapping outside it.
        createAccountPopup =  new PopupWindow(createAccountView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        createAccountPopup.setFocusable(true);
        createAccountPopup.setBackgroundDrawable(new BitmapDrawable());
        createAccountPopup .setOutsideTouchable(true);

        settingLayoutView = createAccountView.findViewById(R.id.setting_layout);
        settingLayoutView.setOnClickListener(this);
        createAccountLayoutView =  createAccountView.findViewById(R.id.create_account);
        createAccountLayoutView.setOnClickListener(this);
        transferLayoutView =  createAccountView.findViewById(R.id.transfer);
        transferLayoutView.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The sort here is repeated inside initViews through updateSummary.
     */
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_my_account, null);
        ButterKnife.inject(this, view);
        loadAndSortAccounts();
        initViews();

        refreshBalances();

        return view;
    }

    /**
     * Runs on the main thread and repeats the full refresh: totals, active view, then balances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAccountEvent myEvent){
        updateSummary();
        switchDisplayMode(groupMode);
        refreshBalances();
    }


    /**
     * Stores the type of the group just expanded for use on the next creation; the
     * expandedGroupType field is left unchanged.
     */
    @Subscribe
    public void onEvent(AccountExpandedEvent event) {
        SharedPreferencesUtils.getInstance(getContext()).setExpandedAccountType(event.getValue());
    }

    /**
     * Third-party accounts open their own detail screen. Both screens receive the account uuid
     * under "ACCOUNT_ID".
     */
    @Subscribe
    public void onEvent(AccountClickEvent event) {
        AccountEntity accountEntity = event.getAccount();
        Intent intent;
        if (accountEntity.isThirdparty()) {
             intent = new Intent(getContext(), ThirdPartyAccountDetailsActivity.class);
        } else {
             intent = new Intent(getContext(), AccountDetailActivityNew.class);
        }
        intent.putExtra("ACCOUNT_ID", accountEntity.getUuid());
        baseActivity.startActivitySlide(intent,true);
    }

    /**
     * Applies the visibility carried by the event first. updateSummary then re-reads the
     * SHOW_ACCOUNT_LEND preference when accounts exist, so the stored flag decides the final
     * state. Only list mode is refreshed here; group mode keeps its current groups.
     */
    @Subscribe
    public void onEvent(ShowMyLendEvent showMyLendEvent) {
        boolean isShow = showMyLendEvent.isShow();
        if (isShow) {
            mLendBorrowLayout.setVisibility(View.VISIBLE);
        }  else {
            mLendBorrowLayout.setVisibility(View.GONE);
        }
        updateSummary();
        if (!groupMode) {
            loadAccounts();
            notifyListAdapter();
            myAccountAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Same refresh sequence as the UpdateAccountEvent handler, also delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMyAccountEvent updateMyAccountEvent){
        updateSummary();
        switchDisplayMode(groupMode);
        refreshBalances();

    }


    /**
     * Callback for the tip request. Responses with null data are dropped, so the banner stays
     * hidden; failures are ignored.
     */
    private class AdvertisementTipsRequestImpl implements InternetClient.NetworkCallback {

        public void onTipsResponse(RequestBase<AdvertisementTipsResponse> requestBase, AdvertisementTipsResponse response) {
            if (null != response.data) {
                // Passes the data to tipsHandler so the views are updated through that handler
                // rather than from this callback.
                Message.obtain(tipsHandler, tipsMessageWhat, response.data).sendToTarget();
            }
        }

        @Override
        public void onFailed(RequestBase requestBase) {
        }

        @Override
        public void onSuccess(RequestBase requestBase,Object object) {
            onTipsResponse(requestBase,(AdvertisementTipsResponse)object);

        }
    }

    /**
     * Reply handler for the tip close request. The banner was already hidden when the request was
     * sent, so both success and failure are ignored.
     */
    private class TipsCloseImpl implements InternetClient.NetworkCallback {
        @Override
        public void onFailed(RequestBase requestBase) {
        }

        @Override
        public void onSuccess(RequestBase requestBase,Object object) {
            onCloseResponse(requestBase,(QuanZiResponseBase)object);

        }

        public void onCloseResponse(RequestBase<QuanZiResponseBase> baseRequest, QuanZiResponseBase quanZiResponseBase) {

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, on
     * which the tip views are filled. Each message stores the data in advertisementData, fills the
     * title, content and image, and then shows the banner.
     */
    Handler tipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            advertisementData = (AdvertisementTipsResponse.Data) msg.obj;
            mTipTitleView.setText(advertisementData.getTitle());
            mTipContentView.setText(advertisementData.getContent());

            ImageLoader.getInstance().displayImage(advertisementData.getImageUrl(), mTipImageView, ImageTools.headerOptions);
            mTipLayout.setVisibility(View.VISIBLE);
        }
    };
}
