/*
 * Backs a member-picker list. setMemberList supplies the rows, and getView builds one row per
 * member showing the member's name. setSelectedPosition picks which row is drawn in the highlight
 * colour while every other row is drawn black.
 */
package com.account.book.quanzi.personal.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.database.entity.MemberEntity;

import java.util.List;

public class SelectMemberDialogAdapter extends BaseAdapter {
    /**
     * Stays null until setMemberList is called; getCount then reports zero rows, so getView never
     * indexes into it.
     */
    private List<MemberEntity> memberList = null;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Asks the list to redraw so both the old and the new highlighted rows repaint.
        notifyDataSetChanged();
    }

    public void setMemberList(List<MemberEntity> members) {
        // Unlike setSelectedPosition, this does not notify the list, so rows already on screen
        // keep their old content until something else triggers a refresh.
        this.memberList = members;
    }

    @Override
    public int getCount() {
        return memberList == null ? 0 : memberList.size();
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
        View view = View.inflate(parent.getContext(), R.layout.item_dialog_select_member, null);
        TextView memberName = (TextView) view.findViewById(R.id.member_name);
        memberName.setText(memberList.get(position).getMemberName());
        if(selectedPosition == position){
            memberName.setTextColor(parent.getContext().getResources().getColor(R.color.color_F49B13));
        }
        else {
            memberName.setTextColor(parent.getContext().getResources().getColor(R.color.black));
        }
        return view;
    }
}
