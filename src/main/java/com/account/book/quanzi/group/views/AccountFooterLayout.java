/*
 * Footer view for a group's account screen that shows either an all-expenses entry or a currency
 * selector, never both, as chosen by setExpenseMode. A tap on either opens another screen through
 * the host activity and passes the group id last given to setGroupId, so that id should be set
 * before the footer can be tapped. The hosting context must be a BaseActivity because the
 * constructor casts it.
 */
package com.account.book.quanzi.group.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.group.activity.AddMemberMainActivity;
import com.account.book.quanzi.group.activity.ExchangeCurrencyActivity;
import com.account.book.quanzi.group.activity.ExpenseMineActivity;

public class AccountFooterLayout extends LinearLayout implements View.OnClickListener {
    private TextView currencyNameView = null;
    private View currencyLayout = null;
    private View allExpenseView = null;
    private BaseActivity activity = null;
    private String groupId = null;

    public AccountFooterLayout(Context context) {
        super(context);
        // The cast fails unless the footer is built with a BaseActivity context; that activity
        // launches every screen opened from onClick.
        activity = (BaseActivity) context;
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.inner_account_footer_layout, this);
        currencyNameView = (TextView) findViewById(R.id.currency_name);
        currencyLayout = findViewById(R.id.currency_layout);
        allExpenseView = findViewById(R.id.all_expense);
        allExpenseView.setOnClickListener(this);
        currencyLayout.setOnClickListener(this);
    }

    /**
     * Span that paints its text in the action colour taken from the layout's resources; clicking
     * it does nothing.
     */
    private class ActionSpan extends ClickableSpan {
        AccountFooterLayout layout;

        public void updateDrawState(TextPaint ds) {
            ds.setColor(layout.getResources().getColor(R.color.action_color));
        }

        public void onClick(View widget) {

        }
    }

    public void setExpenseMode(boolean expenseMode) {
        // The two entries are mutually exclusive: true shows all expenses and hides the currency
        // selector, false does the reverse.
        allExpenseView.setVisibility(expenseMode ? VISIBLE : GONE);
        currencyLayout.setVisibility(expenseMode ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currency_layout: {
                Intent intent = new Intent(activity, ExchangeCurrencyActivity.class);
                intent.putExtra(AddMemberMainActivity.EXTRA_GROUP_ID, groupId);
                // Request code 0 tags the result the host activity receives when the currency
                // screen returns.
                activity.startActivityForResult(intent, 0, null);
                break;
            }
            case R.id.all_expense: {
                Intent intent = new Intent(activity, ExpenseMineActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                activity.startActivitySlide(intent, true);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }
    }

    public void setCurrencyName(String currency) {
        currencyNameView.setText(currency);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
