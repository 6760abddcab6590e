/*
 * Shows the amount and the two members of a transfer, and lets the user pick either side from a
 * SelectMemberDialog. `editMode` records which side the dialog is open for, so the shared
 * onMemberSelected callback knows what to update. Whenever one side is set to someone other than
 * the logged-in user's member, the other side is forced to that member. setMemberEntityList must
 * run before any selection, because it supplies the list and finds `selfMember`.
 */
package com.account.book.quanzi.personal.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.views.SelectMemberDialog;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.AutoAdjustSizeKeyBoardEditText;

import java.util.List;

public class RecordTransferContentView extends RelativeLayout implements SelectMemberDialog.SelectMemberDialogListener {
    private final String logTag = "RecordTransferContentView";
    @InjectView(R.id.transferCost)
    AutoAdjustSizeKeyBoardEditText mTransferCost;
    @InjectView(R.id.transferIn)
    TextView mTransferInText;
    @InjectView(R.id.transferOut)
    TextView mTransferOutText;
    @InjectView(R.id.text_transform_tips)
    TextView transform_tips;
    private MemberEntity transferInMember;
    private MemberEntity transferOutMember;
    private MemberEntity selfMember;
    private List<MemberEntity> memberList;
    private SelectMemberDialog memberDialog;
    /**
     * Set by selectTransferIn or selectTransferOut; any value other than modeTransferIn is treated
     * as the out side.
     */
    private int editMode;
    private final int modeTransferIn = 1;
    private final int modeTransferOut = 2;
    LoginInfoDAO loginInfoDAO;

    public RecordTransferContentView(Context context) {
        this(context, null);
    }

    public RecordTransferContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        memberDialog = new SelectMemberDialog(getContext());
        memberDialog.setSelectMemberDialogListener(this);
        loginInfoDAO = new LoginInfoDAO(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be attached to this view before ButterKnife.inject looks up its ids.
        inflater.inflate(R.layout.view_recorde_transfer_content, this, true);
        ButterKnife.inject(this);
    }

    /**
     * A missing member is shown as a placeholder prompt instead of an empty label.
     */
    private void updateMemberText() {
        MyLog.verbose(logTag, "updateMemberText");
        if (transferInMember != null) {
            mTransferInText.setText(transferInMember.getMemberName());
        } else {
            mTransferInText.setText("请选择");
        }
        if (transferOutMember != null) {
            mTransferOutText.setText(transferOutMember.getMemberName());
        } else {
            mTransferOutText.setText("请选择");
        }
    }

    /**
     * Scans the whole list, so if several entries match the login id the last one wins. The out
     * side defaults to that member.
     */
    public void initSelfMember() {
        for (MemberEntity m : memberList) {
            if (m.getUserId().equals(loginInfoDAO.getLoginInfo().id)) {
                transferOutMember = m;
                selfMember = m;
            }
        }
        updateMemberText();
    }

    @Override
    public void onMemberSelected(MemberEntity member) {
        // Example: editing the in side and picking another member sets the out side to
        // `selfMember`; picking self leaves the out side unchanged.
        if (editMode == modeTransferIn) {
            transferInMember = member;
            if (!transferInMember.getUserId().equals(selfMember.getUserId())) {
                transferOutMember = selfMember;
            }
        } else {
            transferOutMember = member;
            if (!transferOutMember.getUserId().equals(selfMember.getUserId())) {
                transferInMember = selfMember;
            }
        }
        updateMemberText();
    }

    /**
     * Swapping nulls is allowed; the labels then show the placeholder.
     */
    @OnClick(R.id.changeBtn)
    public void swapTransferMembers() {
        MemberEntity temp = transferInMember;
        transferInMember = transferOutMember;
        transferOutMember = temp;
        updateMemberText();
    }

    @OnClick(R.id.transferOut)
    public void selectTransferOut() {
        memberDialog.setMemberList(memberList);
        memberDialog.setSelectedMember(transferOutMember);
        memberDialog.show();
        // The mode is recorded after show(); selection arrives later through onMemberSelected, so
        // the callback still sees it.
        editMode = modeTransferOut;
    }

    @OnClick(R.id.transferIn)
    public void selectTransferIn() {
        memberDialog.setMemberList(memberList);
        memberDialog.setSelectedMember(transferInMember);
        memberDialog.show();
        editMode = modeTransferIn;
    }

    public MemberEntity getmTransferInMember() {
        return transferInMember;
    }

    public MemberEntity getmTransferOutMember() {
        return transferOutMember;
    }

    public void setCost(double cost) {
        // The amount is shown through DecimalFormatUtil's formatting rather than the raw double.
        mTransferCost.setText(DecimalFormatUtil.formatAmount(cost));
    }

    public void setMemberEntityList(List<MemberEntity> memberList) {
        this.memberList = memberList;
        memberDialog.setMemberList(memberList);
        // The self member is found again on every new list, which also resets the out side to
        // self.
        initSelfMember();
    }

    public void setmTransferInMember(MemberEntity mTransferInMember) {
        this.transferInMember = mTransferInMember;
        updateMemberText();
    }

    public void setmTransferOutMember(MemberEntity mTransferOutMember) {
        this.transferOutMember = mTransferOutMember;
        updateMemberText();
    }
}
