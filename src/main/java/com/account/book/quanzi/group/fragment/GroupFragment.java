/*
 * Shows a group's home screen: a header with spending totals and member avatars, a list of at most
 * five latest expenses, and a footer. The hosting activity is passed to the constructor,
 * onCreateView builds every view through initViews, and setGroupData stores new data and redraws
 * it through refreshViews, which onResume also calls. The adapter, the view holders and the click
 * handlers all read the shared groupData field. A pull gesture asks the data DAO to reload, and
 * onSyncFinished ends the pull and shows a success toast only when a pull started it. Clicks on
 * the header, avatars and rows open matching screens, passing the group id as an extra.
 */
package com.account.book.quanzi.group.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.base.BaseFragment;
import com.account.book.quanzi.dao.PersonalAndGroupDataDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.group.activity.AddMemberMainActivity;
import com.account.book.quanzi.group.activity.ExpenseDetailActivity;
import com.account.book.quanzi.group.activity.ExpenseMineActivity;
import com.account.book.quanzi.group.activity.MembersActivity;
import com.account.book.quanzi.group.activity.ProfileActivity;
import com.account.book.quanzi.group.activity.SquareupActivity;
import com.account.book.quanzi.group.activity.SquareupDetailActivity;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.views.AccountFooterLayout;
import com.account.book.quanzi.group.views.AccountGroupLayout;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.CastTextView;
import com.account.book.quanzi.views.MemberRankView;

import java.util.LinkedList;
import java.util.List;

/**
 * 圈子首页
 */
@SuppressLint("ValidFragment")
public class GroupFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AccountGroupLayout.OnPullRefreshListener {

    /**
     * Current group snapshot, replaced by setGroupData and read by refreshViews, the adapter, the
     * view holders and both click handlers.
     */
    private GroupDetailResponse.GroupData groupData = null;
    private AccountGroupLayout groupLayout = null;
    private PersonalAndGroupDataDAO dataDao = null;
    private ListView listView = null;
    private View headerView = null;
    private View addMemberLayout = null;
    private View addMemberButton;
    private TextView memberCountText = null;
    private TextView myCostText = null;
    private TextView allCostText = null;
    private TextView squareExpenseText = null;
    private View rootView = null;
    private ViewStub errorStub = null;
    private View emptyView = null;
    private View loadingView = null;
    private View memberLayout = null;
    private LinearLayout memberContainer = null;
    private HorizontalScrollView memberScrollView = null;
    private GroupDataAdapter groupAdapter = null;
    private LayoutInflater inflater = null;
    /**
     * Set by onRefresh and cleared by onSyncFinished, so the success toast appears once per pull
     * and not for other syncs.
     */
    private boolean refreshing;
    private AccountFooterLayout footerLayout = null;
    private BaseActivity activity = null;
    private RelativeLayout allExpenseLayout = null;
    /**
     * Seven header colors, indexed by TypeEnum.code rather than by the group type itself.
     */
    private final int[] headBgColors = {R.color.group_account_head_bg_1,
            R.color.group_account_head_bg_2,
            R.color.group_account_head_bg_3,
            R.color.group_account_head_bg_4,
            R.color.group_account_head_bg_5,
            R.color.group_account_head_bg_6,
            R.color.group_account_head_bg_7};
    /**
     * Rebuilt from groupData.members on each refresh that has several members; buildMemberAvatars
     * reads it right after.
     */
    private List<HeadImageData> memberHeads = null;
    /**
     * Every avatar view plus the trailing rank view; onClick checks membership here to tell member
     * clicks from other clicks.
     */
    private List<View> memberViews = null;

    /**
     * Declaration order matters: refreshViews picks the constant at index groupData.type - 1, so
     * group types 1 to 7 map to these seven entries in order, and each code then picks a header
     * color.
     */
    private enum TypeEnum {

        /*
         * 活动
         */
        ACTIVITY(6),
        /*
         * 旅游
         */
        TRAVEL(0),
        /*
         * 合租
         */
        RENT(1),
        /*
         * 同事
         */
        COLLEAGUES(2),
        /**
         * 自驾
         */
        SELF_DRIVING_TRAVEL(4),
        TEAM(3),
        OUT_DOORS(5);

        TypeEnum(int code) {
            this.code = code;
        }

        // 头部背景色的下标
        private int code;
    }


    /**
     * Takes the hosting activity directly, which is why the class suppresses the ValidFragment
     * lint; the inflater is captured here for initViews and the adapter.
     */
    public GroupFragment(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Pairs a member's user id with the avatar url for one avatar view.
     */
    private class HeadImageData {

        String userId;

        String avatarUrl;

    }

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    /**
     * Appends to memberHeads, so loadMemberHeads must create the list before calling this.
     */
    private void addHeadImage(GroupDetailResponse.GroupMember member, int index) {
        HeadImageData data = new HeadImageData();
        data.userId = member.id;
        data.avatarUrl = member.avatar;
        memberHeads.add(data);
    }

    /**
     * Returns early while there is no base activity or no group data, so initViews and onResume
     * can call it before setGroupData. Past that guard it expects baseCurrency and members to be
     * non-null.
     */
    private void refreshViews() {
        if (getBaseActivity() == null || groupData == null) {
            return;
        }
        groupAdapter.notifyDataSetChanged();
        footerLayout.setCurrencyName(groupData.baseCurrency.name);
        footerLayout.setGroupId(groupData.id);
        groupLayout.setGroupDetail(groupData);
        // Worked example: type 1 gives ACTIVITY with code 6, so the header uses
        // group_account_head_bg_7. Type 2 gives TRAVEL with code 0 and uses
        // group_account_head_bg_1.
        int code = GroupFragment.TypeEnum.values()[groupData.type - 1].code;
        groupLayout.setHeaderBackground(headBgColors[code]);
        myCostText.setText(DecimalFormatUtil.format(groupData.totalCost));
        allCostText.setText(DecimalFormatUtil.format(groupData.groupTotalCost));
        // Any latest expense switches the footer to expense mode; a null or empty array turns it
        // off.
        if (groupData.lastestExpenses != null && groupData.lastestExpenses.length > 0) {
            footerLayout.setExpenseMode(true);
        } else {
            footerLayout.setExpenseMode(false);
        }
        // A lone member gets the add-member prompt instead of the avatar strip, and the member
        // count and avatars are not rebuilt.
        if (groupData.members.length == 1) { // 仅一个成员
            memberLayout.setVisibility(View.GONE);
            addMemberLayout.setVisibility(View.VISIBLE);
        } else { // 存在多成员
            memberLayout.setVisibility(View.VISIBLE);
            addMemberLayout.setVisibility(View.GONE);
            // The count text comes from getMemberCount, not from members.length, while the avatars
            // come from the members array.
            memberCountText.setText(groupData.getMemberCount() + "人");
            loadMemberHeads();
            buildMemberAvatars();
        }
    }

    /**
     * 构建成员头像，最多四个加一个显示数量的
     */
    private void buildMemberAvatars() {
        memberViews = new LinkedList<>();
        // A new container is built on each refresh; removeAllViews below drops the previous one so
        // avatars do not pile up in the scroll view.
        memberContainer = new LinearLayout(activity);
        memberContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < memberHeads.size(); i++) {
            HeadImageData data = memberHeads.get(i);
            View view = View.inflate(activity, R.layout.accountmain_group_item_layout, null);
            ImageView headerView = (ImageView) view.findViewById(R.id.header);
            ImageTools.displayCircleImage(data.avatarUrl, headerView);
            view.setTag(data.userId);
            memberViews.add(view);
            memberContainer.addView(view);
            view.setOnClickListener(this);
            // Stops once four avatars are in the container.
            if (memberContainer.getChildCount() > 3) {
                break;
            }
        }

        // The rank view is always appended after at most four avatars, so the strip holds five
        // views at most.
        MemberRankView rankView = new MemberRankView(activity);
        rankView.setMemberCount(groupData.getMemberCount());
        // Tagged with the group id instead of a user id; onClick uses this tag to open the full
        // member list rather than a profile.
        rankView.setTag(groupData.id);
        memberContainer.addView(rankView);
        memberViews.add(rankView);
        memberScrollView.removeAllViews();
        memberScrollView.addView(memberContainer);
        rankView.setOnClickListener(this);
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.fragment_groupmain, null);
        // Fetches the data DAO from the activity by a custom service key; onRefresh calls loadData
        // on it.
        dataDao = (PersonalAndGroupDataDAO) activity.getSystemService("PERSONAL_AND_GROUP_DATA_DAO");
        errorStub = (ViewStub) rootView.findViewById(R.id.error_stub);
        groupLayout = (AccountGroupLayout) rootView.findViewById(R.id.account_group_layout);

        listView = groupLayout.getListView();
        // Inflated against the list view without attaching it, so the list's layout params apply;
        // the group layout then installs it as the header.
        headerView = inflater.inflate(R.layout.accountmain_group_header_layout, listView, false);
        addMemberButton = headerView.findViewById(R.id.add_member);
        memberCountText = (TextView) headerView.findViewById(R.id.member_count);
        addMemberButton.setOnClickListener(this);
        allExpenseLayout = (RelativeLayout) headerView.findViewById(R.id.all_expense_layout);
        allExpenseLayout.setOnClickListener(this);
        myCostText = (TextView) headerView.findViewById(R.id.my_cost_text);
        allCostText = (TextView) headerView.findViewById(R.id.all_cost_text);
        squareExpenseText = (TextView) headerView.findViewById(R.id.square_expense);
        squareExpenseText.setOnClickListener(this);
        memberScrollView = (HorizontalScrollView) headerView.findViewById(R.id.scrollview);
        memberLayout = headerView.findViewById(R.id.member_layout);
        addMemberLayout = headerView.findViewById(R.id.add_member_layout);
        groupLayout.setHeaderView(headerView);
        groupAdapter = new GroupDataAdapter();
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(this);
        footerLayout = new AccountFooterLayout(activity);
        // The footer sits after the header and the expense rows, which is why onItemClick accepts
        // only positions 1 to getCount.
        listView.addFooterView(footerLayout);
        groupLayout.setPullRefreshListener(this);
        // Fills the new views right away if setGroupData already ran; otherwise the guard in
        // refreshViews makes this a no-op.
        refreshViews();
    }

    /**
     * Replaces memberHeads with a fresh list each call; null or empty members leave it empty,
     * which leaves only the rank view in the strip.
     */
    public void loadMemberHeads() {
        memberHeads = new LinkedList<>();
        GroupDetailResponse.GroupMember[] members = groupData.members;
        if (members != null && members.length > 0) {
            for (int i = 0; i < members.length; i++) {
                addHeadImage(members[i], i);
            }
        }

    }

    public void setGroupData(GroupDetailResponse.GroupData groupData) {
        this.groupData = groupData;
        refreshViews();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        dataDao.loadData();
    }

    /**
     * Ends the pull animation whenever the layout exists, but toasts only when onRefresh set the
     * flag, then clears it.
     */
    public void onSyncFinished() {
        if (groupLayout != null) {
            groupLayout.finishRefresh();
            if (refreshing) {
                getBaseActivity().toast("同步成功");
                refreshing = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The id switch and the memberViews check below run one after the other, so a view could
        // match both.
        switch (v.getId()) {
            case R.id.add_member: {
                Intent intent = new Intent(activity, AddMemberMainActivity.class);
                intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupData.id);
                intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_NAME, groupData.name);
                activity.startActivitySlide(intent, true);
            }
            break;
            case R.id.square_expense: {
                Intent intent = new Intent(activity, SquareupActivity.class);
                intent.putExtra("GROUP_ID", groupData.id);
                activity.startActivitySlide(intent, true);
            }
            break;
            case R.id.all_expense_layout: {
                Intent intent = new Intent(activity, ExpenseMineActivity.class);
                intent.putExtra("GROUP_ID", groupData.id);
                activity.startActivitySlide(intent, true);
                // Adds an explicit slide-from-right transition on top of startActivitySlide for
                // the bill screen only.
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                ZhugeApiManager.zhugeTrack(getContext(), "210_圈子首页_查看账单");
            }
            break;
            case R.id.members: {
                //查看成员
                Intent intent = new Intent(activity, MembersActivity.class);
                intent.putExtra("GROUP_ID", groupData.id);
                activity.startActivitySlide(intent, true);
                ZhugeApiManager.zhugeTrack(getContext(), "210_圈子首页_查看全员");
            }
            break;
        }
        // Only views built by buildMemberAvatars reach this branch. Their tags say where to go:
        // the group id on the rank view opens the member list, and a user id on an avatar opens
        // that member's profile.
        if (memberViews != null && memberViews.contains(v)) {
            String id = (String) v.getTag();
            if (id == groupData.id) {
                Intent intent = new Intent(activity, MembersActivity.class);
                intent.putExtra("GROUP_ID", groupData.id);
                activity.startActivitySlide(intent, true);
            } else {
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("MEMBER_ID", id).putExtra("GROUP_ID", groupData.id);
                activity.startActivitySlide(intent, true);
            }
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        initViews();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (groupData == null || groupData.lastestExpenses == null) {
            return;
        }
        // Position 0 is the header, so positions 1..count of shown rows map to index position - 1.
        // Example: position 1 opens lastestExpenses[0]. The footer's position falls outside the range.
        if (position > 0 && position < groupAdapter.getCount() + 1) {
            ExpenseDetailResponse.ExpenseDetail detail = groupData.lastestExpenses[position - 1];
            Intent intent = null;
            // Both square-up types open the square-up detail screen; every other expense type
            // opens the normal expense detail screen.
            if (!(detail.expenseType == ExpenseDetailResponse.EXPENSE_TYPE_GROUP_SQUARE
                    || detail.expenseType == ExpenseDetailResponse.EXPENSE_TYPE_PERSONAL_SQUARE)) {
                intent = new Intent(activity, ExpenseDetailActivity.class);
            } else {
                intent = new Intent(activity, SquareupDetailActivity.class);
            }
            // Every target screen gets the same three extras: expense id, expense type and group
            // id.
            intent.putExtra("EXPENSE_ID", detail.id);
            intent.putExtra("EXPENSE_TYPE", detail.expenseType);
            intent.putExtra("GROUP_ID", groupData.id);
            activity.startActivitySlide(intent, true);
        }
    }

    /**
     * Backs the list with groupData.lastestExpenses; getItem and getItemId are unused
     * placeholders, and getView reads the array directly by position.
     */
    private class GroupDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the row count at five and returns zero without data. For example, eight
            // expenses give 5 rows, three give 3, and a null array gives 0.
            int count = 0;
            if (groupData != null && groupData.lastestExpenses != null) {
                if (groupData.lastestExpenses.length > 5) {
                    count = 5;
                } else {
                    count = groupData.lastestExpenses.length;
                }
            }
            return count;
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
            ViewHolder viewHolder = null;
            View itemView = null;
            // A recycled row already holds its ViewHolder in its tag; a new row is inflated and
            // gets a new holder, so findViewById runs once per row view.
            if (convertView != null) {
                itemView = convertView;
                viewHolder = (ViewHolder) itemView.getTag();
            } else {
                itemView = inflater.inflate(R.layout.expensemine_list_item, parent, false);
                viewHolder = new ViewHolder(itemView);
                itemView.setTag(viewHolder);
            }
            // Position is below getCount, so it never goes past index 4 or the array length.
            viewHolder.bind(groupData.lastestExpenses[position]);
            return itemView;
        }

    }

    /**
     * Caches one row's child views so bind can refill a recycled row without searching the view
     * tree again.
     */
    private class ViewHolder {

        CastTextView castText = null;
        TextView messageText;
        TextView categoryText;
        TextView dateText;
        ImageView categoryImage;
        ImageView expenseImage;
        View deletedView;
        View noJoinedView;

        public ViewHolder(View rootView) {
            categoryImage = (ImageView) rootView.findViewById(R.id.category_img);
            categoryText = (TextView) rootView.findViewById(R.id.category);
            messageText = (TextView) rootView.findViewById(R.id.message);
            castText = (CastTextView) rootView.findViewById(R.id.cast);
            dateText = (TextView) rootView.findViewById(R.id.date);
            expenseImage = (ImageView) rootView.findViewById(R.id.expense_img);
            deletedView = rootView.findViewById(R.id.deleted);
            noJoinedView = rootView.findViewById(R.id.no_joined);
        }

        public void bind(final ExpenseDetailResponse.ExpenseDetail expenseDetail) {
            dateText.setText(DateUtils.formatDateWithRelativeWeekday(expenseDetail.recordTime));
            // A currency symbol is shown only when the expense has a currency whose name differs
            // from the group's base currency. Same or missing currency gives an empty symbol, so
            // the amount reads in the base currency.
            if (expenseDetail.currency != null && groupData.baseCurrency != null
                    && !expenseDetail.currency.name.equals(groupData.baseCurrency.name)) {
                castText.setSymbol(expenseDetail.currency.symbol);
            } else {
                castText.setSymbol("");
            }
            castText.setCast(expenseDetail.rawCost);
            categoryText.setText(expenseDetail.title);
            messageText.setText(expenseDetail.membersMessage);
            categoryImage.setImageResource(expenseDetail.getCategoryImageResource());
            // Any expense type above 0 except an advance hides the amount and the members message;
            // type 0 or lower and advances show both. INVISIBLE keeps their space, so rows stay
            // aligned.
            if (expenseDetail.expenseType > 0
                    && expenseDetail.expenseType != ExpenseDetailResponse.EXPENSE_TYPE_ADVANCE) {
                castText.setVisibility(View.INVISIBLE);
                messageText.setVisibility(View.INVISIBLE);
            } else {
                castText.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
            }
            // The picture marker appears only when the expense has at least one image; GONE frees
            // its space otherwise.
            if (expenseDetail.images != null && !expenseDetail.images.isEmpty()) {
                expenseImage.setVisibility(View.VISIBLE);
            } else {
                expenseImage.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the screen, picking up any groupData set while the fragment
        // was in the background.
        refreshViews();
    }
}
