/*
 * Lets the user pick one group member other than a skipped row and reports that member to
 * PayerCosterManager. onCreate loads the DAO's current group, finds the index to skip, and fills
 * the list through MyAdapter, which leaves that index out. A row tap marks the row, closes the
 * screen and passes the selected set to notifySelect with the payer flag false.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.PayerCosterManager;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.utils.ImageTools;

import java.util.HashSet;
import java.util.Set;

public class AddSinglePayerCosterActivity extends BaseActivity implements View.OnClickListener {
    private GroupDetailResponse.GroupData groupData;
    private GroupDataDAO groupDataDao;
    private PayerCosterManager payerCosterManager = null;
    /**
     * Starts empty for each activity instance; a tap adds the chosen member before the set is
     * sent.
     */
    private Set<GroupDetailResponse.GroupMember> selectedMembers = new HashSet<GroupDetailResponse.GroupMember>();
    private String groupId;
    /**
     * Array position of the member left out of the list; getView and the click handler both shift
     * positions at or after it by one.
     */
    private int currentUserIndex;

    @InjectView(R.id.listview)
    ListView listView;
    private MyAdapter adapter;
    @InjectView(R.id.back)
    ImageView mBack;
    

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per member except the skipped one, so 4 members give 3 rows.
            return groupData == null ? 0 : groupData.getMemberCount()-1;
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(AddSinglePayerCosterActivity.this, R.layout.more_single_user_add_item, null);
                holder = new ViewHolder();
                holder.header = (ImageView) convertView.findViewById(R.id.header);
                holder.name = (TextView) convertView.findViewById(R.id.name_text);
                holder.phone = (TextView) convertView.findViewById(R.id.phonenumber_text);
                holder.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The current user is not listed, so later rows shift by one
            if (groupData != null){
              // Example: with currentUserIndex 1, position 0 shows member 0, and positions 1 and 2
              // show members 2 and 3.
              if (position<currentUserIndex) {
                    bindMember(holder, groupData.members[position]);
                }else{
                    bindMember(holder, groupData.members[position+1]);
                }
            }
            return convertView;
        }

        private void bindMember(ViewHolder holder, GroupDetailResponse.GroupMember member) {
            ImageTools.displayImage(member.avatar, holder.header);
            holder.name.setText(member.name);
            holder.phone.setText(member.getMobileStr());
            // Every row is drawn with the unselected image; only a tap sets the selected one.
            holder.select.setImageResource(R.drawable.single_normal);
        }

        public class ViewHolder {
            ImageView header;
            TextView name;
            TextView phone;
            ImageView select;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_single_user);
        ButterKnife.inject(this);
        // Called before the DAO lookup, which is possible because it only reads the group id
        // extra.
        onNewIntent(getIntent());
        groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        payerCosterManager = (PayerCosterManager) this.getSystemService("com.account.book.quanzi.daos.payercoster");
        // Uses the DAO's current group rather than a lookup by groupId.
        groupData = groupDataDao.getCurrentData();
        this.currentUserIndex = getIndexUserOfMembers(groupData.members);
        adapter = new MyAdapter();
        mBack.setOnClickListener(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Every row of this list carries a MyAdapter.ViewHolder tag, since no header or
                // footer is added.
                MyAdapter.ViewHolder viewTag = (MyAdapter.ViewHolder) view.getTag();
                viewTag.select.setImageResource(R.drawable.single_select);
                // finish only schedules the close, so the member is still added and reported below
                // within this same call.
                finish();
                if (pos<currentUserIndex) {
                    selectedMembers.add(groupData.members[pos]);
                }else{
                    selectedMembers.add(groupData.members[pos+1]);
                }
                // Passes false as the payer flag, the same value the multi-choice screen sends
                // when it is not choosing payers.
                payerCosterManager.notifySelect(selectedMembers,false);
            }
        });
    }

    /**
     * Only records the group id; the list is not reloaded when a new intent arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        groupId = intent.getStringExtra("GROUP_ID");
    }
}
