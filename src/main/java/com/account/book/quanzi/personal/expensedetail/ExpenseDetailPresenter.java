/*
 * Presents one stored expense record to the detail view. setExpenseId loads the record through
 * ExpenseDetailModel into the expense field, and every getter then reads from that record, so the
 * id must be set before any getter or view callback runs. Getters turn the record's action and
 * type codes into labels, signed amounts, icons and account names, and put the type name in front
 * of credit-card and investment accounts. Some getters and the row-layout methods also call back
 * into the attached view (mView) to hide or reshape rows, so attachView must run before them.
 */
package com.account.book.quanzi.personal.expensedetail;

import android.content.Context;
import android.text.TextUtils;

import com.account.book.quanzi.R;
import com.account.book.quanzi.base.BasePresenter;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.dao.PersonalCategoryIconDAO;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.personal.database.model.DBAccountModel;
import com.account.book.quanzi.personal.database.model.ExpenseDetailModel;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;

public class ExpenseDetailPresenter extends BasePresenter<ExpenseDetailContract.View> {

    /**
     * Source of the record read by loadExpense; loadBorrowDetail builds a separate instance of its
     * own instead of using this one.
     */
    private ExpenseDetailModel detailModel;
    /**
     * Looked up by account uuid in getAccountDisplayName to learn the account's type.
     */
    private DBAccountModel accountModel;
    private String expenseId;
    /**
     * The currently loaded record; it is null until loadExpense first runs, and every getter below
     * dereferences it.
     */
    private AllExpenseEntity expense;
    private DBAccountExpenseModel accountExpenseModel;
    /**
     * Read once at construction; its id is compared with the record's creator id in
     * updateAccountRows.
     */
    private LoginInfoDAO.LoginInfo loginInfo;
    private Context context;
    private BookDAOImpl bookDao;

    public ExpenseDetailPresenter(Context context) {
        this.context = context;
        detailModel = new ExpenseDetailModel(context);
        accountModel = DBAccountModel.getInstance(context);
        accountExpenseModel = DBAccountExpenseModel.create(context);
        loginInfo = new LoginInfoDAO(context).getLoginInfo();
        bookDao = new BookDAOImpl(context);
    }

    /**
     * Re-reads the record for the stored expenseId and replaces the previous one; the view calls
     * this again from loadData before each bind.
     */
    public void loadExpense() {
        expense = detailModel.getExpenseDetail(expenseId);
    }

    /**
     * Stores the id and loads at once, so the getters work as soon as this returns.
     */
    public void setExpenseId(String expenseId) {
        this.expenseId = expenseId;
        loadExpense();
    }

    // type 1 is income, type 0 is expense
    public String getActionText() {
        // Default label, kept for any action code outside 0 to 5.
        String actionText = "支出";
        // Actions 0, 3, 4 and 5 choose between two labels by type: type 1 takes the first, and any
        // other type, not only 0, takes the second. For example, action 4 with type 1 gives the
        // first label, and with type 0 the second.
        switch (expense.getAction()) {
            case 0:
                actionText = expense.getType() == 1 ? "收入"
                        : "支出";
                break;
            case 1:
                actionText = "转账";
                break;
            case 2:
                actionText = "修改";
                break;
            case 3:
                actionText = expense.getType() == 1 ? "借入"
                        : "还款";
                break;
            case 4:
                actionText = expense.getType() == 1 ? "收款"
                        : "借出";
                break;
            case 5:
                actionText = expense.getType() == 1 ? "转入"
                        : "转出";
                break;
        }
        return actionText;
    }

    public String getLocation() {
        return expense.getLocation();
    }

    public double getLatitude() {
        return expense.getLatitude();
    }

    public double getLongitude() {
        return expense.getLongitude();
    }

    public String getAccountName() {
        String accountName = "未选择";
        // A present name goes through getAccountDisplayName, so a credit-card or investment
        // account gains its type prefix.
        if (!TextUtils.isEmpty(expense.getAccountName())) {
            accountName = getAccountDisplayName(expense.getAccountName(),
                    expense.getAccountUuid());
        } else {
            // With no account name, the view's greyOutAccountRow hook runs as a side effect of this
            // getter, and the placeholder is still returned.
            mView.greyOutAccountRow();
        }
        return accountName;
    }

    /**
     * Action 2 records show a fixed title instead of the category name.
     */
    public String getDisplayTitle() {
        return expense.getAction() == 2 ? "手动修改" : getCategoryName();
    }

    public String getCategoryName() {
        return expense.getCategoryName();
    }

    public String getCostText() {
        // Action 2 amounts carry an explicit sign: type 1 gets "+" and type 0 gets "-", while any
        // other type falls through to the unsigned text. For example, a type 0 record with cost
        // 12.5 returns "-" followed by DecimalFormatUtil.format(12.5).
        if (expense.getAction() == 2) {
            if (expense.getType() == 1) {
                return "+" + DecimalFormatUtil.format(expense.getCost());
            } else if (expense.getType() == 0) {
                return "-" + DecimalFormatUtil.format(expense.getCost());
            }
        }
        // For action 5 the cost block is hidden as a side effect, but the formatted amount is
        // still returned and set by the caller.
        if (expense.getAction() == 5) {
            mView.hideCostLayout();
        }
        return DecimalFormatUtil.format(expense.getCost());
    }

    public String getCreateTimeText() {
        return DateUtils.formatDateHourMinuteDot(expense.getCreateTime());
    }

    public int getIconResource() {
        // Action 1 and action 2 use fixed drawables; every other action maps the record's category
        // icon through PersonalCategoryIconDAO.
        return expense.getAction() == 1
                ? R.drawable.transfer : expense.getAction() == 2
                ? R.drawable.setting_balance : PersonalCategoryIconDAO.getInstance()
                .getIconResId(expense.getCategoryIcon());
    }

    /**
     * Shapes the rows for one of four borrow and lend detail types. Cases 1 and 4 hide the creator
     * and remark rows. Cases 2 and 3 overwrite the creator content, which the show call has just
     * set to the associate member name, with the record's associate name. Any other value changes
     * no rows, and the creator title is set in every case.
     */
    private void updateViewByAction(int detailType) {
        switch (detailType) {
            case 1:
                mView.setExpenseIcon(R.drawable.lend_income);
                mView.setExpenseName(R.string.lend_income);
                mView.showOutAccountWithAssociate("收款账户");
                mView.hideCreatorRow();
                mView.hideRemarkLayout();
                break;
            case 2:
                mView.setExpenseIcon(R.drawable.lend_expense);
                mView.setExpenseName(R.string.lend_expense);
                mView.showOutAccountWithAssociate("转出账户");
                mView.setAssociateName(expense.getAssociateName());
                break;
            case 3:
                mView.setExpenseIcon(R.drawable.borrow_income);
                mView.setExpenseName(R.string.borrow_income);
                mView.showInAccountWithAssociate("转入账户");
                mView.setAssociateName(expense.getAssociateName());
                break;
            case 4:
                mView.setExpenseIcon(R.drawable.borrow_expense);
                mView.setExpenseName(R.string.borrow_expense);
                mView.showOutAccountWithAssociate("还款账户");
                mView.hideCreatorRow();
                mView.hideRemarkLayout();
                break;
        }
        mView.setCreatorTitle("对方名称");
    }

    public void loadBorrowDetail() {
        int detailType;
        // Only actions 3 and 4 reach updateViewByAction, and the detail type comes from a fresh
        // ExpenseDetailModel rather than detailModel.
        if (expense.getAction() == 4 || expense.getAction() == 3) {
            detailType = new ExpenseDetailModel(context).getDetailType(expense);
            updateViewByAction(detailType);
        }
    }

    public String getCreatorName() {
        return expense.getCreatorName();
    }

    public String getAssociateMemberName() {
        return expense.getAssociateMemberName();
    }

    public String getImages() {
        return expense.getImages();
    }

    public String getRemark() {
        return expense.getRemark();
    }

    /**
     * Action 1 shows both transfer rows. Otherwise the single row shows only when the action is
     * not 2 or 5 and the signed-in user created the record, and all rows hide in every other case.
     * The null check keeps a record with no creator id on the hidden branch.
     */
    public void updateAccountRows() {
        if (expense.getAction() == 1) {
            mView.showTransferAccounts();
        } else if (expense.getAction() != 2
                && expense.getAction() != 5
                && expense.getCreatorId() != null && expense.getCreatorId()
                .equals(loginInfo.id)) {
            mView.showSingleAccount();
        } else {
            mView.hideAccountRows();
        }
        // Action 5 always takes the hide branch above, and then this shows one transfer row again:
        // type 0 gets the outgoing row and any other type gets the incoming one.
        if (expense.getAction() == 5) {
            if (expense.getType() == 0) {
                mView.showOutAccountWithCreator("转出账户");
            } else {
                mView.showInAccountWithCreator("转入账户");
            }
        }
    }

    /**
     * The record's own account is the incoming one when type is 1, and the associate account is
     * used otherwise. With type 1 this returns the own account while getOutAccountName returns the
     * associate account; a type other than 0 or 1 makes both methods return the associate account.
     */
    public String getInAccountName() {
        return expense.getType() == 1
                ? getAccountDisplayName(expense.getAccountName(), expense.getAccountUuid())
                : getAccountDisplayName(expense.getAssociateAccountName(),
                        expense.getAssociateAccountUuid());
    }

    public String getOutAccountName() {
        return expense.getType() == 0
                ? getAccountDisplayName(expense.getAccountName(), expense.getAccountUuid())
                : getAccountDisplayName(expense.getAssociateAccountName(),
                        expense.getAssociateAccountUuid());
    }

    /**
     * Adds the account's type name and a dash in front only when the uuid resolves to a
     * credit-card or investment account; a missing account or any other type gives the name alone.
     * For a credit card named X, the result is the type's name, then "-", then X. StringBuilder
     * appends a null name as the text "null".
     */
    private String getAccountDisplayName(String name, String accountUuid) {
        AccountTypeController accountTypeController = AccountTypeController.getInstance();
        StringBuilder displayName = new StringBuilder();
        AccountEntity accountEntity = accountModel.getAccount(accountUuid);
        if (null != accountEntity) {
            int type = accountEntity.getType();
            if (type == AccountTypeController.AccountTypeEnum.CreditCard.getType()
                    || type == AccountTypeController.AccountTypeEnum.Investment.getType()) {
                displayName.append(accountTypeController.findEntity(type).getName() + "-");
            }
        }
        displayName.append(name);
        return displayName.toString();
    }

}
