/*
 * Shows the members of one book, minus those with role 1, and lets the user change their roles or
 * remove them in bulk. onCreate loads the list from MemberDAOImpl and hands it to
 * PerMissionListAdapter. The multi-select button toggles chooseMode between view (0) and selection
 * (1), and the three action buttons open a confirmation CenterDialog only when chooseMode is 1 and
 * canSetPermission is 1. onCenterItemClick applies the dialog's type to the selected rows, editing
 * the members list that the adapter also shows. Leaving through the back icon or the back key
 * writes every member through updateMember, starts a sync and opens BookShareActivity.
 */
package com.account.book.quanzi.personal.permission;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.BookShareActivity;
import com.account.book.quanzi.personal.dao.DataDAO;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 权限设置
 */
public class PermissionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, CenterDialog.OnCenterItemClickListener {
    @InjectView(R.id.permission_back)
    ImageView permissionBack;
    @InjectView(R.id.permission_cancel)
    TextView permissionCancel;
    @InjectView(R.id.permission_choose_finish)
    TextView permissionChooseFinish;
    @InjectView(R.id.permission_list)
    ListView permissionList;
    @InjectView(R.id.permission_only_read)
    TextView permissionOnlyRead;
    @InjectView(R.id.permission_only_edit)
    TextView permissionOnlyEdit;
    @InjectView(R.id.permission_delete)
    TextView permissionDelete;

    /**
     * Shows the same members list as this activity; after every change the list is passed back
     * with setMembers and the adapter is told to refresh.
     */
    private PerMissionListAdapter adapter;
    private CenterDialog dialog;
    private int chooseMode = 0;             //0:查看模式;1.选择模式
    /**
     * Set to 1 only by enablePermissionOptions and to 0 by disablePermissionOptions. The read,
     * edit and delete handlers show their dialog only when it is 1; otherwise they toast a prompt
     * to pick members, and only if the list is non-empty.
     */
    private int canSetPermission = 0;       //是否能设置权限
    private String bookId;
    @InjectView(R.id.permission_setting)
    LinearLayout permissionSetting;
    private List<MemberEntity> members = new ArrayList<MemberEntity>();
    @InjectView(R.id.permission_member_size)
    TextView permissionMemberSize;
    @InjectView(R.id.permission_all_checked_size)
    RelativeLayout permissionAllCheckedSize;
    @InjectView(R.id.permission_all_checked)
    CheckBox permissionAllChecked;

    private MemberDAOImpl memberDAO = null;
    private String currentAccount;
    private DataDAO dataDAO;

    /**
     * Mirror of permissionAllChecked's checked state, written by onCheckedChanged and read by
     * onClick.
     */
    Boolean allChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ButterKnife.inject(this);
        TAG = getClass().getSimpleName();

        // Both listeners are needed: a tap on a CompoundButton toggles it first, firing
        // onCheckedChanged, and only then calls onClick, so allChecked already holds the new state
        // when onClick passes it to the adapter. A setChecked call from code fires only
        // onCheckedChanged and leaves the rows untouched.
        permissionAllChecked.setOnCheckedChangeListener(this);
        permissionAllChecked.setOnClickListener(this);

        memberDAO = new MemberDAOImpl(this);
        dataDAO = new DataDAO(this);
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        currentAccount = intent.getStringExtra("currentAccount");
        // Without a bookId, members stays the empty list created with the field and no adapter is
        // attached.
        if (bookId != null) {
            members = memberDAO.getByBook(bookId);
            // An Iterator is used so rows can be dropped while walking the list; removing through
            // the list inside a for-each loop would throw ConcurrentModificationException.
            // Example: roles [1, 2, 3] leave two members and the header reads 账本成员    (2).
            Iterator<MemberEntity> itrMem = members.iterator();
            while (itrMem.hasNext()) {
                final MemberEntity member = itrMem.next();
                if (member.getRole() == 1) {
                    itrMem.remove();
                }
            }
            permissionMemberSize.setText("账本成员" + "    " + "(" + members.size() + ")");
            adapter = new PerMissionListAdapter(this, members, R.layout.permission_members_item);
            permissionList.setAdapter(adapter);
        }
    }

    @OnClick(R.id.permission_back)
    public void onBackClick() {
        // In selection mode the back icon is hidden and this guard also ignores the call, so edits
        // are saved from this button only when leaving from view mode.
        if (chooseMode == 0) {
            if (members != null) {
                for (MemberEntity member : members) {
                    // Role changes made in onCenterItemClick and handleMemberAction live only in
                    // memory until they are written here.
                    memberDAO.updateMember(member);
                }
            }
            returnToBookShare();
        }
    }

    /**
     * 返回账本共享页
     */
    private void returnToBookShare() {
        // Shared by every exit: it starts a sync through DataDAO, opens BookShareActivity for the
        // same book under the key BOOK_ID and finishes this screen so it is not left beneath the
        // new one.
        dataDAO.startNetworkSync();
        Intent intent = new Intent(PermissionActivity.this, BookShareActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        startActivity(intent);
        PermissionActivity.this.finish();
    }

    @OnClick(R.id.permission_choose_finish)
    public void onChooseOrFinishClick() {
        // Entering selection mode swaps the button text to 完成, hides the back icon, shows the
        // action bar and select-all row, and passes the new mode to the adapter.
        if (chooseMode == 0) {
            chooseMode = 1;
            permissionChooseFinish.setText("完成");
            permissionChooseFinish.setTextColor(Color.parseColor("#F6A623"));
            permissionBack.setVisibility(View.GONE);
            permissionSetting.setVisibility(View.VISIBLE);
            permissionAllCheckedSize.setVisibility(View.VISIBLE);
            adapter.setSelectionMode(chooseMode);
        } else if (members != null && members.size() > 0) {
            chooseMode = 0;
            permissionChooseFinish.setTextColor(Color.parseColor("#000000"));
            permissionChooseFinish.setText("多选");
            permissionBack.setVisibility(View.VISIBLE);
            permissionSetting.setVisibility(View.GONE);
            permissionAllCheckedSize.setVisibility(View.GONE);
            permissionAllChecked.setChecked(false);
            adapter.setSelectionMode(chooseMode);
        } else {
            // With the list empty, for example after every member was deleted, the button leaves
            // the screen instead of switching mode.
            returnToBookShare();
        }
    }

    @OnClick(R.id.permission_only_read)
    public void onOnlyReadClick() {
        // Only-read opens a dialog of type 3, which onCenterItemClick turns into role 3 on every
        // selected row; the window stays at half opacity until a dialog button restores it.
        if (chooseMode == 1) {
            if (canSetPermission == 1) {
                setWindowAlpha(0.5f);
                dialog = new CenterDialog(PermissionActivity.this,
                        R.layout.permission_dialog_layout_new,
                        0,
                        3,
                        new int[]{R.id.dialog_cancel, R.id.dialog_sure});
                dialog.setOnCenterItemClickListener(PermissionActivity.this);
                dialog.show();
                final TextView textView = (TextView) dialog.findViewById(R.id.dialog_text);
                textView.setText("设为只读权限后，该用户不可新建，编辑账单及修改账本内容");
            } else if (members != null && members.size() > 0) {
                Toast.makeText(PermissionActivity.this, "请选择成员", Toast.LENGTH_SHORT).show();
            }
        }
        // Tracked on every tap, whatever the mode or selection.
        ZhugeApiManager.zhugeTrack(this, "3.2_成员右边“…”_设为只读权限");
    }

    @OnClick(R.id.permission_only_edit)
    public void onOnlyEditClick() {
        // Type 2 becomes role 2 on the selected rows in onCenterItemClick.
        if (chooseMode == 1) {
            if (canSetPermission == 1) {
                setWindowAlpha(0.5f);
                dialog = new CenterDialog(PermissionActivity.this,
                        R.layout.permission_dialog_layout_new,
                        0,
                        2,
                        new int[]{R.id.dialog_cancel, R.id.dialog_sure});
                dialog.setOnCenterItemClickListener(PermissionActivity.this);
                dialog.show();
                final TextView textView = (TextView) dialog.findViewById(R.id.dialog_text);
                textView.setText("设为编辑权限后，该用户不可新建，编辑账单及修改账本内容");
            } else if (members != null && members.size() > 0) {
                Toast.makeText(PermissionActivity.this, "请选择成员", Toast.LENGTH_SHORT).show();
            }
        }
        ZhugeApiManager.zhugeTrack(this, "3.2_成员右边“…”_设为编辑权限");
    }

    @OnClick(R.id.permission_delete)
    public void onDeletePermissionClick() {
        if (chooseMode == 1) {
            // Type 4 calls transferOwnership for each selected member and then removes that row
            // from members.
            if (canSetPermission == 1) {
                setWindowAlpha(0.5f);
                dialog = new CenterDialog(PermissionActivity.this,
                        R.layout.permission_dialog_layout_new,
                        0,
                        4,
                        new int[]{R.id.dialog_cancel, R.id.dialog_sure});
                dialog.setOnCenterItemClickListener(PermissionActivity.this);
                dialog.show();
                final TextView textView = (TextView) dialog.findViewById(R.id.dialog_text);
                textView.setText("确定删除成员？");
            } else if (members != null && members.size() > 0) {
                Toast.makeText(PermissionActivity.this, "请选择成员", Toast.LENGTH_SHORT).show();
            }
        }
        ZhugeApiManager.zhugeTrack(this, "3.2_成员右边“…”_删除成员");
    }

    /**
     * 设置透明度
     *
     * @param alpha ：1.0f不透明
     */
    public void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window; 0.5f is set before each dialog and 1.0f
        // after any dialog button.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public void updateMemberCount(int memberCount) {
        permissionMemberSize.setText("账本成员" + "    " + "(" + memberCount + ")");
    }

    /**
     * Applies one action to a single row by position: state 2 sets role 3, state 3 sets role 2,
     * and state 4 calls transferOwnership for that member, removes the row and updates the count.
     * Any other state only refreshes the adapter. position must lie within members, or get and
     * remove throw IndexOutOfBoundsException.
     */
    public void handleMemberAction(final int permissionState, int position) {
        switch (permissionState) {
            case 2:
                members.get(position).setRole(3);
                break;

            case 3:
                members.get(position).setRole(2);
                break;

            case 4:
                MemberEntity member = members.get(position);
                memberDAO.transferOwnership(bookId, member.getUserId());
                members.remove(position);
                if (members != null) {
                    updateMemberCount(members.size());
                } else {
                    updateMemberCount(0);
                }
                break;
            default:
                break;
        }

        adapter.setMembers(members);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置(取消、确定）按钮的点击监听函数
     */
    @Override
    public void onCenterItemClick(CenterDialog dialog, View view) {
        // Only dialog_sure changes anything; any other button falls through to restoring the
        // window alpha.
        switch (view.getId()) {
            case R.id.dialog_sure:
                // selected holds row positions in members as they were before this click, for
                // example [0, 2].
                List<Integer> selected = adapter.getSelectedIds();
                switch (dialog.getType()) {
                    case 2:
                        for (int i : selected) {
                            members.get(i).setRole(2);
                        }
                        break;
                    case 3:
                        for (int i : selected) {
                            members.get(i).setRole(3);
                        }
                        break;
                    case 4:
                        // index counts every row visited, removed or not, so it keeps matching the
                        // positions in selected as rows vanish. Example: members [A, B, C] with
                        // selected [0, 2] removes A at index 0, keeps B at 1 and removes C at 2,
                        // leaving [B]. Removing by position in a plain loop would shift C to
                        // position 1 and miss it.
                        int index = 0;
                        Iterator<MemberEntity> itrMem = members.iterator();
                        while (itrMem.hasNext()) {
                            final MemberEntity member = itrMem.next();
                            for (int i : selected) {
                                if (i == index) {
                                    memberDAO.transferOwnership(bookId, member.getUserId());
                                    itrMem.remove();
                                    // Stops scanning selected once a match is found, so a position
                                    // listed twice still removes only one row.
                                    break;
                                }
                            }
                            index++;
                        }
                        // When no member is left the action texts are greyed and canSetPermission
                        // drops to 0; with an empty list, later taps on them show nothing at all.
                        if (members != null && members.size() > 0) {
                            updateMemberCount(members.size());
                        } else {
                            disablePermissionOptions();
                            updateMemberCount(0);
                        }
                        break;
                    default:
                        break;
                }

                adapter.setMembers(members);
                adapter.notifyDataSetChanged();
                // After any confirmed action both the select-all box and the adapter's check state
                // are reset; setChecked alone would not reach the adapter because it fires no
                // click.
                permissionAllChecked.setChecked(false);
                adapter.setCheckState(0);
                break;
            default:
                break;
        }
        setWindowAlpha(1.0f);
    }

    /**
     * Setting the box from code fires onCheckedChanged, so allChecked follows it, but onClick is
     * not called and the rows keep their state.
     */
    public void setAllCheckedState(Boolean allCheckedOrNot) {
        if (allCheckedOrNot) {
            permissionAllChecked.setChecked(true);
        } else {
            permissionAllChecked.setChecked(false);
        }
    }

    public void enablePermissionOptions() {
        canSetPermission = 1;
        permissionOnlyRead.setTextColor(Color.parseColor("#000000"));
        permissionOnlyEdit.setTextColor(Color.parseColor("#000000"));
        // The delete text uses the same red at full alpha here and at reduced alpha (0x99) in
        // disablePermissionOptions.
        permissionDelete.setTextColor(Color.parseColor("#ffEF1833"));
    }

    public void disablePermissionOptions() {
        canSetPermission = 0;
        permissionOnlyRead.setTextColor(Color.parseColor("#959595"));
        permissionOnlyEdit.setTextColor(Color.parseColor("#959595"));
        permissionDelete.setTextColor(Color.parseColor("#99EF1833"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        allChecked = isChecked;
    }

    /**
     * Passes 1 to the adapter for a checked box and 0 for an unchecked one.
     */
    @Override
    public void onClick(View v) {
        if (allChecked) {
            adapter.setCheckState(1);
        } else {
            adapter.setCheckState(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (members != null) {
                    for (MemberEntity member : members) {
                        memberDAO.updateMember(member);
                    }
                }
                returnToBookShare();
                return false;
            default:
                break;
        }
        // Every other key also returns false without calling super.
        return false;
    }
}
