/*
 * Lets the user name a shared account book, pick one of seven category tiles and, when creating, a
 * base currency, then sends a create or update request. onCreate binds the views and passes the
 * launch intent to onNewIntent, which uses a GROUP_ID extra to choose between edit mode and create
 * mode before building the tiles. In edit mode the book comes from the local DAO, or is fetched
 * from the server when the DAO has none. Three network callbacks turn responses into messages for
 * a main-looper handler, which updates the DAO, opens the upgrade screen or finishes. typeIndex,
 * the selected tile, is shared by the tiles, the handler and submit.
 */
package com.account.book.quanzi.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.EventBusEvent.BookOrderEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.controller.GradeController;
import com.account.book.quanzi.dao.CurrenciesManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.group.api.GroupCreateRequest;
import com.account.book.quanzi.group.api.GroupCreateResponse;
import com.account.book.quanzi.group.api.GroupCurrenciesResponse;
import com.account.book.quanzi.group.api.GroupDetailRequest;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.GroupSummaryListResponse;
import com.account.book.quanzi.group.api.GroupUpdateRequest;
import com.account.book.quanzi.group.api.GroupUpdateResponse;
import com.account.book.quanzi.personal.activity.HomeActivity;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.SysUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateOrUpdateGroupActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, InternetClient.NetworkCallback {

    @InjectView(R.id.cancel)
    TextView mCancel;
    @InjectView(R.id.name)
    EditText mNameEdit;
    @InjectView(R.id.title_name)
    TextView mTitleName;
    @InjectView(R.id.loading)
    View mLoading;
    @InjectView(R.id.currency_layout)
    View mCurrencyLayout;
    @InjectView(R.id.currency_name)
    TextView mCurrencyName;
    @InjectView(R.id.grid_layout)
    GridLayout mGridLayout;
    @InjectView(R.id.tv_create)
    TextView tvCreate;

    /**
     * Null means create mode, and a value means edit mode; submit and onNewIntent both branch on
     * it.
     */
    private String groupId = null;
    GroupCurrenciesResponse.Currency currency = null;
    private String editName;
    private GroupUpdateRequest updateRequest = null;
    private GroupCreateRequest createRequest = null;
    private GroupDetailRequest detailRequest = null;
    /**
     * Index of the selected tile into categoryIcons and categoryNames, from 0 to 6, and also the
     * tile's position in categoryViews.
     */
    private int typeIndex = 0;
    /**
     * Server-side category number, from 1 to 7; submit derives it from typeIndex through TypeEnum.
     */
    private int type = 6;
    private GroupDataDAO groupDataDao = null;
    private GroupDetailResponse.GroupData groupData = null;
    private String currencyCode = null;
    /**
     * Tile views in the same order as categoryNames, so typeIndex also indexes this list.
     */
    private List<View> categoryViews = null;
    /**
     * categoryIcons and categoryNames are parallel arrays: position i gives the icon and label for
     * tile i.
     */
    int[] categoryIcons = {R.drawable.book_category_travel, R.drawable.book_category_rent, R.drawable.book_category_colleagues, R.drawable.book_category_team, R.drawable.book_category_self_driving_travel, R.drawable.book_category_out_doors, R.drawable.book_category_activity};
    String[] categoryNames = {"旅游", "室友", "同事", "球队", "自驾", "户外", "活动"};

    /**
     * The response goes to GetGroupDetailFromServer, which stores the details and posts message 4
     * to refill the form.
     */
    private void requestGroupDetail() {
        detailRequest = new GroupDetailRequest(groupId);
        sendNetRequest(detailRequest, new GetGroupDetailFromServer());
    }

    /**
     * Requires groupData to be non-null, and it assumes non-null baseCurrency and name.
     */
    private void fillFromGroupData() {
        currency = groupData.baseCurrency;
        editName = groupData.name;
        mCurrencyName.setText(currency.name);
        // groupData.type is 1-based into the enum's declaration order, so type 5 gives
        // values()[4], SELF_DRIVING_TRAVEL, and its code 4 selects the 自驾 tile.
        typeIndex = TypeEnum.values()[groupData.type - 1].code;
        mNameEdit.setText(editName);
        // Puts the cursor at the end of the loaded name.
        mNameEdit.setSelection(editName.length());
        mTitleName.setText("编辑");
        // Disabling the layout stops the currency from being changed while editing.
        mCurrencyLayout.setEnabled(false);
    }

    /**
     * Declaration order is the server type minus one, and code is the tile index. ACTIVITY comes
     * first, so type 1 maps to tile 6, 活动.
     */
    private enum TypeEnum {
        ACTIVITY(6),
        TRAVEL(0),
        RENT(1),
        COLLEAGUES(2),
        SELF_DRIVING_TRAVEL(4),
        TEAM(3),
        OUT_DOORS(5);

        private int code;

        TypeEnum(int code) {
            this.code = code;
        }
    }

    /**
     * An empty name only shows a toast; nothing is sent.
     */
    public void submit() {
        TypeEnum[] tes = TypeEnum.values();
        editName = mNameEdit.getText().toString();
        if (!editName.isEmpty()) {// 请输入账本名称
            // Reverse of the mapping in fillFromGroupData: typeIndex 0 (旅游) matches TRAVEL at
            // position 1, so type becomes 2. If nothing matches, type keeps its previous value,
            // which starts at 6.
            for (int i = 0; i < tes.length; i++) {
                if (tes[i].code == typeIndex) {
                    type = i + 1;
                    break;
                }
            }
            // The create path sends currencyCode, which is still null unless a currency was picked
            // in onActivityResult.
            if (groupId == null) {
                createRequest = new GroupCreateRequest(editName, type);//创建
                createRequest.setBaseCurrencyCode(currencyCode);
                sendNetRequest(createRequest, new CreateGroupImpl());
                GradeController.getInstance(this).incrementAndSave();

                //诸葛IO  专属事件：新建账本_创建

                ZhugeApiManager.zhugeTrackProperties(this, "210_新建账本_创建", new String[]{"场景", "名称", "币种"}, new String[]{categoryNames[typeIndex], editName, mCurrencyName.getText().toString()});
            } else {
                updateRequest = new GroupUpdateRequest(groupId, editName, type);
                // The activity itself is the callback for updates, so its onSuccess and onFailed
                // serve only this request.
                sendNetRequest(updateRequest, this);
            }
        } else {
            toast("请输入账本名称");
        }
    }

    /**
     * Every message hides mLoading, because the hide runs after super.dispatchMessage. This also
     * covers the keyboard Runnable posted in onResume and the what values 0 and 1000, which match
     * no case.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mLoading.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                // The handler casts obj to GroupDetailResponse.GroupData, so onUpdateResponse must
                // pass a value of that type.
                case 1:// 修改
                    GroupDetailResponse.GroupData data = (GroupDetailResponse.GroupData) msg.obj;
                    // Only the update path sends what 1. groupData is set from onNewIntent or
                    // case 4, and stays null if the details never arrived.
                    if (groupData != null) {
                        groupData.type = data.type;
                        groupData.name = data.name;
                        groupDataDao.updateGroupDataMainThread(groupData);
                    }
                    finish();
                    break;
                case 2://创建
                    // Stores the new book and records its base currency under the new id.
                    // BookOrderEvent is then posted on the default EventBus.
                    GroupDetailResponse.GroupData newGroupData = (GroupDetailResponse.GroupData) msg.obj;
                    groupDataDao.addGroupDataMainThread(newGroupData);
                    finish();
                    CurrenciesManager.getCurrenciesManager(CreateOrUpdateGroupActivity.this).writeCurrency(newGroupData.baseCurrency, newGroupData.id);
                    GroupSummaryListResponse.GroupMetaData addData = new GroupSummaryListResponse.GroupMetaData();
                    addData.id = newGroupData.id;
                    addData.name = newGroupData.name;
                    addData.membersNumber = 1L;
                    EventBus.getDefault().post(new BookOrderEvent());
                    break;
                // CreateGroupImpl has already called finish, which started HomeActivity; this
                // message then launches UnlockFeatureActivity.
                case 3://创建账本失败，需要升级
                    Intent intent = new Intent(CreateOrUpdateGroupActivity.this, UnlockFeatureActivity.class);
                    startActivitySlide(intent, true);
                    break;
                case 4:
                    // Clears the highlight of the old tile before typeIndex changes. The tiles
                    // exist already, because this message is queued on the main looper while
                    // onNewIntent is still building them on that thread.
                    categoryViews.get(typeIndex).findViewById(R.id.category_select_bg).setVisibility(View.INVISIBLE);
                    // Re-reads the record that handleDetailResponse has just stored in the DAO.
                    groupData = groupDataDao.findGroupDataByGroupId(groupId);
                    fillFromGroupData();
                    categoryViews.get(typeIndex).findViewById(R.id.category_select_bg).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * On success, message 1 saves the new name and type and finishes. Cached list entries whose id
     * matches groupId are renamed in place.
     */
    public void onUpdateResponse(RequestBase request, GroupUpdateResponse response) {

        if (response.error == null) {
            Message.obtain(handler, 1, response.groupUpdateData).sendToTarget();

            List<GroupSummaryListResponse.GroupMetaData> data = groupDataDao.getGroupMetaDataList();
            for (GroupSummaryListResponse.GroupMetaData item : data) {
                if (item.id.equals(groupId)) {
                    item.name = editName;
                }
            }

            toast("修改成功");
        } else {
            toast(response.error.message);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Colours the create button orange while the name is non-empty and grey otherwise; submit
     * checks for an empty name again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = mNameEdit.getText().toString();
        if (text != null && !text.isEmpty()) {
            tvCreate.setTextColor(Color.parseColor("#fda928"));
        } else {
            tvCreate.setTextColor(Color.parseColor("#ffcccccc"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Every exit goes through here, so cancel, a successful create and a successful update all
     * start HomeActivity before closing.
     */
    @Override
    public void finish() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivitySlide(i, false);
        super.finish();
    }

    /**
     * Reads a CURRENCY extra from any returned intent, whatever the request or result code. A null
     * currency leaves the current choice unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            currency = (GroupCurrenciesResponse.Currency) data.getSerializableExtra("CURRENCY");
            if (currency != null) {
                mCurrencyName.setText(currency.name);
                currencyCode = currency.code;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();

                //诸葛IO  通用事件：新建账本_取消

                ZhugeApiManager.zhugeTrack(this, "210_新建账本_取消");
                break;
            case R.id.tv_create:
                submit();
                break;
            case R.id.currency_layout:
                Intent i = new Intent(this, ExchangeCurrencyActivity.class);
                startActivityForResult(i, 0, null);
                break;
        }
        // Runs after the switch for every click. Only the tiles built in onNewIntent are in
        // categoryViews.
        if (categoryViews.contains(v)) {
            categoryViews.get(typeIndex).findViewById(R.id.category_select_bg).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.category_select_bg).setVisibility(View.VISIBLE);
            // The tag holds the tile's boxed index, set in onNewIntent, and the cast unboxes it.
            typeIndex = (int) v.getTag();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_update_book);
        ButterKnife.inject(this);
        categoryViews = new LinkedList<>();
        mCancel.setOnClickListener(this);
        // The DAO is obtained through getSystemService under this custom name, and it must exist
        // before onNewIntent reads it.
        groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        mCurrencyLayout.setOnClickListener(this);
        mNameEdit.addTextChangedListener(this);
        tvCreate.setOnClickListener(this);
        // Routes the launch intent through the same setup used for intents delivered later.
        onNewIntent(getIntent());
    }

    @Override
    public void onFailed(RequestBase request) {

        // The identity check makes the toast appear only for the last update request sent from
        // submit.
        if (request == updateRequest) {
            toast("修改失败");
        }
    }

    /**
     * Each call inflates seven tiles, appends them to categoryViews and the grid, and highlights
     * the tile at the current typeIndex.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        groupId = intent.getStringExtra("GROUP_ID");
        if (groupId != null) {
            groupData = groupDataDao.findGroupDataByGroupId(groupId);
            if (groupData == null) {
                requestGroupDetail();
            } else {
                fillFromGroupData();
            }
        } else {
            mTitleName.setText("新建AA制账本");
            mCurrencyLayout.setEnabled(true);
        }
        mNameEdit.requestFocus();
        for (int i = 0; i < categoryNames.length; i++) {
            View v = View.inflate(this, R.layout.group_add_book_list_item, null);
            TextView name = (TextView) v.findViewById(R.id.category_name);
            ImageView img = (ImageView) v.findViewById(R.id.category_img);
            img.setBackgroundResource(categoryIcons[i]);
            name.setText(categoryNames[i]);
            View bkg = v.findViewById(R.id.category_select_bg);
            if (i == typeIndex) {
                bkg.setVisibility(View.VISIBLE);
            }
            categoryViews.add(v);
            v.setTag(i);
            v.setOnClickListener(this);
            mGridLayout.addView(v);
            GridLayout.LayoutParams p = (GridLayout.LayoutParams) v.getLayoutParams();
            // Each tile gets a quarter of the screen width less 20dp. For example, a 1080px screen
            // at density 3 gives (1080 − 60) / 4 = 255px.
            int width = SysUtils.getScreenWidth(this) - DisplayUtil.dipToPx(this, 20f);
            p.width = width / 4;
        }
    }

    @Override
    public void onSuccess(RequestBase request, Object r) {
        // Only update requests use the activity as their callback, so the cast to
        // GroupUpdateResponse matches.
        onUpdateResponse(request, (GroupUpdateResponse) r);
    }

    private class GetGroupDetailFromServer implements InternetClient.NetworkCallback {

        @Override
        public void onSuccess(RequestBase request, Object response) {
            handleDetailResponse(request, (GroupDetailResponse) response);
        }

        public void handleDetailResponse(RequestBase<GroupDetailResponse> request, GroupDetailResponse r) {
            if (r.error != null) {
                toast(r.error.message);
            } else {
                if (r.groupDetailData != null) {
                    // The details are stored before message 4 is posted, because case 4 reads them
                    // back from the DAO by groupId.
                    groupDataDao.addGroupDataMainThreadSilently(r.groupDetailData);
                    Message.obtain(handler, 4).sendToTarget();
                }
            }
        }

        @Override
        public void onFailed(RequestBase request) {
            if (detailRequest == request) {
                toast(R.string.loading_fail);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting the call defers showing the keyboard until the current main-thread work has
        // finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mNameEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mNameEdit, 0);
            }
        });
    }

    private class CreateGroupImpl implements InternetClient.NetworkCallback {
        @Override
        public void onSuccess(RequestBase request, Object response) {
            handleCreateResponse(request, (GroupCreateResponse) response);
        }

        public void handleCreateResponse(RequestBase<GroupCreateResponse> request, GroupCreateResponse r) {
            if (r.error != null) {
                // Error code 30001 sends message 3, which opens the upgrade screen. Other errors
                // show the server message, and their message 1000 only hides the loading view.
                if (r.error.code == 30001) {//需要升级
                    Message.obtain(handler, 3, r).sendToTarget();
                    finish();
                } else {
                    toast(r.error.message);
                    Message.obtain(handler, 1000, r).sendToTarget();
                }
            } else {
                Message.obtain(handler, 2, r.groupDetailData).sendToTarget();
            }
        }

        @Override
        public void onFailed(RequestBase request) {
            if (request == createRequest) {
                toast("网络连接失败请稍后再试");
                // A bare Message has what 0, so it only hides the loading view. createRequest is
                // cleared afterwards whichever request failed.
                handler.sendMessage(new Message());
            }
            createRequest = null;
        }
    }
}
