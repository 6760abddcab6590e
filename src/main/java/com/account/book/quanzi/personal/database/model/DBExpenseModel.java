/*
 * Serves expense reads through one shared instance: daily totals per book and creator, lookup by
 * uuid, display text for account and remark, and conversion of an ExpenseEntity to an
 * AllExpenseEntity. getTotalCost turns a calendar day into a millisecond range and passes the
 * summing to the expense DAO. buildAccountText reads a user preference on each call, so its output
 * can change between calls for the same expense.
 */
package com.account.book.quanzi.personal.database.model;

import android.content.Context;
import android.text.TextUtils;

import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.database.DBBaseModelImpl;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.expensedetail.AllExpenseEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.SharedPreferencesUtils;

import java.util.Calendar;

public class DBExpenseModel extends DBBaseModelImpl {
    private Context context;

    private ExpenseDAOImpl expenseDAO;
    private BookDAOImpl bookDAO;

    private static DBExpenseModel instance;
    private DBExpenseModel(Context context){
        this.context = context;
        expenseDAO = new ExpenseDAOImpl(this.context);
        bookDAO = new BookDAOImpl(this.context);
    }

    /**
     * Creates the single instance lazily. Contexts passed on later calls are ignored.
     */
    public static DBExpenseModel getInstance(Context context){
        if (instance == null){
            instance = new DBExpenseModel(context);
        }
        return instance;
    }

    /**
     * 计算指定某一天内收入或支出总和
     * @param year 年
     * @param month 月
     * @param day 日
     * @param type 收支类型
     * @return
     */
    public double getTotalCost(String bookUuid,String creator_id, int year, int month, int day, int type) {
        // Starts from the current time in the default time zone and overwrites the year, month,
        // day and time fields, which gives local midnight. Calendar.MONTH is zero-based, so month
        // 0 is January. The default lenient Calendar rolls over out-of-range values, so month 0
        // with day 32 becomes February 1.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);    //设置小时改变
        calendar.set(Calendar.MINUTE, 0);        //设置分钟改变
        calendar.set(Calendar.SECOND, 0);        //设置秒改变
        calendar.set(Calendar.MILLISECOND, 0);    //设置毫秒改变

        long startTime = calendar.getTimeInMillis();
        // The end is the start plus one day minus one millisecond. If getOneDayMillis returns
        // 86,400,000, a start of 0 gives an end of 86,399,999, the last millisecond of a 24-hour
        // day.
        long endTime = calendar.getTimeInMillis() + DateUtils.getOneDayMillis()-1;

        return expenseDAO.sumCostByTypeAndCreator(bookUuid,creator_id,startTime,endTime,type);
    }

    @Override
    public BaseEntity findByUuid(String uuid) {
        // Returns the DAO's getById result directly, with no exception handling, unlike the book
        // and category models.
        return expenseDAO.getById(uuid);
    }

    /*************设置与账户、备注相关******************/
    public String buildAccountText(ExpenseEntity expenseEntity){
        StringBuilder builder = new StringBuilder();
        // The account name is added only when the isShowExpenseAccount preference is on and the name
        // is non-empty. Otherwise the result is "".
        if (SharedPreferencesUtils.getInstance(context).isShowExpenseAccount()) {
            if (!TextUtils.isEmpty(expenseEntity.getAccountName())) builder.append("" + expenseEntity.getAccountName());
        }
        return builder.toString();
    }

    public String buildRemarkText(ExpenseEntity expenseEntity){
        StringBuilder builder = new StringBuilder();
        // Each '#' in the remark is replaced by a space, so "lunch#team" becomes "lunch team". An
        // empty or null remark gives "".
        if (!TextUtils.isEmpty(expenseEntity.getRemark())) builder.append(expenseEntity.getRemark().replace("#", " "));
        return builder.toString();
    }

    /**
     * Copies the expense field by field, including confirmtransfer, which the account-expense
     * conversion does not carry. The associate account fields are not set here.
     */
    public AllExpenseEntity toAllExpense(ExpenseEntity expenseEntity){
        //字段根据ExpenseEntity的值填充。
        AllExpenseEntity allExpenseEntity = new AllExpenseEntity();
        allExpenseEntity.setUuid(expenseEntity.getUuid());
        allExpenseEntity.setCreatorId(expenseEntity.getCreatorId());
        allExpenseEntity.setCreatorName(expenseEntity.getCreatorName());
        allExpenseEntity.setBookUuid(expenseEntity.getBookUuid());
        allExpenseEntity.setCategoryUuid(expenseEntity.getCategoryUuid());
        allExpenseEntity.setCategoryName(expenseEntity.getCategoryName());
        allExpenseEntity.setCategoryIcon(expenseEntity.getCategoryIcon());
        allExpenseEntity.setAction(expenseEntity.getAction());
        allExpenseEntity.setAccountUuid(expenseEntity.getAccountUuid());
        allExpenseEntity.setAccountName(expenseEntity.getAccountName());
        allExpenseEntity.setAccountType(expenseEntity.getAccountType());
        allExpenseEntity.setCost(expenseEntity.getCost());
        allExpenseEntity.setType(expenseEntity.getType());
        allExpenseEntity.setCreateTime(expenseEntity.getCreateTime());
        allExpenseEntity.setRemark(expenseEntity.getRemark());
        allExpenseEntity.setImages(expenseEntity.getImages());
        allExpenseEntity.setAssociateMemberName(expenseEntity.getAssociateMemberName());
        allExpenseEntity.setAssociateMemberId(expenseEntity.getAssociateMemberId());
        allExpenseEntity.setConfirmtransfer(expenseEntity.getConfirmtransfer());
        allExpenseEntity.setLatitude(expenseEntity.getLatitude());
        allExpenseEntity.setLongitude(expenseEntity.getLongitude());
        allExpenseEntity.setLocation(expenseEntity.getLocation());
        allExpenseEntity.setCreateTime(expenseEntity.getCreateTime());
        allExpenseEntity.setUpdateTime(expenseEntity.getUpdateTime());

        return allExpenseEntity;
    }
}
