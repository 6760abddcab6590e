/*
 * Shows a group's members as a checkable list so the user can choose payers or costers, or in
 * square-up mode any members except one hidden row, and reports the chosen set to
 * PayerCosterManager. onCreate builds the header, footer and popup views and ends by calling
 * onNewIntent. onNewIntent reads the intent extras, loads the group, seeds selectedMembers from
 * the manager's existing payers or costers and refreshes the screen. Taps change selectedMembers
 * through selectMember, deselectMember, selectAll and clearSelection, and each of these refreshes
 * the count and the header checkbox. Group data changes arrive through a DAO listener and are
 * replayed on the main thread through updateHandler.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.PayerCosterManager;
import com.account.book.quanzi.group.api.GroupDetailResponse.GroupData;
import com.account.book.quanzi.group.api.GroupDetailResponse.GroupMember;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.MessageDialog;
import com.account.book.quanzi.views.SlidButton;

import java.util.HashSet;
import java.util.Set;

public class AddPayerCosterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.title)
    TextView mTitleTextView;

    @InjectView(R.id.finish)
    TextView mFinishTextView;

    @InjectView(R.id.listview)
    ListView mListView;

    /**
     * Read from the GROUP_ID extra; used for the DAO lookup, the per-group preference key and the
     * intents of the add-member screens.
     */
    private String groupId = null;
    /**
     * Position in groupData.members of the row hidden in square-up mode; it is only set when
     * SQUAREUP_CHOOSER is true.
     */
    private int currentUserIndex;
    /**
     * True in square-up mode, where one member is left out of the rows, the counts and selectAll.
     */
    private boolean isSquareUpChooser = false;
    /**
     * Decides whether the initial selection comes from payers or from costers, and is passed back
     * unchanged to notifySelect.
     */
    private boolean isSelectPayer = false;
    private PayerCosterManager payerCosterManager = null;
    private PopupWindow popupWindow = null;
    private View popupView = null;
    private GroupData groupData = null;
    private GroupDataDAO groupDataDao = null;
    /**
     * Adding a member already in the set leaves it unchanged. The set's size feeds the Finish
     * label and the all-selected check.
     */
    private Set<GroupMember> selectedMembers = new HashSet<GroupMember>();
    private MemberAdapter memberAdapter = new MemberAdapter();
    private View headerView = null;
    private View footerView = null;
    private View addMemberByUserView = null;
    private View addMemberByAddressView = null;
    private View addMemberByOtherGroupView = null;
    private View addMemberView;
    private TextView headerContentText = null;
    private GroupDataChangeListenerImpl groupDataChangeListener = new GroupDataChangeListenerImpl();
    private ImageView selectStatusImage = null;
    private View backView = null;

    private View selectAllMemberView;
    private SlidButton selectAllSwitch;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
	/**
	 * From the IS_ADVANCE extra; it only chooses which title string is shown.
	 */
	private boolean isAdvance;

    /**
     * Filled by ButterKnife.inject in getView and kept as the row's tag; onItemClick uses that tag
     * to tell member rows from the header and footer.
     */
    public class ViewHolder {
        @InjectView(R.id.header)
        ImageView header;

        @InjectView(R.id.name_text)
        TextView name;

        @InjectView(R.id.phonenumber_text)
        TextView phone;

        @InjectView(R.id.select)
        ImageView select;
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Square-up mode lists one row fewer than the group has members, so 5 members give 4
            // rows. With no group loaded the list is empty.
            return groupData == null ? 0 : (isSquareUpChooser ? groupData.getMemberCount() - 1 : groupData.getMemberCount());
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * The checkbox image reflects membership in selectedMembers, so calling this again after a
         * selection change updates a row in place.
         */
        public void bindMember(ViewHolder viewHolder, GroupMember member) {
            ImageTools.displayImage(member.avatar, viewHolder.header);
            viewHolder.name.setText(member.name);
            viewHolder.phone.setText(member.getMobileStr());
            if (isMemberSelected(member)) {
                viewHolder.select.setImageResource(R.drawable.checkbox_sel);
            } else {
                viewHolder.select.setImageResource(R.drawable.checkbox);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GroupMember groupMember = groupData.members[position];
            ViewHolder holder;
            // Recycled rows keep their holder in the tag, so inflation and view lookup happen once
            // per row view.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.more_user_add_item, null);
                holder = new ViewHolder();
                ButterKnife.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // In square-up mode the current user is hidden, so later rows shift by one
            int index = position;
            // Example: with currentUserIndex 2, positions 0 and 1 show members 0 and 1, while
            // positions 2 and 3 show members 3 and 4.
            if (isSquareUpChooser && position >= currentUserIndex) {
                index++;
            }
            GroupMember member = groupData.members[index];
            bindMember(holder, member);

            return convertView;
        }

    }

    /**
     * Bound to the main looper, so the view refreshes run on the UI thread whatever thread the
     * group data listener is called on. Message 1 rereads the header text, redraws the rows and
     * refreshes the count.
     */
    private Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case 1:
                refreshHeaderText();
                memberAdapter.notifyDataSetChanged();
                refreshSelectionState();
                break;
            }
        }
    };

    /**
     * Shows the number selected on the Finish label, and ticks the header checkbox only when
     * isAllSelected holds.
     */
    private void refreshSelectionState() {
        mFinishTextView.setText(String.format(getString(R.string.select_count_tips), selectedMembers.size()));

        if (isAllSelected()) {
            selectStatusImage.setImageResource(R.drawable.checkbox_sel);
        } else {
            selectStatusImage.setImageResource(R.drawable.checkbox);
        }
    }

    /**
     * Everything counts as selected when the set's size equals the number of visible member rows.
     */
    private boolean isAllSelected() {
        // Example: a group of 5 members counts as fully selected at 4 in square-up mode and at 5
        // otherwise.
        if (isSquareUpChooser) {
            return selectedMembers.size() == (groupData.getMemberCount() - 1) ? true : false;
        } else {
            return selectedMembers.size() == (groupData.getMemberCount()) ? true : false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        groupDataDao.unRegistorOnGroupDataChangeListener(groupDataChangeListener);
    }

    private void refreshHeaderText() {
        // Both texts are formatted; square-up mode shows the member count less one, which matches
        // the number of rows.
        String okContentText = String.format(getString(R.string.more_add_user_content), groupData.getMemberCount());
        String squareUpPageContent = String.format(getString(R.string.more_add_user_content), groupData.getMemberCount() - 1);
        String text = isSquareUpChooser ? squareUpPageContent : okContentText;
        headerContentText.setText(text);
    }

    private MessageDialog messageDialog = null;

    /**
     * Built once and reused; shown when Finish is tapped with nothing selected.
     */
    private MessageDialog getSelectWarningDialog() {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
            messageDialog.setTitle("请至少选择一个成员");
        }
        return messageDialog;
    }

    /**
     * Adds every visible entry of members. The Set ignores members already selected.
     */
    public void selectAll() {
        // In square-up mode currentUserIndex is skipped, so the hidden member is never added.
        for (int index = 0; index < groupData.members.length; index++) {
            if (isSquareUpChooser && index == currentUserIndex) {
                continue;
            }
            GroupMember groupMember = groupData.members[index];
            selectedMembers.add(groupMember);
        }
        refreshSelectionState();
    }

    public void selectMember(GroupMember groupMember) {
        selectedMembers.add(groupMember);
        refreshSelectionState();
    }

    public void clearSelection() {
        selectedMembers.clear();
        refreshSelectionState();
    }

    /**
     * Removing a member that is not in the set changes nothing, but the labels are still
     * refreshed.
     */
    public void deselectMember(GroupMember groupMember) {
        selectedMembers.remove(groupMember);
        refreshSelectionState();
    }

    public boolean isMemberSelected(GroupMember groupMember) {
        return selectedMembers.contains(groupMember);
    }

    @Override
    public void onClick(View v) {
        // Finish requires at least one member. When the set is not empty, it hands the whole set
        // and the payer flag to the manager and then closes the screen.
        if (v == mFinishTextView) {
            if (selectedMembers.size() == 0) {
                getSelectWarningDialog().show();
            } else {
                payerCosterManager.notifySelect(selectedMembers, isSelectPayer);
                finish();
            }
        } else if (v == addMemberView) {
            popupWindow.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
        } else if (v == selectAllSwitch) {
        	selectAllSwitch.toggle();
        } else if (v == headerView) {
            if (isAllSelected()) {
                clearSelection();
            } else {
                selectAll();
            }
            memberAdapter.notifyDataSetChanged();
        } else if (v == backView) {
            finish();
        } else if (v == addMemberByUserView) {
            Intent intent = new Intent(this, AddMemberByUserActivity.class);
            intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId);
            startActivitySlide(intent, true);
            popupWindow.dismiss();
        } else if (v == addMemberByOtherGroupView) {
            Intent intent = new Intent(this, AddMemberByOtherGroupActivity.class);
            intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId);
            startActivitySlide(intent, true);
            popupWindow.dismiss();
        } else if (v == popupView) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payerCosterManager = (PayerCosterManager) this.getSystemService("com.account.book.quanzi.daos.payercoster");
        groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        setContentView(R.layout.activity_more_user);
        preferences = getSharedPreferences();
        preferencesEditor = preferences.edit();
        ButterKnife.inject(this);
        mFinishTextView.setOnClickListener(this);

        // The header carries the count text and the all-selected checkbox. Header and footer are
        // added before setAdapter, which older Android versions require.
        headerView = getLayoutInflater().inflate(R.layout.more_user_list_header, null);
        headerContentText = (TextView) headerView.findViewById(R.id.content);
        selectStatusImage = (ImageView) headerView.findViewById(R.id.select_status);
        mListView.addHeaderView(headerView);
        footerView = getLayoutInflater().inflate(R.layout.more_user_list_footer, null);
        addMemberView = footerView.findViewById(R.id.add_member);
        selectAllMemberView = footerView.findViewById(R.id.select_all_member);
        selectAllSwitch = (SlidButton) footerView.findViewById(R.id.select_all_member_btn);
        selectAllSwitch.setOnClickListener(this);
        // Stores the switch state per group under SELECT_ALL_MEMBER plus the group id; onNewIntent
        // reads it back with a default of true.
        selectAllSwitch.setOnChangedListener(new SlidButton.OnChangedListener(){
			@Override
			public void onCheckedChanged(boolean checkState) {
				preferencesEditor.putBoolean("SELECT_ALL_MEMBER"+groupId,checkState);
        		preferencesEditor.commit();
			}
        	
        });
        addMemberView.setOnClickListener(this);
        mListView.addFooterView(footerView);
        mListView.setAdapter(memberAdapter);
        mListView.setOnItemClickListener(this);

        footerView.setOnClickListener(this);
        headerView.setOnClickListener(this);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        // Registration lets onUpdateGroupData refresh this screen; finish removes it.
        groupDataDao.registorOnGroupDataChangeListener(groupDataChangeListener);

        popupView = getLayoutInflater().inflate(R.layout.add_payer_coster_pop, null);
        popupView.setOnClickListener(this);
        addMemberByAddressView = popupView.findViewById(R.id.add_member_by_address);
        addMemberByUserView = popupView.findViewById(R.id.add_member_by_user);
        addMemberByOtherGroupView = popupView.findViewById(R.id.add_member_by_other_group);
        addMemberByAddressView.setOnClickListener(this);
        addMemberByUserView.setOnClickListener(this);
        addMemberByOtherGroupView.setOnClickListener(this);
        // A full-screen popup that holds the add-member options. The background drawable together
        // with outside touch lets touches outside its content and the back key dismiss the
        // focusable popup.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Runs the intent handling last, because it needs the switch, footer, header text and
        // adapter created above.
        onNewIntent(this.getIntent());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only member rows carry a ViewHolder tag, so clicks on the header or footer return here.
        if (view.getTag() == null || (ViewHolder.class.isInstance(view.getTag()) == false)) {
            return;
        }
        // Position 0 is the list header
        int index = position - 1;
        // Example: with currentUserIndex 1 in square-up mode, position 2 gives index 1, which is
        // shifted to member 2.
        if (isSquareUpChooser && (index >= currentUserIndex)) {
            index++;
        }
        GroupMember groupMember = groupData.members[index];
        if (isMemberSelected(groupMember)) {
            deselectMember(groupMember);
        } else {
            selectMember(groupMember);
        }
        // Rebinds only the clicked row to flip its checkbox, without reloading the list.
        memberAdapter.bindMember((ViewHolder) view.getTag(), groupMember);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        groupDataDao.registorOnGroupDataChangeListener(groupDataChangeListener);
        groupId = intent.getStringExtra("GROUP_ID");
        isSquareUpChooser = intent.getBooleanExtra("SQUAREUP_CHOOSER", false);
        // Defaults to true when no state has been saved for this group.
        selectAllSwitch.setNowChoose(preferences.getBoolean("SELECT_ALL_MEMBER"+groupId, true));
        // Loaded before the branches below; in square-up mode currentUserIndex is derived from its
        // members.
        groupData = groupDataDao.findGroupDataByGroupId(groupId);
        isSelectPayer = intent.getBooleanExtra("IS_SELECT_PAYER", false);
        isAdvance = intent.getBooleanExtra("IS_ADVANCE",false);
        if (isSquareUpChooser) {
            mTitleTextView.setText(getString(R.string.more_user_page_from_squareup));
            // Square-up mode hides the footer, so the add-member entry and the select-all switch
            // are not reachable there.
            footerView.setVisibility(View.INVISIBLE);
            currentUserIndex = getIndexUserOfMembers(groupData.members);
        } else if (isSelectPayer) {
        	if(isAdvance){
        		mTitleTextView.setText(getString(R.string.more_user_page_keeper));
        	}else{
        		mTitleTextView.setText(getString(R.string.more_user_page_owner));
        	}
            selectAllMemberView.setVisibility(View.INVISIBLE);
        } else {
        	if(isAdvance){
        		mTitleTextView.setText(getString(R.string.more_user_page_payer));
        	}else{
        		mTitleTextView.setText(getString(R.string.more_user_page_coster));
        	}
        }
        // The selection is rebuilt from the manager by member id, using payers in payer mode and
        // costers otherwise. Each new intent therefore starts from the manager's state, not from
        // what this screen showed before.
        selectedMembers.clear();

        for (int index = 0; index < groupData.getMemberCount() ; index++) {
        	GroupMember groupMember = groupData.members[index];
            if (isSelectPayer) {
                if (payerCosterManager.isContainPayer(groupMember.id)) {
                    selectedMembers.add(groupMember);
                }
            } else {
                if (payerCosterManager.isContainCoster(groupMember.id)) {
                    selectedMembers.add(groupMember);
                }
            }
        }

        memberAdapter.notifyDataSetChanged();
        refreshHeaderText();
        refreshSelectionState();
    }

    private class GroupDataChangeListenerImpl extends GroupDataDAO.GroupDataChangeListenerAdapter {
        @Override
        public void onUpdateGroupData(GroupData groupData) {
            // Reacts only when the updated object is the same instance this screen shows; updates
            // to any other object are ignored.
            if (groupData == AddPayerCosterActivity.this.groupData) {
                updateHandler.sendEmptyMessage(1);
            }
        }
    }
}
