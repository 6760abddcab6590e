/*
 * Shows one group's members in a list with a header and footer, using group data read from a DAO
 * that is fetched through getSystemService. onCreate builds the views, then passes the launch
 * intent to onNewIntent, which stores GROUP_ID and calls refreshGroupData to load the group and
 * pick a footer layout; onResume reloads it too. DAO update callbacks reach the UI through a
 * main-looper Handler, and only when the updated object is the instance held here. The adapter
 * draws the member array in reverse order, and clicks start other activities with the group id as
 * an extra.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.GroupDataDAO.OnGroupDataChangeListener;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.group.api.GroupDetailResponse.GroupData;
import com.account.book.quanzi.group.api.GroupDetailResponse.GroupMember;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.ImageTools;
import com.account.book.quanzi.views.CastTextView;

public class MembersActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnMenuItemClickListener,
		OnGroupDataChangeListener {
	/**
	 * Assigned in onCreate before onNewIntent runs, because refreshGroupData dereferences it on
	 * the first load.
	 */
	private GroupDataDAO groupDataDAO = null;
	private ListView listView = null;
	private View headerView = null;
	private View footerView = null;
	private View membersLabel = null;
	/**
	 * Reads the outer groupData field each time it draws, so a list refresh means replacing
	 * groupData and then calling notifyDataSetChanged.
	 */
	private MembersAdapter adapter = new MembersAdapter();
	private String groupId = null;
	private View backButton = null;
	private View menuButton = null;
	private LinearLayout oneMemberLayout = null;
	private LinearLayout membersLayout = null;
	private View squareupButton = null;
	private View addMemberButton = null;
	private PopupMenu popupMenu = null;
	private GroupData groupData = null;

	/**
	 * Bound to the main looper, so the view changes in dispatchMessage run on the UI thread
	 * whichever thread sends the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Sent by onUpdateGroupData. Both footer layouts are hidden first, then two or more
			// members show membersLayout and a single member shows oneMemberLayout.
			case 1:
				membersLayout.setVisibility(View.INVISIBLE);
				oneMemberLayout.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
				if (groupData.members.length > 1) {
					membersLayout.setVisibility(View.VISIBLE);
				} else {
					oneMemberLayout.setVisibility(View.VISIBLE);

				}
				break;
			default:
				break;
			}
		}
	};

	public void refreshGroupData() {
		// A null result ends the activity, so a group that can no longer be found closes this
		// screen.
		groupData = groupDataDAO.findGroupDataByGroupId(groupId);
		if (groupData == null) {
			finish();
		} else {
			adapter.notifyDataSetChanged();
			// A null member array counts as a single member here, so the one-member footer is
			// shown.
			if (groupData.members == null || groupData.members.length <= 1) {
				membersLayout.setVisibility(View.INVISIBLE);
				oneMemberLayout.setVisibility(View.VISIBLE);
			} else {
				oneMemberLayout.setVisibility(View.INVISIBLE);
				membersLayout.setVisibility(View.VISIBLE);
			}
			// The header label shows only for groups with foreignCurrencyFlag set; otherwise GONE
			// removes its space.
			if(groupData.foreignCurrencyFlag){
				membersLabel.setVisibility(View.VISIBLE);
			}else{
				membersLabel.setVisibility(View.GONE);
			}
		}

	}

	public void shareGroup() {
		// Builds the shared page link from groupId and the title from the group name, with a
		// bundled drawable decoded as the thumbnail.
		WeixinApiManager.WxShareWebpageObject(this,
				"http://quanzi.example/h5/group/" + groupId,
				groupData.name + "，结算方案", "智能多人结算方案，告别糊涂账",
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.squareup), 0);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.menu:
			// The popup is built and inflated once, on the first tap, and reused after that.
			if (popupMenu == null) {
				popupMenu = new PopupMenu(this, v);
				popupMenu.getMenuInflater().inflate(R.menu.menu_members,
						popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(this);
			}
			popupMenu.show();
			break;
		// Falls through, so tapping the one-member footer and the add-member button open the same
		// screen.
		case R.id.onemember:
		case R.id.add_member_button: {
			Intent intent = new Intent(this, AddMemberMainActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
			break;
		}
		case R.id.look_squareup_button: {
			Intent intent = new Intent(this, SquareupGroupActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_members);
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		menuButton = findViewById(R.id.menu);
		menuButton.setOnClickListener(this);
		this.listView = (ListView) findViewById(R.id.list);
		// Passing listView as the parent with attachToRoot false gives the views list layout
		// params without attaching them.
		footerView = getLayoutInflater().inflate(R.layout.members_list_footer,
				listView, false);
		headerView = getLayoutInflater().inflate(R.layout.members_list_header,
				listView, false);
		membersLabel = headerView.findViewById(R.id.members_label);
		oneMemberLayout = (LinearLayout) footerView
				.findViewById(R.id.onemember);
		oneMemberLayout.setOnClickListener(this);
		membersLayout = (LinearLayout) footerView.findViewById(R.id.member);
		// Both stay hidden until refreshGroupData decides which one fits the member count.
		membersLayout.setVisibility(View.INVISIBLE);
		oneMemberLayout.setVisibility(View.INVISIBLE);
		squareupButton = footerView.findViewById(R.id.look_squareup_button);
		squareupButton.setOnClickListener(this);
		addMemberButton = footerView.findViewById(R.id.add_member_button);
		addMemberButton.setOnClickListener(this);
		// Header and footer are added before setAdapter, because older ListView versions accept
		// them only before an adapter is set.
		listView.addFooterView(footerView);
		listView.addHeaderView(headerView);
		footerView.setOnClickListener(this);
		groupDataDAO = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
		// The launch intent takes the same path as later intents. This runs before setAdapter, so
		// the first notifyDataSetChanged has no list to update.
		this.onNewIntent(getIntent());
		// Registered after the first load and removed in onDestroy.
		groupDataDAO.registorOnGroupDataChangeListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCurrentGroupDataChange() {

	}

	@Override
	public void onDeleteGroupData(GroupData groupData) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		groupDataDAO.unRegistorOnGroupDataChangeListener(this);
	}

	@Override
	public void onInsertGroupData(GroupData groupData) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the header; the list shows members in reverse order
		if (groupData.members.length - position < groupData.members.length) {
			GroupMember member = groupData.members[groupData.members.length
					- position];
			Intent intent = new Intent(MembersActivity.this,
					ProfileActivity.class);
			intent.putExtra("MEMBER_ID", member.id)
					.putExtra("NAME", member.name)
					.putExtra("GROUP_ID", groupData.id);
			startActivitySlide(intent, true);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.add_member: {
			Intent intent = new Intent(this, AddMemberMainActivity.class);
			// Takes id and name from the DAO's current data rather than groupId, and uses the
			// target activity's extra constants.
			intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID,
					groupDataDAO.getCurrentData().id);
			intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_NAME,
					groupDataDAO.getCurrentData().name);
			startActivitySlide(intent, true);
			popupMenu.dismiss();
			break;
		}
		case R.id.squareup: {
			Intent intent = new Intent(MembersActivity.this,
					SquareupActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			startActivitySlide(intent, true);
			popupMenu.dismiss();
			break;
		}
		case R.id.share:
			shareGroup();
			popupMenu.dismiss();
			break;
		}
		return true;

	}

	@Override
	protected void onNewIntent(Intent intent) {

		this.groupId = intent.getStringExtra("GROUP_ID");
		refreshGroupData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshGroupData();

	}

	@Override
	public void onUpdateGroupData(GroupData groupData) {
		// The comparison is by reference, so a refresh follows only when the DAO passes the same
		// object that refreshGroupData stored.
		if (groupData == this.groupData) {
			handler.sendEmptyMessage(1);
		}
	}

	private class MembersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until a group is loaded, so getView is not asked for rows before groupData
			// exists.
			return groupData == null ? 0 : groupData.getMemberCount();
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
			// Reverse mapping: position 0 is the last array element. With 3 members, positions 0,
			// 1 and 2 read indexes 2, 1 and 0.
			GroupMember member = groupData.members[groupData.members.length
					- position - 1];
			Holder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.member_list_item, parent, false);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			ImageTools.displayCircleImage(member.avatar, holder.headerImage);
			holder.nameText.setText(member.name);
			holder.balanceText.setCast(DecimalFormatUtil.roundAmount(member.balance));
			// Cleared before the badge checks, because a recycled row may still show a badge from
			// an earlier position.
			holder.labelImage.setVisibility(View.INVISIBLE);
			holder.totalCostText.setText("累计消费:"
					+ DecimalFormatUtil.formatAmount(member.totalCost));
			// An empty or missing userid marks the member as not registered.
			if (member.userid == null || member.userid.isEmpty()) {
				holder.noRegisterView.setVisibility(View.VISIBLE);
			} else {
				holder.noRegisterView.setVisibility(View.INVISIBLE);
			}
			// Position 0, the last array element, gets last_one, and the final position, the first
			// element, gets first_one. With one member both checks match and first_one is set
			// last, so it is the badge shown.
			if (position == 0) {
				holder.labelImage.setVisibility(View.VISIBLE);
				holder.labelImage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.last_one));
			}
			if (position == groupData.members.length - 1) {
				holder.labelImage.setVisibility(View.VISIBLE);
				holder.labelImage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.first_one));
			}
			//管理员图标
			if (member.role == 1) {
				// Both branches set visibility, so a recycled row never keeps an icon from another
				// member.
				holder.managerView.setVisibility(View.VISIBLE);
			} else {
				holder.managerView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * Caches each row's child views once, when the row is inflated, and is stored as the view's
	 * tag so recycled rows skip the findViewById calls.
	 */
	public static class Holder {

		public ImageView headerImage;
		public TextView nameText;
		public TextView totalCostText;
		public CastTextView balanceText;
		public ImageView labelImage;
		public View noRegisterView;
		public View managerView;

		public Holder(View view) {
			headerImage = (ImageView) view.findViewById(R.id.header);
			nameText = (TextView) view.findViewById(R.id.name_text);
			totalCostText = (TextView) view.findViewById(R.id.total_cost);
			balanceText = (CastTextView) view.findViewById(R.id.balance);
			labelImage = (ImageView) view.findViewById(R.id.label);
			noRegisterView = view.findViewById(R.id.no_register);
			managerView = view.findViewById(R.id.manager);
		}
	}

}
