/*
 * Shows one expense's detail in a vertical list, loaded from the network by expense id. onCreate
 * binds views, then reads the id and type from the launching intent, then calls initViews.
 * initViews builds the list and adapter and sends the request. The callback passes response data
 * to a main-looper handler, which hides the spinner and gives the detail to the adapter. Extras
 * must be read before initViews, because both the adapter and the request are built from them.
 */
package com.account.book.quanzi.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.account.book.quanzi.group.adapter.DividerItemDecoration;
import com.account.book.quanzi.group.adapter.SquareupDetailAdapter;
import com.account.book.quanzi.group.api.ExpenseDetailRequest;
import com.account.book.quanzi.group.api.ExpenseDetailResponse;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

public class SquareupDetailActivity extends BaseActivity implements View.OnClickListener {
	
	@InjectView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@InjectView(R.id.loading)
	ProgressBar mProgressBar;
	@InjectView(R.id.back)
	ImageView mBack;
	
	private LinearLayoutManager layoutManager;
	private SquareupDetailAdapter adapter;
	/**
	 * Null until onNewIntent reads the EXPENSE_ID extra; it is then passed unchanged to the
	 * request.
	 */
	private String expenseId = null;
	/**
	 * Stays -1 when the launching intent has no EXPENSE_TYPE extra.
	 */
	private int expenseType = -1;
	
	private ExpenseDetailRequest request;
	private ExpenseDetailResponse.ExpenseDetail expenseDetail = null;
	
	/**
	 * Padding passed to the divider decoration for each row.
	 */
	private int dividerPadding = 40;
	
	/**
	 * Must run after view injection and after the extras are read, since it uses the bound views,
	 * expenseType and expenseId.
	 */
	public void initViews() {
		mBack.setOnClickListener(this);
		mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, dividerPadding));
        
        // Gets the type so the adapter can render by expense type; the detail itself arrives later
        // through setDetail.
        adapter = new SquareupDetailAdapter(this, expenseType);
		mRecyclerView.setAdapter(adapter);
		
		// Expense Detail Request
		request = new ExpenseDetailRequest(expenseId);
		sendNetRequest(request, new SquareupDetailCallbackImpl());
    }
	
	/**
	 * Called directly from onCreate with the launching intent, and on later intents it only
	 * updates the fields; nothing is reloaded here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		expenseId = intent.getStringExtra("EXPENSE_ID");
		expenseType = intent.getIntExtra("EXPENSE_TYPE", -1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_squareupdetail);
		
		ButterKnife.inject(this);
		// Reads the extras before initViews, which uses them.
		onNewIntent(this.getIntent());
		
		initViews();

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Bound to the main looper so view and adapter updates run on the UI thread, whatever thread
	 * the network callback uses.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what) {
				// Sent by the callback with the response's data as obj.
				case 3:
					mProgressBar.setVisibility(View.INVISIBLE);
					expenseDetail = (ExpenseDetailResponse.ExpenseDetail) msg.obj;
					adapter.setDetail(expenseDetail);
					break;
            	default:
            		break;
			}
		}
	};
	
	private class SquareupDetailCallbackImpl implements InternetClient.NetworkCallback {

		public void handleResponse(RequestBase<ExpenseDetailResponse> request, ExpenseDetailResponse response) {
			if (null == response.error) {
				// Hands the data to the UI thread rather than touching views from the callback.
				Message.obtain(SquareupDetailActivity.this.handler, 3, response.data).sendToTarget();
			} else {
				// A server-reported error shows its message, and the spinner stays visible.
				SquareupDetailActivity.this.toast(response.error.message);
			}
		}
	
		@Override
		public void onSuccess(RequestBase request, Object response) {
			handleResponse(request, (ExpenseDetailResponse)response);
		}

		@Override
		public void onFailed(RequestBase request) {
		}
	}
}
