/*
 * Lets the user pick an investment account subtype from a list fetched over the network, with hot
 * entries pinned at the top, a letter index at the side and pinyin search. onCreate binds the
 * views and builds the adapter, then onNewIntent reads the extras and sends the request.
 * P2pCallBack fills allEntities and hotEntities, and showAllEntities posts message 0 so that
 * refreshList sorts, prepends the hot entries, builds index labels and rebinds the adapter.
 * displayEntities is shared by the adapter, the item click listener and the index, so positions in
 * it drive both selection and index jumps. A picked entry opens one of three activities, chosen by
 * the FROM_ACCOUNT_SETTING extra and the entry's sync flag.
 */
package com.account.book.quanzi.personal.account.selectThirdPartyAccountType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.api.AccountP2pRequest;
import com.account.book.quanzi.api.AccountP2pResponse;
import com.account.book.quanzi.personal.account.activity.AccountCompleteActivity;
import com.account.book.quanzi.personal.account.activity.AccountSelectSyncTypeActivity;
import com.account.book.quanzi.personal.account.activity.AccountSettingActivity;
import com.account.book.quanzi.personal.controller.AccountTypeControl;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;
import com.account.book.quanzi.utils.PinyinUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectAccountTypeInvestmentActivity extends BaseActivity implements AbsListView.OnScrollListener, IndexDataView.TouchListenerBack {

    @InjectView(R.id.back_image)
    ImageView mBack;
    @InjectView(R.id.cancel)
    View mCancel;
    @InjectView(R.id.shadow)
    TextView mIndexLabelText;
    @InjectView(R.id.empty)
    TextView mEmpty;
    @InjectView(R.id.search_edit_text)
    EditText mSearchEditText;
    @InjectView(R.id.search_button_layout)
    View mSearchButtonLayout;
    @InjectView(R.id.search_layout)
    View mSearchLayout;
    @InjectView(R.id.title_layout)
    View mTitleLayout;
    @InjectView(R.id.invest_list_view)
    ListView mInvestListView;
    @InjectView(R.id.index_label_list_view)
    IndexDataView mLabelIndexLayout;
    @InjectView(R.id.progressBar)
    View mProgress;

    private List<CharsData> labelIndexList;
    private SelectAccountSubtypeAdapter adapter = null;
    private List<SelectAccountTypeEntity> allEntities = new ArrayList<>();
    private List<SelectAccountTypeEntity> hotEntities = new ArrayList<>();
    private List<SelectAccountTypeEntity> displayEntities = new ArrayList<>();
    private AccountP2pRequest p2pRequest;
    private AccountTypeController.AccountTypeEnum accountType;
    private String accountId;
    private int accountTypeId;
    private int fromAccountSetting;//记录是否是从账户列表的设置账户过去的。

    /**
     * Message 0 hides the progress view and rebuilds the list; message 1 hides the soft keyboard.
     * With no looper argument, the handler runs on the thread that constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mProgress.setVisibility(View.GONE);
                    refreshList();
                    break;
                case 1:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
            }
        }
    };

    @OnClick(R.id.back_image)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.cancel)
    public void exitSearchMode() {
        // The full list is restored by posting message 0, so the rebuild runs after this method
        // has returned, not inline.
        showAllEntities();
        mTitleLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.GONE);

        mSearchEditText.clearFocus();
        mLabelIndexLayout.setVisibility(View.VISIBLE);
        mIndexLabelText.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onIndexSelected(int index) {
        CharsData charsData = labelIndexList.get(index);
        mInvestListView.setSelection(charsData.getPosition());
    }

    @OnClick(R.id.search_button_layout)
    public void enterSearchMode() {
        mTitleLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);

        mSearchEditText.requestFocus();
        mLabelIndexLayout.setVisibility(View.GONE);
        mIndexLabelText.setVisibility(View.GONE);
        // The keyboard is shown with SHOW_FORCED; exitSearchMode hides it again through handler
        // message 1.
        showSearchKeyboard();
    }

    public void requestAccountTypes() {
        p2pRequest = new AccountP2pRequest();
        // On failure the callback still refreshes, using whatever allEntities already holds.
        sendNetRequest(p2pRequest, new P2pCallBack());
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Every edit filters again from allEntities, so deleting characters widens the results
            // again.
            filterEntities(text);
        }
    };

    private char getInitial(SelectAccountTypeEntity entity) {
        return PinyinUtils.getFirstLetter(entity.getRemark());
    }

    /**
     * Only allEntities is searched, so hot entries show up only if they also appear there. Results
     * are neither sorted nor given index labels, because clearCharsData drops the section data
     * while searching. If nothing matches, mEmpty appears and a single entry built from the typed
     * text is offered instead.
     */
    private void filterEntities(String text) {
        displayEntities.clear();
        for (SelectAccountTypeEntity entity : allEntities) {
            if (PinyinUtils.matchesPinyin(text, entity.getRemark())) {
                displayEntities.add(entity);
            }
        }
        adapter.clearCharsData();
        if (displayEntities.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            SelectAccountTypeEntity entity = createSearchEntity();
            if (entity != null) {
                displayEntities.add(entity);
            }
        } else {
            mEmpty.setVisibility(View.GONE);
        }
        adapter.replaceEntities(displayEntities);
    }

    /**
     * Builds a pickable entry from the raw search text: typing "abc" with no match gives remark
     * "abc" and sort order 30000, which onEntitySelected sends as SUBTYPE. The type id is the icon
     * resource that the controller returns for the Investment parent type.
     */
    private SelectAccountTypeEntity createSearchEntity() {
        SelectAccountTypeEntity entity = new SelectAccountTypeEntity();
        String text = mSearchEditText.getText().toString();
        entity.setRemark(text);
        entity.setSortOrder(30000);
        entity.setParentId(AccountTypeController.AccountTypeEnum.Investment.getType());
        entity.setTypeId(AccountTypeController.getInstance().getIconRes(entity.getParentId()));
        return entity;
    }

    /**
     * Expects displayEntities to hold the hot entries first, as refreshList arranges, so the scan
     * starts at hotEntities.size(). One '热' label marks position 0 when hot entries exist, and
     * each later label marks the first row of a run of equal initials, with '#' for "其他". Because
     * only consecutive repeats are merged, the list must already be sorted. Example: two hot
     * entries followed by initials A, A, B gives labels 热@0, A@2, B@4.
     */
    private void buildIndexLabels() {
        labelIndexList.clear();
        if (hotEntities.size() > 0) {
            labelIndexList.add(new CharsData('热', 0));
        }
        char lastChar = '热';
        for (int i = hotEntities.size(); i < displayEntities.size(); i++) {
            SelectAccountTypeEntity entity = displayEntities.get(i);
            char label;
            if (entity.getRemark().equals("其他")) {
                label = '#';
            } else {
                label = getInitial(entity);
            }
            String labelString = Character.toString(label);
            // Comparing the one-character strings is the same as comparing the two chars.
            if (labelString.equals(Character.toString(lastChar))) {
                continue;
            }
            lastChar = label;
            labelIndexList.add(new CharsData(label, i));
        }
        mLabelIndexLayout.setCharsData(labelIndexList);
    }

    private void showSearchKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchEditText.requestFocus();
        imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_FORCED);
    }

    private void showAllEntities() {
        // Copies only allEntities; the hot entries are added later by refreshList.
        displayEntities.clear();
        displayEntities.addAll(allEntities);
        Message msg = Message.obtain();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Entries whose remark is "其他" sort last, and all others are ordered by PinyinUtils.compare.
     * Only the non-hot list is sorted, because hot entries are prepended after this call.
     */
    private void sortEntities() {
        if (displayEntities.size() != 0) {
            Comparator<SelectAccountTypeEntity> com = new Comparator<SelectAccountTypeEntity>() {
                @Override
                public int compare(SelectAccountTypeEntity ie1, SelectAccountTypeEntity ie2) {
                    if (ie1.getRemark().equals("其他")) {
                        return ie2.getRemark().equals("其他") ? 0 : 1;
                    } else if (ie2.getRemark().equals("其他")) {
                        return -1;
                    } else {
                        return PinyinUtils.compare(ie1.getRemark(), ie2.getRemark());
                    }
                }
            };

            // Sets a process-wide property asking for the legacy merge sort. It has to be set
            // before the sort call to have any effect.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(displayEntities, com);
        }
    }

    /**
     * Order matters: sort, then prepend the hot entries, then build labels that rely on that hot
     * prefix, then rebind. displayEntities has to be refilled before each call, otherwise the hot
     * entries are prepended a second time. The null check skips all of this before the views are
     * bound.
     */
    public void refreshList() {
        if (mInvestListView != null) {
            sortEntities();
            displayEntities.addAll(0, hotEntities);
            buildIndexLabels();
            adapter.replaceEntities(displayEntities);
            mInvestListView.setAdapter(adapter);
            adapter.setCharsData(labelIndexList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account_investment);
        ButterKnife.inject(this);
        // labelIndexList has to exist before onNewIntent starts the request, because refreshList
        // clears and fills it.
        labelIndexList = new ArrayList<CharsData>();
        mSearchEditText.addTextChangedListener(searchWatcher);
        mInvestListView.setOnScrollListener(this);
        mInvestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes displayEntities, which holds the prepended hot entries or,
                // during search, the filtered or typed-text entries.
                SelectAccountTypeEntity entity = displayEntities.get(position);
                onEntitySelected(entity);
            }
        });
        mLabelIndexLayout.setTouchListenerBack(this);
        // The adapter must exist before any response arrives, since refreshList and filterEntities
        // call it without a null check.
        adapter = new SelectAccountSubtypeAdapter(displayEntities);
        // The launch intent goes through the same path as later intents, so extras are read and
        // the request is sent from one place.
        onNewIntent(getIntent());
    }

    /**
     * Values read from the entry's getters are passed on as extras under the keys shown; the sort
     * order travels as SUBTYPE and the remark as SUBNAME.
     */
    public void onEntitySelected(SelectAccountTypeEntity entity) {
        int parentId = entity.getParentId();
        String accountName = entity.getName();
        int subType = entity.getSortOrder();
        String subName = entity.getRemark();
        boolean isSync = entity.isSelected();
        String accountId = entity.getUuid();
        String imageUrl = entity.getColor();
        String adImg = entity.getBookId();
        String adUrl = entity.getUpdatedAt();
        // The default 0 means the add-account flow: unsynced entries open AccountCompleteActivity,
        // and synced ones open AccountSelectSyncTypeActivity with the entry's uuid. Any other
        // value returns to AccountSettingActivity with the accountId taken from the intent, not
        // from the entry.
        if(fromAccountSetting == 0){
            if (isSync == false) {
                Intent intent = new Intent(this, AccountCompleteActivity.class);
                intent.putExtra("ACCOUNT_TYPE", accountTypeId);
                intent.putExtra("ACCOUNT_NAME", accountName);
                intent.putExtra("SUBNAME", subName);
                intent.putExtra("SUBTYPE", subType);
                intent.putExtra("IMAGE_URL", imageUrl);
                intent.putExtra("AD_IMG", adImg);
                intent.putExtra("AD_URL", adUrl);
                startActivitySlide(intent, true);
            } else {
                Intent intent = new Intent(this, AccountSelectSyncTypeActivity.class);
                intent.putExtra("ACCOUNT_TYPE", accountTypeId);
                intent.putExtra("ACCOUNT_NAME", accountName);
                intent.putExtra("SUBNAME", subName);
                intent.putExtra("SUBTYPE", subType);
                intent.putExtra("duiba/pointsshop", accountId);
                intent.putExtra("IMAGE_URL", imageUrl);
                intent.putExtra("AD_IMG", adImg);
                intent.putExtra("AD_URL", adUrl);
                startActivitySlide(intent, true);
            }
        }else {
            Intent intent = new Intent(this, AccountSettingActivity.class);
            intent.putExtra("ACCOUNT_ID", this.accountId);
            intent.putExtra("SUBNAME", subName);
            intent.putExtra("SUBTYPE", subType);
            startActivitySlide(intent, false);
        }
    }

    private IAccountDAO accountDao = null;
    private DataDAO dataDao = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // ACCOUNT_TYPE defaults to 1 and FROM_ACCOUNT_SETTING to 0; each new intent overwrites
        // these fields and sends a fresh request.
        accountTypeId = intent.getIntExtra("ACCOUNT_TYPE", 1);
        accountType = AccountTypeController.getInstance().findEnumByType(accountTypeId);
        accountId = intent.getStringExtra("ACCOUNT_ID");
        fromAccountSetting = intent.getIntExtra("FROM_ACCOUNT_SETTING", 0);
        accountDao = new AccountDAOImpl(getBaseContext());
        dataDao = new DataDAO(getBaseContext());
        requestAccountTypes();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            String label = adapter.getIndexLabel(firstVisibleItem);
            if (!TextUtils.isEmpty(label)) {
                mIndexLabelText.setText(label);
            }
        }
    }

    /**
     * Turns the network response into entities and always ends by posting a list refresh, except
     * when the response or its data is null.
     */
    private class P2pCallBack implements InternetClient.NetworkCallback {
        @Override
        public void onSuccess(RequestBase request, Object response) {
            onResponse(request, (AccountP2pResponse) response);
        }

        /**
         * Copies the response fields into a new entity; only sort orders 30000 and 30001 get their
         * type id from AccountTypeControl.findBySubtype. Example: sortOrder 30001 takes
         * findBySubtype(30001).getTypeId(), and any other value keeps the type id the constructor
         * set.
         */
        private SelectAccountTypeEntity toEntity(AccountP2pResponse.AccountP2pData data){
            String iconName = data.iconName;
            int subType = data.subType;
            String typeName = data.typeName;
            String imageUrl = data.imageUrl;
            int sortOrder = data.sortOrder;
            boolean isSync = data.isSync;
            String name = data.name;
            String uuid = data.uuid;
            String adImage = data.adImage;
            String adUrl = data.adUrl;
            SelectAccountTypeEntity entity = new SelectAccountTypeEntity(0, "",
                    iconName,
                    subType,
                    sortOrder,
                    0,
                    typeName,
                    imageUrl,
                    isSync,
                    name,
                    uuid,
                    adImage,
                    adUrl);
            if (entity.getSortOrder() == 30001 || entity.getSortOrder() == 30000) {
                entity.setTypeId(AccountTypeControl.findBySubtype(entity.getSortOrder()).getTypeId());
            }
            return entity;
        }

        public void onResponse(RequestBase request, AccountP2pResponse response) {
            // Returning here skips showAllEntities, so the progress view stays visible and the
            // list is left as it was.
            if (response == null || response.data == null) {
                return;
            }
            // Both allEntities and hotEntities are cleared before refilling.
            allEntities.clear();
            hotEntities.clear();

            // accounts and hotAccounts are each optional; a null array leaves that list empty.
            if (response.data.accounts != null) {
                for (int i = 0; i < response.data.accounts.length; i++) {
                    SelectAccountTypeEntity entity = toEntity(response.data.accounts[i]);
                    allEntities.add(entity);
                }
            }
            if (response.data.hotAccounts != null) {
                for (int i = 0; i < response.data.hotAccounts.length; i++) {
                    SelectAccountTypeEntity entity = toEntity(response.data.hotAccounts[i]);
                    hotEntities.add(entity);
                }
            }
            showAllEntities();
        }

        @Override
        public void onFailed(RequestBase request) {
            // On failure the progress view is still hidden, and the list shows the earlier
            // contents of allEntities, which is empty on a first load.
            showAllEntities();
        }
    }
}
