/*
 * A custom LinearLayout that shows one expense record: it inflates its layout, binds its child
 * views and fills them from an ExpenseDetailPresenter. The presenter must be attached with
 * setExpenseDetailPresenter and given an id before loadData, which reloads the record and runs
 * bindData. bindData pulls text and icons from the presenter. The presenter's layout methods call
 * back into the ExpenseDetailContract.View methods here to show, hide or retitle the account,
 * creator, remark and cost rows, so the last call in the sequence decides each row's final state.
 */
package com.account.book.quanzi.personal.expensedetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.activity.AccountMapActivity;
import com.account.book.quanzi.personal.views.ExpenseDetailViewItem;
import com.account.book.quanzi.views.RemarkLayoutView;

public class ExpenseDetailView extends LinearLayout implements ExpenseDetailContract.View {

    @InjectView(R.id.expense_location)
    TextView mExpenseLocation;
    @InjectView(R.id.location_layout)
    View mLocationLayout;
    @InjectView(R.id.expense_remark)
    RemarkLayoutView mRemarkLayoutView;
    @InjectView(R.id.circle)
    View mCircle;
    @InjectView(R.id.cost_layout)
    View mCostLayout;
    @InjectView(R.id.expense_account_in)
    ExpenseDetailViewItem mExpenseAccountInView;
    @InjectView(R.id.expense_account_out)
    ExpenseDetailViewItem mExpenseAccountOutView;
    @InjectView(R.id.transfer_account_layout)
    View mTransferAccountLayout;
    @InjectView(R.id.expense_icon)
    ImageView mExpenseIconView;
    @InjectView(R.id.expense_name)
    TextView mExpenseNameView;
    @InjectView(R.id.cost)
    TextView mCostView;
    @InjectView(R.id.expense_account)
    ExpenseDetailViewItem mExpenseAccountView;
    @InjectView(R.id.expense_creator)
    ExpenseDetailViewItem mExpenseCreator;
    @InjectView(R.id.expense_time)
    ExpenseDetailViewItem mExpenseTime;
    /**
     * Supplies every value shown. It is null until setExpenseDetailPresenter runs, and both
     * loadData and a click on the location row dereference it.
     */
    private ExpenseDetailPresenter presenter;

    public ExpenseDetailView(Context context) {
        super(context);
        initView();
    }

    public ExpenseDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Order matters. updateAccountRows sets the account rows first, and loadBorrowDetail then
     * overrides the same rows' visibility for borrow and lend records.
     */
    private void bindData() {
        // The creator content is filled before the account-row calls because the associate show
        // methods overwrite it later; setting it after them would undo that.
        mRemarkLayoutView.setImages(presenter.getImages());
        mRemarkLayoutView.setRemarkStr(presenter.getRemark());
        mExpenseCreator.setContentStr(presenter.getCreatorName());

        mExpenseIconView.setImageResource(presenter.getIconResource());
        mExpenseNameView.setText(presenter.getDisplayTitle());
        // getCostText may hide the cost layout for action 5 records while still returning text.
        mCostView.setText(presenter.getCostText());
        mExpenseTime.setContentStr(presenter.getCreateTimeText());

        presenter.updateAccountRows();

        updateLocationView();

        presenter.loadBorrowDetail();
    }

    private void updateLocationView() {
        // An empty or null location hides the row; otherwise the row is shown and made clickable.
        if (TextUtils.isEmpty(presenter.getLocation())) {
            mLocationLayout.setVisibility(View.GONE);
        } else {
            mLocationLayout.setVisibility(View.VISIBLE);
            mExpenseLocation.setText(presenter.getLocation());
            // Coordinates and location are read from the presenter at click time, so a reload
            // before the click sends the newer record's values.
            mLocationLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast of getContext to BaseActivity below makes this click throw
                    // ClassCastException unless the view is hosted in a BaseActivity.
                    Intent intent = new Intent(getContext(), AccountMapActivity.class);
                    intent.putExtra("EXTRA_IS_FROM_DETAIL", true);
                    intent.putExtra("EXTRA_DETAIL_Latitude", presenter.getLatitude());
                    intent.putExtra("EXTRA_DETAIL_Longitude", presenter.getLongitude());
                    intent.putExtra("EXTRA_DETAIL_Location", presenter.getLocation());
                    ((BaseActivity) getContext()).startActivitySlide(intent, true);
                    // Records an analytics event after the map screen starts.
                    ZhugeApiManager.zhugeTrack(getContext(), "3.2_账单地图_显示全部");
                }
            });
        }
    }

    /**
     * attachView sets the presenter's view reference used by its layout callbacks, so this must
     * run before loadData.
     */
    public void setExpenseDetailPresenter(ExpenseDetailPresenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    /**
     * Reloads with the id that ExpenseDetailPresenter.setExpenseId has already stored, so that
     * call must come first.
     */
    public void setExpenseId(String expenseId) {
        loadData();
    }

    /**
     * Inflates the layout with this view as root and then binds the fields. Injection must follow
     * inflation because every bound view is required.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.view_expense_detail, this);
        ButterKnife.inject(this);
    }

    @Override
    public void setExpenseIcon(int iconId) {
        mExpenseIconView.setImageResource(iconId);
    }

    @Override
    public void setExpenseName(int nameId) {
        mExpenseNameView.setText(nameId);
    }

    @Override
    public void showInAccountWithAssociate(String title) {
        // This shows only the incoming row and hides the single-account row.
        // showInAccountWithCreator applies the same layout but with the creator name.
        mTransferAccountLayout.setVisibility(View.VISIBLE);
        mExpenseAccountOutView.setVisibility(View.GONE);
        mExpenseAccountInView.setVisibility(View.VISIBLE);
        mExpenseAccountView.setVisibility(View.GONE);
        mExpenseAccountInView.setTitleStr(title);
        mExpenseAccountInView.setContentStr(presenter.getAccountName());
        mExpenseCreator.setContentStr(presenter.getAssociateMemberName());
    }

    @Override
    public void showOutAccountWithAssociate(String title) {
        // This shows only the outgoing row. showOutAccountWithCreator applies the same layout but
        // with the creator name.
        mTransferAccountLayout.setVisibility(View.VISIBLE);
        mExpenseAccountOutView.setVisibility(View.VISIBLE);
        mExpenseAccountInView.setVisibility(View.GONE);
        mExpenseAccountView.setVisibility(View.GONE);
        mExpenseAccountOutView.setTitleStr(title);
        mExpenseAccountOutView.setContentStr(presenter.getAccountName());
        mExpenseCreator.setContentStr(presenter.getAssociateMemberName());
    }

    /**
     * Only fills both transfer rows and shows their container; the rows keep whatever visibility
     * an earlier call or the layout gave them.
     */
    @Override
    public void showTransferAccounts() {
        mExpenseAccountInView.setContentStr(presenter.getInAccountName());
        mExpenseAccountOutView.setContentStr(presenter.getOutAccountName());
        mTransferAccountLayout.setVisibility(View.VISIBLE);
        mExpenseAccountView.setVisibility(View.GONE);
    }

    @Override
    public void showOutAccountWithCreator(String title) {
        mTransferAccountLayout.setVisibility(View.VISIBLE);
        mExpenseAccountOutView.setVisibility(View.VISIBLE);
        mExpenseAccountInView.setVisibility(View.GONE);
        mExpenseAccountView.setVisibility(View.GONE);
        mExpenseAccountOutView.setTitleStr(title);
        mExpenseAccountOutView.setContentStr(presenter.getAccountName());
        mExpenseCreator.setContentStr(presenter.getCreatorName());
    }

    /**
     * Hides the single-account row and the whole transfer container that holds the incoming and
     * outgoing rows.
     */
    @Override
    public void hideAccountRows() {
        mExpenseAccountView.setVisibility(View.GONE);
        mTransferAccountLayout.setVisibility(View.GONE);
    }

    @Override
    public void showInAccountWithCreator(String title) {
        mTransferAccountLayout.setVisibility(View.VISIBLE);
        mExpenseAccountOutView.setVisibility(View.GONE);
        mExpenseAccountInView.setVisibility(View.VISIBLE);
        mExpenseAccountView.setVisibility(View.GONE);
        mExpenseAccountInView.setTitleStr(title);
        mExpenseAccountInView.setContentStr(presenter.getAccountName());
        mExpenseCreator.setContentStr(presenter.getCreatorName());

    }

    @Override
    public void hideCreatorRow() {
        mExpenseCreator.setVisibility(View.GONE);
    }

    /**
     * Hands the colour resolved from R.color.color_959595 to the single-account row.
     */
    @Override
    public void greyOutAccountRow() {
        mExpenseAccountView.setContentStr(getResources().getColor(R.color.color_959595));
    }

    @Override
    public void hideCostLayout() {
        mCostLayout.setVisibility(View.GONE);
    }

    /**
     * Fills and shows the single-account row and hides the transfer container. getAccountName may
     * call greyOutAccountRow back on this same row before the content is set.
     */
    @Override
    public void showSingleAccount() {
        mExpenseAccountView.setContentStr(presenter.getAccountName());
        mExpenseAccountView.setVisibility(View.VISIBLE);
        mTransferAccountLayout.setVisibility(View.GONE);
    }

    /**
     * Writes into the creator row, which updateViewByAction reuses for the associate name.
     */
    @Override
    public void setAssociateName(String name) {
        mExpenseCreator.setContentStr(name);
    }

    @Override
    public void setCreatorTitle(String title) {
        mExpenseCreator.setTitleStr(title);
    }

    @Override
    public void hideRemarkLayout() {
        mRemarkLayoutView.setVisibility(View.GONE);
    }

    /**
     * Reloads the record and then binds it; the presenter must already be attached and hold an id.
     */
    public void loadData() {
        presenter.loadExpense();
        bindData();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs after super.onLayout, so it overrides the circle's normal position. With a
        // width of 300 and a 40-wide circle, it spans 280 to 320, overhanging the right edge by
        // 20.
        mCircle.layout(getWidth() - mCircle.getWidth() / 2, 0, getWidth() + mCircle.getWidth() / 2,
                mCircle.getHeight());
    }
}
