/*
 * Shares bookId, the member list and the invite link through fields read by the lifecycle methods,
 * the network callback and the clicks. onNewIntent sets the book and starts fetching the invite
 * link. onResume reloads members from the database and decides whether the permission entry shows.
 * onSuccess stores the link and onFailed clears the pending request, which shareInvite then
 * resends. MemberAdapter reads the members field directly, so assigning a new list and calling
 * notifyDataSetChanged redraws it.
 */
package com.account.book.quanzi.personal.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.HeadImageDAO;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.personal.api.BookInviteurlRequest;
import com.account.book.quanzi.personal.api.BookInviteurlResponse;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.database.model.DBMemberModel;
import com.account.book.quanzi.personal.permission.PermissionActivity;
import com.account.book.quanzi.utils.ImageTools;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing page of the book given by "BOOK_ID": its members with their roles, inviting friends
 * through WeChat or the QR code, and, for the book's admin, the members' permissions.
 */
public class BookShareActivity extends BaseActivity implements View.OnClickListener, InternetClient.NetworkCallback {
    private ListView memberListView = null;
    private TextView memberCountView = null;
    private View permissionView = null;

    private BookDAOImpl bookDAO = null;
    private MemberDAOImpl memberDAO = null;
    private String bookId = null;
    /**
     * Starts empty so the adapter can count rows before the first onResume.
     */
    private List<MemberEntity> members = new ArrayList<MemberEntity>();
    private MemberAdapter adapter = null;
    /**
     * The request whose reply is awaited; null after a failure, meaning nothing is pending and
     * shareInvite may send a new one.
     */
    private BookInviteurlRequest inviteUrlRequest = null;
    /**
     * Null until a successful reply; reset on each new intent so a link from an earlier book is
     * never shared.
     */
    private BookInviteurlResponse.Data inviteData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_share);
        bookDAO = new BookDAOImpl(this);
        memberDAO = new MemberDAOImpl(this);
        memberListView = (ListView) findViewById(R.id.member_list);
        memberCountView = (TextView) findViewById(R.id.member_count);
        permissionView = findViewById(R.id.permission_setting);
        permissionView.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.invite_weixin).setOnClickListener(this);
        findViewById(R.id.invite_qrcode).setOnClickListener(this);
        adapter = new MemberAdapter();
        memberListView.setAdapter(adapter);
        // The list has no header views, so position indexes members directly.
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BookShareActivity.this, MemberProfileActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                intent.putExtra("USER_ID", members.get(position).getUserId());
                startActivitySlide(intent, true);
            }
        });
        // The launch intent goes through the same path as a later one delivered to this activity;
        // it comes after the adapter is set so the views exist.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("BOOK_ID");
        inviteData = null;
        // The invite link is fetched ahead, so the WeChat invite can be sent at the first tap.
        inviteUrlRequest = new BookInviteurlRequest(bookId);
        sendNetRequest(inviteUrlRequest, this);
    }

    /**
     * Members are re-read on every resume, so changes made in the permission or member screens
     * show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new list replaces the old one rather than being changed in place, and the adapter
        // reads the field, so the notify below is enough.
        members = memberDAO.getByBook(bookId);
        // With three members the text reads "账本成员(3)".
        memberCountView.setText("账本成员(" + members.size() + ")");
        adapter.notifyDataSetChanged();
        // Only the admin sets permissions, and only when there is someone besides the admin.
        boolean isAdmin = DBMemberModel.getInstance(this).isAdmin(bookId, getLoginInfo().id);
        // An admin alone gives size 1 and hides the entry; an admin with one other member shows
        // it.
        permissionView.setVisibility(isAdmin && members.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(RequestBase request, Object rawResponse) {
        // The only request sent here is a BookInviteurlRequest, so the reply is cast to its
        // response type.
        BookInviteurlResponse response = (BookInviteurlResponse) rawResponse;
        // Replies to an earlier request, from before a new intent, are dropped.
        if (request == inviteUrlRequest) {
            if (response.error == null) {
                inviteData = response.data;
            } else {
                toast(response.error.message);
            }
        }
    }

    @Override
    public void onFailed(RequestBase request) {
        if (request == inviteUrlRequest) {
            // Clearing the field lets the next WeChat tap send a fresh request.
            inviteUrlRequest = null;
        }
    }

    private void shareInvite() {
        // If the book is not found while the link is ready, the tap does nothing.
        BookEntity book = bookDAO.findBookById(bookId);
        if (inviteData == null) {
            // Only one fetch runs at a time: a pending request is not sent again, but the wait
            // message shows either way.
            if (inviteUrlRequest == null) {
                inviteUrlRequest = new BookInviteurlRequest(bookId);
                sendNetRequest(inviteUrlRequest, this);
            }
            toast("正在获取邀请链接，请稍后再试");
        } else if (book != null) {
            // The description joins the user's name and the book's name into the invite text.
            WeixinApiManager.WxShareWebpageObject(this, inviteData.inviteUrl, "圈子账本", getLoginInfo().name + "邀请你加入" + book.getName()
                            + "，一起记账。快来体验吧!(有效期一天)",
                    BitmapFactory.decodeResource(getResources(), R.drawable.invite_logo), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.invite_weixin:
                shareInvite();
                break;
            case R.id.invite_qrcode: {
                Intent intent = new Intent(this, BookQrcodeActivity.class);
                intent.putExtra("BOOK_ID", bookId);
                startActivitySlide(intent, true);
                break;
            }
            case R.id.permission_setting: {
                Intent intent = new Intent(this, PermissionActivity.class);
                // PermissionActivity reads the keys bookId and currentAccount, not the BOOK_ID
                // used for the other screens.
                intent.putExtra("bookId", bookId);
                intent.putExtra("currentAccount", getLoginInfo().id);
                startActivitySlide(intent, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Role 1 is the admin, 2 a member who may record, 3 a member who may only look.
     */
    private static String getRoleText(int role) {
        switch (role) {
            case 1:
                return "管理员";
            case 3:
                return "只读";
            // Every role other than 1 and 3, including 2 and unknown values, shows as may record.
            default:
                return "可记账";
        }
    }

    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids do not follow a member across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only a missing one is inflated, and its child views are
            // looked up again on every call since no holder is kept.
            if (convertView == null) {
                convertView = View.inflate(BookShareActivity.this, R.layout.book_share_member_item, null);
            }
            MemberEntity member = members.get(position);
            ImageView headView = (ImageView) convertView.findViewById(R.id.head_img);
            TextView nameView = (TextView) convertView.findViewById(R.id.member_name);
            TextView roleView = (TextView) convertView.findViewById(R.id.member_role);
            // The head image URL is derived from the member's user id and shown cropped to a
            // circle.
            ImageTools.displayCircleImage(HeadImageDAO.getHeadImageUrl(member.getUserId()), headView);
            nameView.setText(member.getMemberName());
            roleView.setText(getRoleText(member.getRole()));
            return convertView;
        }
    }
}
