/*
 * Works out who pays whom to settle a group's balances and shows the result as a list. onCreate
 * loads the group from a local data object by the GROUP_ID extra and copies each member's balance
 * into a working list. computeSquareup pairs those entries into payment records, which the adapter
 * then displays. Through the listener interface the adapter can trigger sharing or confirmation.
 * Confirmation sends a request whose success goes to the handler, which notifies the expense
 * manager and closes the screen.
 */
package com.account.book.quanzi.group.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ExpenseManager;
import com.account.book.quanzi.dao.GroupDataDAO;
import com.account.book.quanzi.dao.WeixinApiManager;
import com.account.book.quanzi.group.adapter.DividerItemDecoration;
import com.account.book.quanzi.group.adapter.SquareupGroupAdapter;
import com.account.book.quanzi.group.api.GroupDetailResponse;
import com.account.book.quanzi.group.api.SquareAllRequest;
import com.account.book.quanzi.group.api.SquareAllResponse;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.util.LinkedList;
import java.util.List;

public class SquareupGroupActivity extends BaseActivity implements
		View.OnClickListener, SquareupGroupAdapter.SquareupGroupListener {
	@InjectView(R.id.back)
	ImageView mBack;
	@InjectView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@InjectView(R.id.loading)
	ProgressBar mProgressBar;

	/**
	 * Holds a member with a working copy of their balance; computeSquareup changes this copy, not
	 * the member's own field.
	 */
	public class GroupMemberInfo {
		private GroupDetailResponse.GroupMember member;
		private double balance;

		public GroupMemberInfo(GroupDetailResponse.GroupMember member,
				double balance) {
			this.member = member;
			this.balance = balance;
		}
	}

	/**
	 * One settle-up step: payer owes payee the amount.
	 */
	public class SquareupGroupData {
		public GroupDetailResponse.GroupMember payer;
		public GroupDetailResponse.GroupMember payee;
		public double amount;

		public SquareupGroupData(GroupDetailResponse.GroupMember payer,
				GroupDetailResponse.GroupMember payee, double amount) {
			this.payer = payer;
			this.payee = payee;
			this.amount = amount;
		}
	}

	private String groupId;
	private GroupDetailResponse.GroupData group;
	private GroupDetailResponse.GroupMember[] members;
	private List<SquareupGroupData> squareupDatas;
	private SquareupGroupAdapter adapter;
	private LinearLayoutManager layoutManager;
	private final int type = 0;
	private ExpenseManager expenseManager = null;
	private GroupDataDAO groupDataDAO = null;

	private List<GroupMemberInfo> memberInfos = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_squareup_group);

		ButterKnife.inject(this);
		expenseManager = (ExpenseManager) getSystemService(ExpenseManager.SERVICE_NAME);

		mBack.setOnClickListener(this);
		squareupDatas = new LinkedList<SquareupGroupActivity.SquareupGroupData>();
		groupDataDAO = (GroupDataDAO) getSystemService("com.account.book.quanzi.mDao.groupdatas");
		groupId = this.getIntent().getStringExtra("GROUP_ID");
		// The group must be stored locally for this id, since its members are read right after.
		group = groupDataDAO.findGroupDataByGroupId(groupId);
		members = group.members;
		// The working balances must exist before computeSquareup runs.
		buildMemberInfos(members);
		// 结算
		this.computeSquareup();
		// RecyclerView
		layoutManager = new LinearLayoutManager(this);
		// 设置分割线
		this.mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
				LinearLayoutManager.VERTICAL, 0));
		mRecyclerView.setLayoutManager(layoutManager);
		adapter = new SquareupGroupAdapter(this, groupId, this);
		mRecyclerView.setAdapter(adapter);
		adapter.setGroupData(squareupDatas);
		mProgressBar.setVisibility(View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}

	public void buildMemberInfos(GroupDetailResponse.GroupMember[] members) {
		memberInfos = new LinkedList<SquareupGroupActivity.GroupMemberInfo>();
		memberInfos.clear();

		for (GroupDetailResponse.GroupMember mem : members) {
			memberInfos.add(new GroupMemberInfo(mem, mem.balance));
		}
	}

	// 从两端向中间配对成员余额，生成结算记录
	private void computeSquareup() {
		// i walks from the front as payee, and j walks from the back as payer. Each step settles
		// the smaller side and carries the remainder. Example: balances [30, 10, -40]. At (0,2)
		// the sum is -10, so it records a payment of 30 and j's balance becomes -10. At (1,2) the
		// sum is 0, so it records a payment of 10 and the loop ends.
		int i = 0;
		int j = memberInfos.size() - 1;
		while (j > i) {
			GroupMemberInfo mj = memberInfos.get(j);
			GroupMemberInfo mi = memberInfos.get(i);
			double result = mi.balance + memberInfos.get(j).balance;
			// isZero is used instead of exact equality, so rounding leftovers still count as
			// settled.
			if (DecimalFormatUtil.isZero(result)) {// 两者余额正好抵消的情况
				if (mi.balance != 0 && mj.balance != 0) {
					squareupDatas.add(new SquareupGroupData(mj.member, mi.member, mi.balance));
				}
				i++;
				j--;
			} else if (result > 0) {
				if (mj.balance != 0) {
					squareupDatas.add(new SquareupGroupData(mj.member, mi.member, -mj.balance));
				}
				// i keeps the leftover credit, and j is fully settled, so only j moves.
				mi.balance = result;
				j--;
			} else if (result < 0) {
				if (mi.balance != 0) {
					squareupDatas.add(new SquareupGroupData(mj.member, mi.member, mi.balance));
				}
				// j keeps the leftover debt, and i is fully settled, so only i moves.
				mj.balance = result;
				i++;
			}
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

	/**
	 * Called by the adapter; shares a page for this group with the group name as title and a
	 * bundled image.
	 */
	@Override
	public void onShare() {
		WeixinApiManager.WxShareWebpageObject(
				SquareupGroupActivity.this,
				"http://share.example/h5/group/" + this.groupId,
				this.group.name + "，结算方案", "智能多人结算方案，告别糊涂账",
				BitmapFactory.decodeResource(this.getResources(),
						R.drawable.squareup), 0);
	}

	/**
	 * Called by the adapter; the screen stays open until the request reports success through the
	 * handler.
	 */
	@Override
	public void onConfirm() {
		this.sendNetRequest(new SquareAllRequest(groupId),
				new SquareAllCallBackImpl());
	}

	private class SquareAllCallBackImpl implements
			InternetClient.NetworkCallback {

		public void handleResponse(RequestBase<SquareAllResponse> request,
				SquareAllResponse response) {
			if (null == response.error) {
				// Carries no data; the handler acts only on what=1.
				Message.obtain(
						SquareupGroupActivity.this.handler, 1).sendToTarget();
			} else {
				SquareupGroupActivity.this.toast(response.error.message);
			}
		}

		@Override
		public void onSuccess(RequestBase request, Object response) {
			handleResponse(request, (SquareAllResponse) response);
		}

		@Override
		public void onFailed(RequestBase request) {
			SquareupGroupActivity.this.toast(R.string.error_msg);
		}
	}

	/**
	 * Created without a looper argument, so it uses the looper of the thread that builds the
	 * activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:// 更新结算记录
				mRecyclerView.setAdapter(adapter);
				adapter.setGroupData(squareupDatas);
				mProgressBar.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// Tells the expense manager that this group's expenses changed, so other screens
				// can refresh before this one closes.
				expenseManager.notifyAddExpense(groupId);
				SquareupGroupActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
