/*
 * Backs a list of one book's expenses in which some entries are heading rows rather than expenses.
 * A heading row is marked by the uuid "timeEntity" and shows its account name as a date line.
 * Every other entry shows a signed amount, a category name and a category icon. getView reuses
 * rows through a ViewHolder kept in each view's tag, and tapping an expense row opens
 * ExpenseDetailActivity with the book id and that expense's uuid.
 */
package com.account.book.quanzi.personal.periodTallyBook;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.ExpenseDetailActivity;
import com.account.book.quanzi.utils.DecimalFormatUtil;

import java.util.List;

public class PeriodExpenseAdapter extends BaseAdapter {

    private Context context;
    private String bookId;
    private List<ExpenseEntity> expenses;
    /**
     * Overwritten on every getView call, so it only describes the row being bound at that moment;
     * the click listener copies the uuid instead of reading this field later.
     */
    private ExpenseEntity currentExpense;

    private String placeholder = "";

    /**
     * The list is kept as given, not copied, so getCount and getItem read whatever it holds when
     * they are called.
     */
    public PeriodExpenseAdapter(Context context, String bookId,
                                List<ExpenseEntity> expenses){
        this.context = context;
        this.bookId = bookId;
        this.expenses = expenses;
    }

    @Override
    public int getCount() {
        return expenses.size();
    }

    @Override
    public Object getItem(int position) {
        return expenses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever earlier entries are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        currentExpense = expenses.get(position);

        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_period_expense_view, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.date); // 日期
            holder.costView = (TextView) convertView.findViewById(R.id.cost); // 金额
            holder.categoryView = (TextView) convertView.findViewById(R.id.category);
            holder.categoryImage = (ImageView) convertView.findViewById(R.id.category_img);
            holder.expenseLayout = (RelativeLayout) convertView.findViewById(R.id.expenseLayout);

            // The holder is stored in the tag so a recycled row can skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        //额外的时间统计模型
        if(currentExpense.getUuid().equals("timeEntity")){
            holder.dateView.setVisibility(View.VISIBLE);
            holder.expenseLayout.setVisibility(View.GONE);
            holder.dateView.setText(currentExpense.getAccountName());
        }else {
            holder.dateView.setVisibility(View.GONE);
            holder.expenseLayout.setVisibility(View.VISIBLE);
            String cost = DecimalFormatUtil.format(currentExpense.getCost());
            // Type 1 gets a plus sign and every other type a minus sign; for example, a formatted
            // cost of "12.50" with type 0 shows as "-12.50".
            if(currentExpense.getType() == 1){
                cost = "+" + cost ;
            }else {
                cost = "-" + cost;
            }
            holder.costView.setText(cost);
            holder.categoryView.setText(currentExpense.getCategoryName());
            holder.categoryImage.setImageResource(PersonalCategoryIconDAO.getInstance().getIconResId(currentExpense.getCategoryIcon()));
            // A new listener is made on each bind so it holds this row's uuid even after the row
            // is recycled.
            holder.expenseLayout.setOnClickListener(new ExpenseListener(currentExpense.getUuid()));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView dateView;
        TextView categoryView;
        TextView costView;
        ImageView categoryImage;
        RelativeLayout expenseLayout;
    }

    /**
     * Inner rather than static so onClick can use the adapter's context and bookId.
     */
    class ExpenseListener implements View.OnClickListener {
        private String expenseId;

        public ExpenseListener(String expenseId){
            this.expenseId = expenseId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ExpenseDetailActivity.class);
            intent.putExtra("BOOK_ID", bookId);
            intent.putExtra("EXPENSE_ID", expenseId);
            context.startActivity(intent);
        }
    }
}
