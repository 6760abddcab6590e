/*
 * Screen that lists members of the user's other groups and lets the user pick some to add to the
 * current group. onCreate binds the views and calls onNewIntent, which sends the member request
 * with the activity as its callback. A successful reply goes through onMembersLoaded into handler
 * message 1, and refreshList then sorts the members into letter sections for MyAdapter. Row taps
 * add members to or remove them from selectedMembers. The commit button sends them through
 * submitMembers, and ProfileCreateCallBack passes the result to handler message 2, which stores it
 * and closes the screen.
 */
package com.account.book.quanzi.group.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.OtherGroupMembersRequest;
import com.account.book.quanzi.group.api.OtherGroupMembersResponse;
import com.account.book.quanzi.group.api.OtherGroupMembersResponse.Data;
import com.account.book.quanzi.group.api.ProfileCreateRequest;
import com.account.book.quanzi.group.api.ProfileCreateRequest.Person;
import com.account.book.quanzi.group.api.ProfileCreateResponse;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.utils.PinyinUtils;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 从其它圈子添加成员
 *
 */
public class AddMemberByOtherGroupActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, InternetClient.NetworkCallback {
    /**
     * View type for letter header rows in listItems; MyAdapter reports it for any entry that is
     * not a Data.
     */
    private static int TYPE_ALPHABET = 0;

    /**
     * View type for member rows; onItemClick only acts on rows of this type.
     */
    private static int TYPE_MEMBER = 1;

    @InjectView(R.id.commit)
    TextView mCommit; // 提交
    @InjectView(R.id.back)
    ImageView mBack;  // 返回
    @InjectView(R.id.listview)
    ListView mListView; // 列表
    @InjectView(R.id.no_members)
    TextView mNoMembers; // 暂无好友

    private String groupId = null;
    /**
     * Mixed list: header letters, which getView casts to Character, each followed by the Data
     * entries under it, in display order; list positions index it directly.
     */
    private List<Object> listItems = null; // 列表数据
    private MyAdapter adapter = null; // 列表适配器
    /**
     * Members the user has ticked; ViewHolder.bind reads it so redrawn rows keep their tick, and
     * submitMembers turns it into the request.
     */
    List<Data> selectedMembers; // 已选中的成员
    private OtherGroupMembersRequest membersRequest = null; // 获取其它圈子成员请求
    private List<Data> members; // 其它圈子成员
    private ProfileCreateRequest profileCreateRequest = null; // 添加成员提交请求
    /**
     * Reused buffer: submitMembers clears it and refills it on each commit.
     */
    private List<Person> personsToAdd; // 待提交的成员
    private GroupDataDAO groupDataDao;

    /**
     * handler消息处理
     */
    private Handler handler = new Handler() {
        // Created with no looper argument, so it runs on the thread that built the activity;
        // network callbacks post here to change views and data.
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {

                case 1: // 获取其它圈子成员

                    // Replaces the whole member list with the newest reply before rebuilding the
                    // rows.
                    members = (List<Data>) msg.obj;
                    refreshList();
                    break;
                case 2: // 保存成功
                    // The reply's member array is merged into the cached current group, and that
                    // group is then saved again through the DAO.
                    groupDataDao.getCurrentData().insertOrReplaceGroupMembers(
                            (GroupDetailResponse.GroupMember[]) msg.obj);
                    groupDataDao.updateGroupDataMainThread(groupDataDao.findGroupDataByGroupId(groupId));
                    finish();
                    break;
            }
        }
    };

    /**
     * 刷新列表,对成员进行拼音排序分为多个字母部分
     */
    private void refreshList() {
        // A fresh adapter is set before sorting, so the list shows the old listItems until the
        // final notify.
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (members == null || members.size() == 0) {
            mNoMembers.setVisibility(View.VISIBLE);
        } else {
            mNoMembers.setVisibility(View.INVISIBLE);
        }

        // Orders names through PinyinUtils.isAfter, asked in both directions: if only lhs is after
        // rhs the result is 1, if only rhs is after lhs it is -1, and if both or neither hold the
        // pair counts as equal.
        Collections.sort(members, new Comparator<Data>() {
            @Override
            public int compare(Data lhs, Data rhs) {

                boolean after = PinyinUtils.isAfter(lhs.name, rhs.name);
                boolean before = PinyinUtils.isAfter(rhs.name, lhs.name);
                return after == before ? 0 : (after ? 1 : -1);
            }
        });
        // Rebuilds the rows: each first letter is added once, just before its first member;
        // because the list is sorted, members with letters A, A, B give [A, m1, m2, B, m3].
        listItems.clear();
        for (Data data : members) {
            if (!listItems.contains(PinyinUtils.getFirstLetter(data.name))) {
                listItems.add(PinyinUtils.getFirstLetter(data.name));
            }
            listItems.add(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * <p>Description:提交成员到服务器</p>
     */
    public void submitMembers() {

        // Each selected Data becomes a Person carrying its mobile, its name and its id as
        // prototypeId; with nothing selected, the request goes out with an empty array.
        personsToAdd.clear();
        for (Data data : selectedMembers) {
            Person person = new Person();
            person.mobile = data.mobile;
            person.name = data.name;
            person.prototypeId = data.id;
            personsToAdd.add(person);
        }

        Person[] persons = personsToAdd.toArray(new Person[personsToAdd
                .size()]);
        profileCreateRequest = new ProfileCreateRequest(groupId, persons);
        // The reply goes to ProfileCreateCallBack, not to this activity's own onSuccess, which
        // only handles the member list.
        sendNetRequest(profileCreateRequest, new ProfileCreateCallBack());
    }



    /**
     * 好友列表异步访问成功刷新列表项
     */
    public void onMembersLoaded(RequestBase<OtherGroupMembersResponse> request,
                                OtherGroupMembersResponse response) {

        // An error reply only shows a toast and leaves the list as it was.
        if (response.error != null) {
            toast(response.error.message);
        } else {

            // The response array is wrapped as a List so refreshList can sort it and walk through
            // it on the handler's thread.
            Message.obtain(handler, 1, Arrays.asList(response.data))
                    .sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;
            case R.id.commit: // 提交
                submitMembers();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        setContentView(R.layout.activity_add_member_by_other_group);
        groupDataDao = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
        ButterKnife.inject(this);

        mBack.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        listItems = new LinkedList<Object>();
        selectedMembers = new LinkedList<OtherGroupMembersResponse.Data>();
        personsToAdd = new ArrayList<Person>();
        mListView.setOnItemClickListener(this);
        onNewIntent(getIntent());

    }

    @Override
    public void onFailed(RequestBase request) {


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Header rows are ignored; for member rows the position is used directly as an index into
        // listItems.
        if (adapter.getItemViewType(position) == TYPE_MEMBER) {

            Data data = (Data) listItems.get(position);
            // Members that are already in the group cannot be selected.
            if (data.added) {
                return;
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            // The checkbox's enabled flag holds the selection state: enabled means not selected.
            // Tapping a selected row enables it again and takes the member out of selectedMembers,
            // which matches by equals.
            if (holder.checkbox.isEnabled()) {
                holder.checkbox.setImageResource(R.drawable.checkbox_sel);
                holder.checkbox.setEnabled(false);
                // 对选中项进行记录
                selectedMembers.add(data);
            } else {
                holder.checkbox.setImageResource(R.drawable.checkbox);
                holder.checkbox.setEnabled(true);

                selectedMembers.remove(data);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Each new intent reloads the members for the group id given under GROUP_ID.
        groupId = intent.getStringExtra("GROUP_ID");
        // 加载其它圈子成员
        membersRequest = new OtherGroupMembersRequest(groupId);
        sendNetRequest(membersRequest, this);
    }

    @Override
    public void onSuccess(RequestBase request, Object suc) {

        onMembersLoaded(request, (OtherGroupMembersResponse) suc);
    }

    /**
     * <p>ClassName: ProfileCreateCallBack</p>
     * <p>Description:用于监听创建profile请求访问成功或失败</p>
     *
     */
    public class ProfileCreateCallBack implements InternetClient.NetworkCallback {
        @Override
        public void onSuccess(RequestBase request, Object suc) {

            onProfileCreated(request, (ProfileCreateResponse) suc);
        }

        /**
         * Any error message is shown as a toast. Otherwise the response data is handed to the
         * handler as message 2, which stores it and closes.
         */
        public void onProfileCreated(RequestBase<ProfileCreateResponse> request,
                                     ProfileCreateResponse response) {

            if (response.error != null) {
                toast(response.error.message);
            } else {
                Message.obtain(handler, 2, response.data).sendToTarget();
            }
        }
        @Override
        public void onFailed(RequestBase request) {

            // Network failure of the commit request; the screen stays open so the user can retry.
            toast("网络连接不通");
        }

    }

    /**
     * <p>ClassName: AlphabetHolder</p>
     * <p>Description:视图填充类用于加载好友字母分隔行，比如A,B，C</p>
     *
     */
    private class AlphabetHolder {
        public AlphabetHolder(Context context) {

            this.context = context;
        }

        private Context context;

        @SuppressLint("InflateParams")
        public View bind(View view, char letter) {

            // The passed-in view is ignored and a new header view is inflated on every call; the
            // layout root is the TextView that shows the letter.
            view = View.inflate(context,
                    R.layout.add_member_by_other_group_item_alphabet, null);
            view.setTag(this);
            ((TextView) view).setText(letter + "");
            return view;
        }
    }

    /**
     * <p>ClassName: ViewHolder</p>
     * <p>Description:视图填充类用于填充好友列表，并维护监听对象</p>
     */
    private class ViewHolder {
        public ViewHolder(Context context) {

            this.context = context;
        }

        private Context context;
        public ImageView headImage;
        public TextView nameText;
        public TextView groupNameText;
        public ImageView checkbox;
        public TextView addedText;

        @SuppressLint({"InflateParams", "NewApi"})
        public View bind(View view, Data data) {

            // Always inflates a new row. The holder is stored as the view's tag so onItemClick can
            // reach this row's checkbox.
            view = View.inflate(context,
                    R.layout.add_member_by_other_group_item, null);
            headImage = (ImageView) view.findViewById(R.id.head_img);
            nameText = (TextView) view.findViewById(R.id.name);
            groupNameText = (TextView) view.findViewById(R.id.group_name);
            checkbox = (ImageView) view.findViewById(R.id.checkbox);
            addedText = (TextView) view.findViewById(R.id.added);
            ImageTools.displayCircleImage(data.avatar, headImage);
            nameText.setText(data.name);
            groupNameText.setText(data.groupName);
            view.setTag(this);
            // Rows that were already ticked and are redrawn after scrolling show as selected, with
            // the checkbox disabled to match onItemClick's state rule.
            if (selectedMembers.contains(data)) {
                checkbox.setImageResource(R.drawable.checkbox_sel);
                checkbox.setEnabled(false);
            }

            // Already-added members hide the checkbox and keep the added label; all other members
            // hide the label instead.
            if (data.added) {
                checkbox.setVisibility(View.INVISIBLE);
            } else {
                addedText.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    /**
     * <p>ClassName: MyAdapter</p>
     * <p>Description:好友列表适配器</p>
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return listItems.size();
        }

        /**
         * Returns null, and getItemId returns 0; callers read listItems directly instead.
         */
        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public int getItemViewType(int position) {

            // The row type depends only on the entry's class, so listItems order alone decides the
            // layout.
            return listItems.get(position) instanceof Data ? TYPE_MEMBER
                    : TYPE_ALPHABET;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (getItemViewType(position) == TYPE_MEMBER) {
                ViewHolder holder = new ViewHolder(parent.getContext());
                convertView = holder.bind(convertView,
                        (Data) listItems.get(position));
            } else {
                AlphabetHolder holder = new AlphabetHolder(parent.getContext());
                convertView = holder.bind(convertView,
                        (Character) listItems.get(position));
            }
            return convertView;
        }
    }
}
