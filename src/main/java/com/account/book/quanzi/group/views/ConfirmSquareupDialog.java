/*
 * Confirmation dialog that lists a group's members in a RecyclerView, one payer and a list of
 * receivers. Member data can be set before the dialog is shown because it goes straight to the
 * adapter, while the views exist only after onCreate injects them. Commit calls the listener's
 * onConfirm and closes the dialog; cancel, visible only when a listener is set, just closes it.
 */
package com.account.book.quanzi.group.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.group.adapter.SquareupPersonalDialogAdapter;
import com.account.book.quanzi.group.api.GroupDetailResponse;

import java.util.List;

public class ConfirmSquareupDialog extends AlertDialog implements View.OnClickListener {
    @InjectView(R.id.dialog_title)
    TextView mTitle;
    @InjectView(R.id.squareup_group_title)
    TextView mGroupTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.cancel)
    Button mCancel;
    @InjectView(R.id.commit)
    Button mCommit;

    private LinearLayoutManager layoutManager;
    private GroupDetailResponse.GroupData groupData;

    /**
     * Built in the field initializer, which runs after the superclass constructor, so getContext()
     * already returns the dialog's context.
     */
    private SquareupPersonalDialogAdapter personalAdapter = new SquareupPersonalDialogAdapter(getContext());

    private OnMessageDialogListener messageListener = null;

    public ConfirmSquareupDialog(GroupDetailResponse.GroupData groupData, Context context){
        super(context, R.style.tips_dialog);
        this.groupData = groupData;
    }

    public void setMemberData(GroupDetailResponse.GroupMember payData, List<GroupDetailResponse.GroupMember> receiveData){
        personalAdapter.setMembersData(payData, receiveData);
    }

    /**
     * The views are null until onCreate, so a listener set before showing is only stored, and
     * onCreate applies the same cancel visibility.
     */
    public void setMessageListener(OnMessageDialogListener listener) {
        messageListener = listener;
        if (messageListener != null) {
            if (mCancel != null) {
                mCancel.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCancel != null) {
                mCancel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismiss() {
        // The isShowing guards make repeated dismiss and show calls do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener any button just closes; with one, only commit calls onConfirm before
        // closing.
        if (messageListener == null) {
            dismiss();
        } else {
            if (view == mCommit) {
                messageListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing this flag lets the dialog's window take soft-keyboard input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_confirm_squareup);
        ButterKnife.inject(this);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(personalAdapter);
        mCommit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        if (messageListener != null) {
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.GONE);
        }
        // Requires the non-null groupData passed to the constructor; the group's name follows a
        // fixed prefix.
        mGroupTitle.setText("所属AA制账本："+groupData.name);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    public interface OnMessageDialogListener {
        public void onConfirm();
    }
}
