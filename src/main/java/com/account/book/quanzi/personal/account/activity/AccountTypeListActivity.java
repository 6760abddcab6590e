/*
 * Lists the subtypes of one account type and forwards the chosen subtype. onNewIntent reads the
 * launch extras and loads the subtype list for the type, setupList trims and displays it, and a
 * SelectSubtypeEvent received on EventBus opens the next screen. FROM_ACCOUNT_SETTING decides both
 * the trimming and the destination: 0 continues creating an account, and 1 returns the choice to
 * the account settings screen for ACCOUNT_ID.
 */
package com.account.book.quanzi.personal.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.account.adapter.SelectAccountSubtypeAdapter;
import com.account.book.quanzi.personal.controller.AccountTypeControl;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.controller.AccountTypeController.AccountTypeEnum;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;
import com.account.book.quanzi.personal.eventBusEvent.SelectSubtypeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountTypeListActivity extends BaseActivity {
    private IAccountDAO accountDao = null;
    private DataDAO dataDao = null;

    private AccountTypeEnum accountType;
    private AccountEntity account;
    private String accountId;
    private int accountTypeCode;
    /**
     * 0 when the extra is absent, as in a launch from the type grid; 1 when opened from the
     * account settings.
     */
    private int fromAccountSetting;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView = null;
    @InjectView(R.id.title)
    TextView mTitleTextView;

    private SelectAccountSubtypeAdapter subtypeAdapter = null;
    /**
     * Replaced wholesale in onNewIntent with the list returned for the current type.
     */
    private List<SelectAccountTypeEntity> subtypes = new ArrayList<SelectAccountTypeEntity>();

    @OnClick(R.id.back)
    void onBackClick() {
        finish();
    }

    /**
     * Needs onNewIntent to have run first, because it relies on subtypes and fromAccountSetting.
     * Removal goes through the iterator so the list can shrink during the loop without a
     * ConcurrentModificationException.
     */
    void setupList() {
        if (fromAccountSetting == 1) {
            // opened from the account settings: subtypes 50003 and 50004 are not offered
            for (Iterator<SelectAccountTypeEntity> iterator = subtypes.iterator(); iterator.hasNext(); ) {
                SelectAccountTypeEntity entity = iterator.next();
                if (entity.getSortOrder() == 50003 || entity.getSortOrder() == 50004) {
                    iterator.remove();
                }
            }
        }
        subtypeAdapter = new SelectAccountSubtypeAdapter(subtypes);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(subtypeAdapter);
        updateTitle();
    }

    /**
     * The two checks are independent; a type matching neither, such as Cash, keeps the title set
     * by the layout.
     */
    public void updateTitle() {
        if (accountType == AccountTypeEnum.DepositCard || accountType == AccountTypeEnum.CreditCard) {
            mTitleTextView.setText("选择银行");
        }
        if (accountType == AccountTypeEnum.Online || accountType == AccountTypeEnum.RechargeableCard) {
            mTitleTextView.setText("选择类型");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account_type);
        ButterKnife.inject(this);
        // Must come before setupList, because it fills subtypes and the flags that setupList
        // reads.
        onNewIntent(getIntent());

        EventBus.getDefault().register(this);
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With fromAccountSetting 0, a pick opens AccountCompleteActivity with the type code from the
     * launch intent plus the subtype's name, code and icon. With 1, it opens
     * AccountSettingActivity for accountId with only the subname and subtype.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectSubtypeEvent event) {
        String accountName = event.getAccountName();
        int accountSubtype = event.getSubtype();
        String accountSubName = event.getSubName();
        String accountIcon = event.getIconUrl();
        if (fromAccountSetting == 0) {
            Intent intent = new Intent(this, AccountCompleteActivity.class);
            intent.putExtra("ACCOUNT_TYPE", accountTypeCode);
            intent.putExtra("ACCOUNT_NAME", accountName);
            intent.putExtra("SUBNAME", accountSubName);
            intent.putExtra("SUBTYPE", accountSubtype);
            intent.putExtra("IMAGE_URL", accountIcon);
            startActivitySlide(intent, true);
        } else {
            Intent intent = new Intent(this, AccountSettingActivity.class);
            intent.putExtra("ACCOUNT_ID", accountId);
            intent.putExtra("SUBNAME", accountSubName);
            intent.putExtra("SUBTYPE", accountSubtype);
            startActivitySlide(intent, false);
        }
    }

    /**
     * ACCOUNT_TYPE defaults to 1 and FROM_ACCOUNT_SETTING to 0 when absent. The DAOs are rebuilt
     * on each call, and the account is looked up by accountId.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        accountTypeCode = intent.getIntExtra("ACCOUNT_TYPE", 1);
        accountType = AccountTypeController.getInstance().findEnumByType(accountTypeCode);
        accountId = intent.getStringExtra("ACCOUNT_ID");
        fromAccountSetting = intent.getIntExtra("FROM_ACCOUNT_SETTING", 0);
        accountDao = new AccountDAOImpl(getBaseContext());
        dataDao = new DataDAO(getBaseContext());
        account = (AccountEntity) accountDao.findByUuid(accountId);
        // The clear empties the previous list object before the field is pointed at the list for
        // the new type.
        subtypes.clear();
        super.onNewIntent(intent);
        subtypes = AccountTypeControl.getSubtypes(accountType);
    }
}
