/*
 * Drives the record-entry screen: it loads an existing expense, a template or defaults into an
 * IRecordView, then writes the edited values back as an expense, an optional account-expense row
 * and updated account balances. loadRecord fills `expense`, `originalExpense` and
 * `originalAccount`. saveExpense or saveTransfer then reads the view and runs saveRecord, which
 * saves the expense, remembers the chosen account, reverses the old balance effect, applies the
 * new one and stores everything through DBAccountExpenseModel. setBookUuid must run before
 * loadRecord or a save, because both use `bookUuid` and `creatorMember`. Preferences keep the last
 * expense type per book and the last used account.
 */
package com.account.book.quanzi.personal.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.dao.ZhugeApiManager;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.IDao.IBookDAO;
import com.account.book.quanzi.personal.database.IDao.ICategoryDAO;
import com.account.book.quanzi.personal.database.IDao.IExpenseDAO;
import com.account.book.quanzi.personal.database.IDao.IMemberDAO;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.database.entity.TemplatesEntity;
import com.account.book.quanzi.personal.database.model.DBAccountExpenseModel;
import com.account.book.quanzi.personal.database.model.DBTemplatesModel;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.account.book.quanzi.personal.entity.ExpenseAddressSimpleEntity;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.FileOperationUtils;
import com.account.book.quanzi.utils.MyGson;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.UUID;

public class RecordPresenter {

    /**
     * The view is both the source of every edited value on save and the target of every value
     * shown on load.
     */
    private Context context;
    private IRecordView view;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Preference key holding the JSON form of BookRecordDefaultAccountEntity, written by
     * saveDefaultAccount and read by loadDefaultAccount.
     */
    private final String defaultAccountKey = "DEFAULT_ACCOUNT";
    /**
     * Loaded only on the new-record path, so on an edit it is null until saveDefaultAccount
     * creates one.
     */
    private BookRecordDefaultAccountEntity defaultAccountEntity;
    private final String logTag = "RecordPresenter";
    private LoginInfoDAO.LoginInfo loginInfo;
    private String bookUuid;
    private String expenseUuid;
    private ExpenseEntity expense;
    private AccountEntity account;
    /**
     * Action applied to a new record's view; the code uses 0 for a plain expense and 5 for a
     * transfer.
     */
    private int defaultAction = 0;

    private FileOperationUtils<ExpenseAddressSimpleEntity> addressCache;
    /**
     * Used by loadRecord only when `expenseUuid` is empty, so an expense uuid takes precedence
     * over a template.
     */
    private String templateUuid;

    private MemberEntity creatorMember;
    private IBookDAO bookDAO;
    private IAccountDAO accountDAO;
    private IExpenseDAO expenseDAO;
    private IAccountExpenseDAO accountExpenseDAO;
    private IMemberDAO memberDAO;
    /**
     * Expense as stored before this edit, re-read in loadRecord; null for new records and after
     * clearState.
     */
    private ExpenseEntity originalExpense;
    /**
     * Account the stored expense was booked to; its balance is reversed by revertOriginalBalance
     * before the new amount is applied.
     */
    private AccountEntity originalAccount;
    private ICategoryDAO categoryDAO;

    public RecordPresenter(Context context, IRecordView view, LoginInfoDAO.LoginInfo loginInfo,
                           IBookDAO bookDAO, IAccountDAO accountDAO,
                           IExpenseDAO expenseDAO, IAccountExpenseDAO accountExpenseDAO,
                           IMemberDAO memberDAO, ICategoryDAO categoryDAO,
                           SharedPreferences mSharedPreferences) {
        this.context = context;
        this.view = view;
        this.bookDAO = bookDAO;
        this.loginInfo = loginInfo;
        this.accountDAO = accountDAO;
        this.expenseDAO = expenseDAO;
        this.accountExpenseDAO = accountExpenseDAO;
        this.memberDAO = memberDAO;
        this.categoryDAO = categoryDAO;

        this.preferences = mSharedPreferences;
        // One editor is reused for every later putInt and putString, each followed by commit.
        this.preferencesEditor = preferences.edit();
        // Single-object file cache holding the last address, so a record without a fresh location
        // can reuse it.
        this.addressCache = new FileOperationUtils<ExpenseAddressSimpleEntity>(this.context, "address.obj");
    }

    /**
     * Without a point, the latitude and longitude are left at whatever ExpenseAddressSimpleEntity
     * starts with; the selected flag is kept so a reload knows whether the location was turned on.
     */
    private void cacheAddress(ExpenseAddressEntity address) {
        ExpenseAddressSimpleEntity ads = new ExpenseAddressSimpleEntity();
        LatLonPoint point = address.getPoint();
        if (point != null) {
            ads.setLatitude(point.getLatitude());
            ads.setLongitude(point.getLongitude());
        }
        ads.setLocation(address.getDetail());
        ads.setSelect(address.isSelected());
        addressCache.writeToFile(ads);
    }

    /**
     * Shared final step of saveExpense and saveTransfer; those callers must have set cost, type,
     * action and category on `expense` first.
     */
    private void saveRecord() {
        ExpenseAddressEntity address = view.getAddress();
        if (address != null) {
            cacheAddress(address);
        } else {
            address = loadCachedAddress();
        }

        // Only a selected address is copied; otherwise the coordinates become 0 and the location
        // null, so an unselected cached address never leaks into the record.
        if (address != null && address.isSelected()) {
            expense.setLatitude(address.getPoint().getLatitude());
            expense.setLongitude(address.getPoint().getLongitude());
            expense.setLocation(address.getDetail());
        } else {
            expense.setLatitude(0d);
            expense.setLongitude(0d);
            expense.setLocation(null);
        }

        // Remark, images and create time come from the view, while the update time is always the
        // current clock.
        expense.setRemark(view.getRemark());
        expense.setBookUuid(bookUuid);
        expense.setCreatorId(creatorMember.getUserId());
        expense.setCreatorName(creatorMember.getMemberName());
        expense.setImages(view.getNote());
        expense.setCreateTime(view.getCreateTime());
        expense.setUpdateTime(DateUtils.currentTimeMillis());
        AccountEntity account = view.getAccount();

        if (account != null) {
            expense.setAccountUuid(account.getUuid());
            expense.setAccountName(account.getName());
            expense.setAccountType(account.getType());
        } else {
            // Without an account the uuid and name are cleared, and applyNewBalance and
            // saveAccountExpense both skip the account side.
            expense.setAccountUuid(null);
            expense.setAccountName(null);
        }

        expenseDAO.update(expense);
        // The field has to be updated before the steps below, because saveDefaultAccount,
        // applyNewBalance and saveAccountExpense all read `this.account` rather than the local.
        this.account = account;
        saveDefaultAccount();
        // The reversal runs before the new amount is applied. Example: an old type 0 cost of 30 on
        // an account at 100 puts it back to 130, and a new type 1 cost of 50 on an account at 200
        // makes it 250.
        revertOriginalBalance();
        applyNewBalance();
        saveAccountExpense();
    }

    /**
     * Returns null when nothing is cached; otherwise it always builds a point from the cached
     * coordinates, even when they were never set.
     */
    private ExpenseAddressEntity loadCachedAddress() {
        ExpenseAddressEntity address;
        ExpenseAddressSimpleEntity ads = addressCache.readFromFile();
        if (ads == null) {
            address = null;
        } else {
            address = new ExpenseAddressEntity();
            address.setSelected(ads.isSelect());
            address.setDetail(ads.getLocation());
            address.setPoint(new LatLonPoint(ads.getLatitude(), ads.getLongitude()));
        }
        return address;
    }

    /**
     * Transfer direction: if the payer is the logged-in user, the selected member becomes the
     * associate and the type is 1; otherwise the payer becomes the associate and the type is 0.
     */
    private void setAssociateMember() {
        MemberEntity payer = view.getPayer();
        MemberEntity associateMember = view.getMember();

        if (payer.getUserId().equals(loginInfo.id)) {
            expense.setAssociateMemberId(associateMember.getUserId());
            expense.setAssociateMemberName(associateMember.getMemberName());
            expense.setType(1);
        } else {
            expense.setAssociateMemberId(payer.getUserId());
            expense.setAssociateMemberName(payer.getMemberName());
            expense.setType(0);
        }
    }

    /**
     * Reuses the loaded expense when editing, so the uuid stays the same and the update replaces
     * the stored row; a new record gets a random uuid.
     */
    public void saveExpense() {
        if (expense == null) {
            expense = new ExpenseEntity();
            expense.setUuid(UUID.randomUUID().toString());
        }
        expense.setAction(0);
        CategoryEntity category = view.getCategory();
        // With no category chosen, any category already on a loaded expense is kept.
        if (category != null) {
            expense.setCategoryUuid(category.getUuid());
            expense.setCategoryName(category.getName());
            expense.setCategoryIcon(category.getIcon());
        }
        expense.setCost(view.getCost());
        expense.setType(view.getType());
        saveRecord();
        // Runs after saveRecord so the next new record in this book starts with this type.
        saveExpenseType();
    }

    private void saveExpenseType() {
        preferencesEditor.putInt("EXPENSE_TYPE" + bookUuid, view.getType());
        preferencesEditor.commit();
    }

    /**
     * Reverses the stored expense's effect: type 1 amounts were added and are now subtracted,
     * other types were subtracted and are now added back.
     */
    private void revertOriginalBalance() {
        if (originalAccount != null) {
            double bal = originalAccount.getBalance();
            if (originalExpense != null && originalExpense.getType() == 1) {
                originalAccount.setBalance(bal - originalExpense.getCost());
            } else {
                originalAccount.setBalance(bal + originalExpense.getCost());
            }
        }
    }

    /**
     * Mirror of revertOriginalBalance, using the edited expense: type 1 adds the cost, any other
     * type subtracts it.
     */
    private void applyNewBalance() {
        if (account != null) {
            double bal = account.getBalance();
            if (expense != null && expense.getType() == 1) {
                account.setBalance(bal + expense.getCost());
            } else {
                account.setBalance(bal - expense.getCost());
            }
        }
    }

    //保存或更新账户账单
    private void saveAccountExpense() {
        // Runs only when editing. The account-expense row shares the expense uuid, so it can be
        // found by the original expense's uuid.
        if (originalExpense != null) {
            AccountExpenseEntity existing = (AccountExpenseEntity) accountExpenseDAO.findByUuid(originalExpense.getUuid());
            //如果新账单没有账户，则删除原有的账户账单
            if (account == null && existing != null) {
                accountExpenseDAO.softDelete(existing);
            }
        }

        AccountExpenseEntity accountExpense = null;
        // The row reuses the expense uuid, so saving it for the same expense again targets the
        // same entry.
        if (account != null) {
            accountExpense = new AccountExpenseEntity();
            accountExpense.setUuid(expense.getUuid());
            accountExpense.setCreatorId(expense.getCreatorId());
            accountExpense.setCreatorName(expense.getCreatorName());
            accountExpense.setBookUuid(expense.getBookUuid());
            // Requires the book to exist; the book name is copied into the row rather than looked
            // up when it is read.
            accountExpense.setBookName(bookDAO.getById(bookUuid).getName());

            accountExpense.setCategoryUuid(expense.getCategoryUuid());
            accountExpense.setCategoryName(expense.getCategoryName());
            accountExpense.setCategoryIcon(expense.getCategoryIcon());
            accountExpense.setAction(expense.getAction());
            accountExpense.setAccountUuid(account.getUuid());
            accountExpense.setAccountName(account.getName());
            accountExpense.setAccountType(account.getType());
            accountExpense.setCost(expense.getCost());
            accountExpense.setType(expense.getType());
            accountExpense.setCreateTime(expense.getCreateTime());
            accountExpense.setRemark(expense.getRemark());
            accountExpense.setImages(expense.getImages());
            accountExpense.setAssociateMemberName(expense.getAssociateMemberName());
            accountExpense.setAssociateMemberId(expense.getAssociateMemberId());
            accountExpense.setLatitude(expense.getLatitude());
            accountExpense.setLongitude(expense.getLongitude());
            accountExpense.setLocation(expense.getLocation());
        }
        //交给DB模型类保存原账户、新账户和账户账单
        DBAccountExpenseModel.create(context).saveAccountsAndExpenses(originalAccount, account, accountExpense);
    }

    /**
     * Resolves the logged-in user's member entry in this book; saveRecord copies the creator id
     * and name from it, and showTransferMembers uses it as one side of a transfer.
     */
    public void setBookUuid(String bookUuid) {
        this.bookUuid = bookUuid;
        this.creatorMember = memberDAO.getByBookAndUserId(this.bookUuid, loginInfo.id);
    }

    /**
     * Clearing these before every load stops a previous edit's balances from being reverted again
     * on a later save.
     */
    private void clearState() {
        this.expense = null;
        this.originalExpense = null;
        this.originalAccount = null;
    }

    public void loadRecord() {
        clearState();
        ExpenseEntity loadedExpense = null;
        // Edit mode when an expense uuid is given, template mode when only a template uuid is
        // given, and a new record otherwise.
        if (!TextUtils.isEmpty(expenseUuid)) {
            loadedExpense = (ExpenseEntity) expenseDAO.findByUuid(expenseUuid);
        } else if (!TextUtils.isEmpty(templateUuid)) {
            TemplatesEntity template = DBTemplatesModel.getInstance(context).getTemplate(templateUuid);
            if (template != null) {
                loadedExpense = DBTemplatesModel.getInstance(context).toExpenseEntity(template);
            }
        }

        // Members, accounts and the cached address are shown in every mode, before the
        // mode-specific values.
        view.setMemberCount(memberDAO.countByBook(bookUuid));
        view.showMembers(memberDAO.getByBook(bookUuid));
        view.showAccounts(accountDAO.getNonThirdpartyActive());
        ExpenseAddressEntity address = loadCachedAddress();
        if (address != null) {
            view.setAddress(address);
        }
        // Any loaded record is shown as an edit. Its own location replaces the cached address and
        // is always marked selected.
        if (loadedExpense != null) {
            CategoryEntity category = (CategoryEntity) categoryDAO.findByUuid(loadedExpense.getCategoryUuid());
            view.setAction(loadedExpense.getAction());
            view.setExpense(loadedExpense);
            view.setNote(loadedExpense.getImages());
            view.setCreateTime(loadedExpense.getCreateTime());
            view.setRemark(loadedExpense.getRemark());
            address = new ExpenseAddressEntity();
            address.setSelected(true);
            address.setDetail(loadedExpense.getLocation());
            address.setPoint(new LatLonPoint(loadedExpense.getLatitude(), loadedExpense.getLongitude()));
            if (address != null) {
                view.setAddress(address);
            }
            AccountEntity expenseAccount = (AccountEntity) accountDAO.findByUuid(loadedExpense.getAccountUuid());
            view.setAccount(expenseAccount);
            view.setCategory(category);
            // Later saves modify this instance in place, so its uuid and creation data carry over.
            this.expense = loadedExpense;
            // Read again from expenseDAO instead of reusing loadedExpense. revertOriginalBalance needs the
            // stored cost and type, not the ones edited through expense.
            originalExpense = (ExpenseEntity) expenseDAO.findByUuid(expenseUuid);
            if (originalExpense != null) {
                originalAccount = (AccountEntity) accountDAO.findByUuid(originalExpense.getAccountUuid());
            }
            // Action 0 fills the plain expense fields; action 5 fills the transfer members and
            // total. Other actions set neither.
            if (loadedExpense.getAction() == 0) {
                view.setType(loadedExpense.getType());
                view.setCategory(category);
                view.setAmount(loadedExpense.getCost());
            } else if (loadedExpense.getAction() == 5) {
                showTransferMembers();
                view.setTotal(loadedExpense.getCost());
            }
        } else {
            // New record: the last type saved for this book (0 if none), the first category of
            // that type, the action from setDefaultAction and the remembered account.
            int type = preferences.getInt("EXPENSE_TYPE" + bookUuid, 0);
            // Reading the type back from the view means the category list follows whatever type
            // the view actually accepted.
            view.setType(type);
            List<CategoryEntity> eclist = getCategories(view.getType());
            if (eclist != null && eclist.size() > 0) {
                view.setCategory(eclist.get(0));
            }
            // The remembered account is applied only to new records; edits keep the account stored
            // on the expense.
            view.setAction(defaultAction);
            loadDefaultAccount();
        }
    }

    /**
     * For type 1 the creator is shown as the member and the associate as the payer; for any other
     * type the roles are reversed.
     */
    private void showTransferMembers() {
        MemberEntity associateMember = memberDAO.getByBookAndUserId(this.bookUuid, expense.getAssociateMemberId());
        if (expense.getType() == 1) {
            view.setMember(creatorMember);
            view.setPayer(associateMember);
        } else {
            view.setMember(associateMember);
            view.setPayer(creatorMember);
        }
    }

    public void setExpenseUuid(String expenseUuid) {
        this.expenseUuid = expenseUuid;
    }

    /**
     * Categories are per book and type, so `bookUuid` must already be set.
     */
    public List<CategoryEntity> getCategories(int type) {
        return this.categoryDAO.getByBookAndType(bookUuid, type);
    }

    /**
     * The type is not read from the view here; setAssociateMember derives it from who paid.
     */
    public void saveTransfer() {
        if (expense == null) {
            expense = new ExpenseEntity();
            expense.setUuid(UUID.randomUUID().toString());
        }
        setAssociateMember();
        expense.setAction(5);
        expense.setCost(view.getTotal());
        expense.setConfirmtransfer(1);
        saveRecord();
    }

    /**
     * Call after a save: the event name depends on whether `originalExpense` exists, and the
     * properties come from the saved `expense`, which must be non-null.
     */
    public void trackSaveEvent(Context activity) {
        String eventName;
        if (originalExpense == null) {
            eventName = "210_新增账单_成功";
        } else {
            eventName = "210_编辑账目_编辑";
        }
        String type;
        String categoryName;
        if (view.getAction() == 5) {
            type = "转账";
        } else {
            if (view.getType() == 1) {
                type = "收入";
            } else {
                type = "支出";
            }
        }

        if (view.getCategory() == null) {
            categoryName = "";
        } else {
            categoryName = view.getCategory().getName();
        }

        String images;
        if (TextUtils.isEmpty(expense.getImages())) {
            images = " 没有";
        } else {
            images = "有";
        }
        String remark;
        if (TextUtils.isEmpty(expense.getRemark())) {
            remark = "没用";
        } else {
            remark = "有";
        }


        // The two arrays pair by index, so each property name must stay in the same position as
        // its value.
        ZhugeApiManager.zhugeTrackProperties(activity, eventName, new String[]{"账目类型", "类别", "金额", "账户类型", "时间", "备注", "图片"}, new String[]{type, categoryName, expense.getCost() + "", expense.getAccountName(), DateUtils.formatDateSlashDmy(expense.getCreateTime()), remark, images});
    }

    public void setDefaultAction(int defaultAction) {
        this.defaultAction = defaultAction;
    }

    /**
     * Stores the chosen account and whether it differs from the last one. For example, last A and
     * new B gives true, last A and new A gives false, and none to none gives false.
     */
    private void saveDefaultAccount() {
        String last = null;
        boolean change;
        if (defaultAccountEntity != null) {
            last = defaultAccountEntity.getAccountUuid();
        } else {
            defaultAccountEntity = new BookRecordDefaultAccountEntity();
        }

        // With no entity loaded, `last` is null, so choosing any account counts as a change.
        if (account != null) {
            change = !TextUtils.equals(last, account.getUuid());
            last = account.getUuid();
        } else {
            if (TextUtils.equals(last, null)) {
                change = false;
            } else {
                change = true;
            }
            last = null;
        }
        defaultAccountEntity.setAccountUuid(last);
        defaultAccountEntity.setShowBackground(change);
        preferencesEditor.putString(defaultAccountKey, MyGson.toJson(defaultAccountEntity));
        preferencesEditor.commit();
    }

    private void loadDefaultAccount() {
        // The account is set on the view only when an entity parses; a stored null uuid puts a
        // null account on the view.
        defaultAccountEntity = MyGson.fromJson(preferences.getString(defaultAccountKey, ""), BookRecordDefaultAccountEntity.class);
        AccountEntity defaultAccount = null;
        if (defaultAccountEntity != null) {
            String accountUuid = defaultAccountEntity.getAccountUuid();
            if (accountUuid != null) {
                defaultAccount = (AccountEntity) accountDAO.findByUuid(accountUuid);
            }
            view.setAccount(defaultAccount);
        }
    }

    /**
     * Only read by loadRecord, so it must be set before loadRecord is called.
     */
    public void setTemplateUuid(String templateUuid) {
        this.templateUuid = templateUuid;
    }
}
