/*
 * Keeps the personal books, their members, categories and expenses, and the account data in the
 * local SQLite store in step with a server, and holds the schema upgrade steps for that store. The
 * constructor runs init, which builds the per-table DAO helpers, a thread pool and the raw
 * category lists that later methods read. startNetworkSync queues a runnable that, while holding
 * the DataDAO lock, gathers unsynced rows per book plus the account data into one request. The
 * network callback then runs applySyncResponse on a new thread inside a transaction opened through
 * bookDAO, and posts events at the end. The migrate and add methods take the database being
 * upgraded and add columns, most of them guarded by hasColumn so that a repeat run skips columns
 * already present.
 */
package com.account.book.quanzi.personal.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.account.book.quanzi.EventBusEvent.SyncSuccessEvent;
import com.account.book.quanzi.R;
import com.account.book.quanzi.Setting.SettingManager;
import com.account.book.quanzi.api.QuanZiResponseBase;
import com.account.book.quanzi.controller.NewBookModel;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.personal.api.ExpenseBookSyncRequest;
import com.account.book.quanzi.personal.api.ExpenseBookSyncResponse;
import com.account.book.quanzi.personal.controller.BookTypeController;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.IDao.IAccountDAO;
import com.account.book.quanzi.personal.database.IDao.IAccountExpenseDAO;
import com.account.book.quanzi.personal.database.daoImpl.AccountDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.BookDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.CategoryDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.ExpenseDAOImpl;
import com.account.book.quanzi.personal.database.daoImpl.MemberDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountDataRevisionEntity;
import com.account.book.quanzi.personal.database.entity.AccountEntity;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.database.entity.MemberEntity;
import com.account.book.quanzi.personal.entity.RawCategoryEntity;
import com.account.book.quanzi.personal.eventBusEvent.NewBookEvent;
import com.account.book.quanzi.personal.eventBusEvent.UpdateMyAccountEvent;
import com.account.book.quanzi.utils.MyLog;
import com.michael.corelib.internet.InternetClient;
import com.michael.corelib.internet.core.RequestBase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DataDAO
{
	/**
	 * The DAO fields are built in init; fixBookMemberRoles, syncAccountExpenseLinks,
	 * refreshAccountExpenseLinks and migrateAccountExpenseLocation replace some of them with fresh
	 * instances on the same context.
	 */
	private BookDAOImpl bookDAO = null;
	private CategoryDAOImpl categoryDAO = null;
	private ExpenseDAOImpl expenseDAO = null;
	private MemberDAOImpl memberDAO = null;
	private IAccountDAO accountDAO = null;
	private IAccountExpenseDAO accountExpenseDAO = null;
	private ExpenseBookSyncRequest syncRequest = null;
	/**
	 * Refilled by each sync run with every book, deleted ones included, and read only inside that
	 * run.
	 */
	private List<BookEntity> books;
	private Context context = null;
	private LoginInfoDAO loginInfoDAO;
	private LoginInfoDAO.LoginInfo loginInfo;
	private TelephonyManager telephonyManager = null;
	/**
	 * Read from settings under "deviceid" in init and sent with every sync request.
	 */
	private String deviceId = null;

	/**
	 * Loaded from bundled raw resources in init; migrateCategoryIcons matches category names
	 * against these two lists.
	 */
	private List<RawCategoryEntity> incomeCategories = null;
	private List<RawCategoryEntity> expenseCategories = null;
	/**
	 * Optional and may be null; it is told of each sync response, including responses that carry
	 * no data, and of each network failure.
	 */
	private OnLoadingListener loadingListener;
	/**
	 * Built in init with 5 core threads, at most 10, and a queue of 100; extra threads beyond the
	 * core start only once the queue is full, and with 10 busy threads and 100 waiting tasks the
	 * default policy rejects the next execute call with RejectedExecutionException.
	 */
	private ThreadPoolExecutor executor = null;
	private AccountDataRevisionDAO revisionDAO = null;
	/**
	 * Set by each sync run from revisionDAO; saveDataRevision reuses this entity when the server
	 * answers.
	 */
	private AccountDataRevisionEntity revision = null;

	public DataDAO(Context context)
	{
		this.context = context;
		init();
	}

	/**
	 * Builds a book owned by the logged-in user with month budgeting on, starting on day 1 with a
	 * zero budget, stores it, seeds its default categories and adds the creator as its role-1
	 * member with sync state 0, the state syncBooks later moves to 1 after an upload.
	 */
	public BookEntity createBook(String bookName, int bookType)
	{
		loginInfo = new LoginInfoDAO(context).getLoginInfo();
		BookEntity book = new BookEntity();
		book.setCreatorId(loginInfo.id);
		book.setCreatorName(loginInfo.name);
		book.setType(bookType);
		book.setBackground(BookTypeController.getKeyByType(bookType));
		book.setName(bookName);
		book.setMonthFirstDay(1);
		book.setMonthBudget(0);
		book.setEnableMonthBudget(true);
		// Balance reset type is 1 only for the DECORATE and MARRY book types; every other type
		// gets 0.
		if (bookType == BookTypeController.TypeEnum.DECORATE.getType()
				|| bookType == BookTypeController.TypeEnum.MARRY.getType())
		{
			book.setBalanceResetType(1);
		} else
		{
			book.setBalanceResetType(0);
		}
		// Categories and the member are tied to the book by its uuid, which is read only after
		// this call has stored the book.
		bookDAO.createBook(book);
		categoryDAO.addDefaultCategories(book);
		MemberEntity member = new MemberEntity();
		member.setUserId(loginInfo.id);
		// A user with no name is listed as "我" (me) so the member row always has a display name.
		if (loginInfo.name == null)
		{
			member.setName("我");
		} else
		{
			member.setName(loginInfo.name);
		}
		member.setSyncState(0);
		member.setBookUuid(book.getUuid());
		member.setRole(1);
		memberDAO.createMember(member);
		return book;
	}


	/**
	 * Looks up the book's members by its uuid through memberDAO.getByBook.
	 */
	public List<MemberEntity> getMembers(String uuid)
	{
		return memberDAO.getByBook(uuid);
	}



	/**
	 * Collects every local change into a single sync request and sends it with
	 * PersonalExpenseBookImpl as the callback; one instance runs per startNetworkSync call.
	 */
	private class MyNetWorkRunnable implements Runnable
	{
		/**
		 * The body locks on the enclosing DataDAO. startNetworkSync builds a new instance per call,
		 * so separate syncs are serialized by that shared lock.
		 */
		@Override
		public void run()
		{
			synchronized (DataDAO.this)
			{
			// Deleted books are included so that their deletion also reaches the server.
			books = bookDAO.listAllIncludingDeleted();
			// 初始化同步数据
			ExpenseBookSyncRequest.AccountSync accountSync = new ExpenseBookSyncRequest.AccountSync();
			List<ExpenseBookSyncRequest.BookSync> requests = new ArrayList<ExpenseBookSyncRequest.BookSync>();
			for (BookEntity book : books)
			{
				ExpenseBookSyncRequest.BookSync request = new ExpenseBookSyncRequest.BookSync();
				// The full book entity goes out only while its sync state is 0; a synced book
				// sends just its uuid, revision and unsynced children.
				if (book.getSyncState() == 0)
				{
					request.setBook(book);
				}
				request.setBookUuid(book.getUuid());
				request.setCategories(categoryDAO.getUnsyncedCategories(book.getUuid()));
				request.setExpenses(expenseDAO.queryUnsyncedByBook(book.getUuid()));
				// The book's stored revision tells the server which of its changes this device has
				// already seen.
				request.setDataRevision(book.getDataRevision());
				request.setMembers(memberDAO.getUnsyncedByBook(book.getUuid()));
				requests.add(request);
			}
			accountSync.setAccounts(accountDAO.getUnsynced());
			accountSync.setExpenses(accountExpenseDAO.getUnsyncedRecords());

			// Kept in the field so saveDataRevision can update the same entity when the response
			// arrives; with no stored revision the account sync goes out without one.
			revision = revisionDAO.getRevision();
			if (revision != null)
			{
				accountSync.setDataRevision(revision.getDataRevision());
			}
			// 向服务器同步数据
			syncRequest = new ExpenseBookSyncRequest(deviceId, requests, accountSync);
			// With no context no request is sent, and nothing else happens in this run.
			if (context != null)
			{
				InternetClient.getInstance(context).sendRequest(syncRequest, new PersonalExpenseBookImpl());
			}
			}
		}
	}

	/**
	 * For each server book result without an error that has no local row, the uuid is added to one
	 * NewBookModel; the model is saved and NewBookEvent(true) posted once, only if at least one
	 * was added. Example: results for A (error), B (known locally) and C (unknown) add only C,
	 * then save once and post one event.
	 */
	private void createMissingBooks(ExpenseBookSyncResponse response)
	{
		boolean created = false;
		NewBookModel model = new NewBookModel(context);
		for (ExpenseBookSyncResponse.BookSync bookSync : response.data.bookSyncs)
		{
			if (bookSync.error == null && bookDAO.findBookById(bookSync.bookUuid) == null)
			{
				model.addBookUuid(bookSync.bookUuid);
				created = true;
			}
		}
		if (created)
		{
			model.save();
			EventBus.getDefault().post(new NewBookEvent(true));
		}
	}

	/**
	 * Flips sync_state from 0 to 1 for every error-free book through syncBooks, then for each
	 * error-free book stores the server revision and hands the returned members, categories and
	 * expenses to the DAOs' synced savers, then records unknown books, applies account data and
	 * posts two events. handleResponse runs it inside a transaction; an exception here skips the
	 * commit and the events.
	 */
	public void applySyncResponse(ExpenseBookSyncResponse response) throws SQLException
	{
		syncBooks(response.data.bookSyncs);
		for (ExpenseBookSyncResponse.BookSync bookSync : response.data.bookSyncs)
		{
			if (bookSync.error == null)
			{
				BookEntity book = bookSync.book;
				// The server may omit the book body, in which case the local row is used; when
				// neither exists the book update is skipped but its members, categories and
				// expenses are still processed.
				if(book==null)
				{
					book = bookDAO.findBookById(bookSync.bookUuid);
				}
				if (book != null)
				{
					// The uuid from the result is copied so a book body from the response carries
					// the same key as the local row.
					book.setUuid(bookSync.bookUuid);
					book.setDataRevision(bookSync.dataRevision);
					bookDAO.markSynced(book);
				}
				if(bookSync.members!=null)
				{
					for(MemberEntity member: bookSync.members)
					{
						memberDAO.saveSynced(member);
					}
				}
				if (bookSync.categories != null)
				{
					for(CategoryEntity category: bookSync.categories)
					{
						categoryDAO.markCategorySynced(category);
					}
				}
				if(bookSync.expenses!=null)
				{
					for(ExpenseEntity expense: bookSync.expenses)
					{
						expenseDAO.markSynced(expense);
					}
				}
			}
		}
		createMissingBooks(response);
		syncAccounts(response.data.accountSync);
		// 上传成功后，才发送通知更新
		EventBus.getDefault().post(new SyncSuccessEvent());
		EventBus.getDefault().post(new UpdateMyAccountEvent());
	}


	/**
	 * Uses raw SQL on the writable database from BookDBHelper: for each error-free result, rows of
	 * the book, its members, expenses and categories still at sync_state 0 are set to 1. Results
	 * with an error leave their rows at 0. The uuid is passed as a bind argument rather than
	 * placed in the SQL text.
	 */
	private void syncBooks(ExpenseBookSyncResponse.BookSync[] results)
	{
		BookDBHelper dbHelper = BookDBHelper.getInstance(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		for (ExpenseBookSyncResponse.BookSync result : results)
		{
			if (result.error != null)
			{
				continue;
			}
			Object[] bindArgs = new Object[]{result.bookUuid};
			database.execSQL("update account_book set sync_state = 1 where sync_state=0 and  uuid = ?", bindArgs);
			database.execSQL("update member set sync_state = 1 where sync_state=0 and book_uuid=?", bindArgs);
			database.execSQL("update expense set sync_state = 1 where sync_state=0 and book_uuid=?", bindArgs);
			database.execSQL("update category set sync_state = 1 where sync_state=0 and book_uuid=?", bindArgs);
		}
	}

	/**
	 * An error on the account part leaves all local account data untouched. Otherwise local
	 * accounts are marked synced before the server accounts are saved, account records are saved
	 * before they are marked synced, and the new revision is stored for the next sync.
	 */
	private void syncAccounts(ExpenseBookSyncResponse.AccountSync result)
	{
		if (result.error != null)
		{
			return;
		}
		accountDAO.markAllSynced();
		accountDAO.saveAll(result.accounts);
		accountExpenseDAO.saveAllRecords(result.expenses);
		accountExpenseDAO.markAllSynced();
		saveDataRevision(result.dataRevision);
	}

	/**
	 * Reuses the entity loaded by the last sync run, or makes a new one when none was loaded, then
	 * persists it through setRevision.
	 */
	public void saveDataRevision(String dataRevision)
	{
		if (revision == null)
		{
			revision = new AccountDataRevisionEntity();
		}
		revision.setDataRevision(dataRevision);
		revisionDAO.setRevision(revision);
	}

	// 通过空查询的列名判断表中是否已有该列
	private boolean hasColumn(SQLiteDatabase database, String tableName, String columnName)
	{
		Cursor cursor = null;
		try
		{
			// LIMIT 0 returns no rows but the cursor still carries the column names; the table
			// name is concatenated into the SQL, so callers pass literal table names. Example:
			// once account has quota, hasColumn(database, "account", "quota") is true and
			// migrateSevenToEight skips that ALTER.
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1)
			{
				return true;
			}
			return false;
		} catch (Exception e)
		{
			return false;
		} finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
	}

	// 通过临时表重建 expense 表
	private void rebuildExpenseTable(SQLiteDatabase database)
	{
		// Copies the 22 listed columns into expense_temp, drops expense, recreates it with the
		// same definition and copies the rows back; any expense column not in the list is gone
		// afterwards. Every listed column must already exist on expense or the insert-select
		// fails, which is why migrateSevenToEight adds action and the associate_member columns
		// first.
		database.execSQL(" CREATE TABLE expense_temp (account_name varchar,uuid varchar PRIMARY KEY NOT NULL,account_uuid varchar,book_uuid varchar, category_uuid varchar ,taskId varchar,creator_id varchar, creator_name varchar, remark varchar,images varchar,del_time bigint, cost double precision, type integer, account_type integer,create_time bigint,update_time bigint, sync_time bigint, sync_state integer, data_status integer, action integer, associate_member_id varchar,associate_member_name varchar);");
		database.execSQL("insert into expense_temp(account_name,uuid,account_uuid,book_uuid,category_uuid,taskId,creator_id,creator_name,remark,images,del_time,cost,type,account_type,create_time,update_time,sync_time,sync_state,data_status,action,associate_member_id,associate_member_name)  select account_name,uuid,account_uuid,book_uuid,category_uuid,taskId,creator_id,creator_name,remark,images,del_time,cost,type,account_type,create_time,update_time,sync_time,sync_state,data_status,action,associate_member_id,associate_member_name from expense;");
		database.execSQL("drop table expense;");
		database.execSQL(" CREATE TABLE expense(account_name varchar,uuid varchar PRIMARY KEY NOT NULL,account_uuid varchar,book_uuid varchar, category_uuid varchar ,taskId varchar,creator_id varchar, creator_name varchar, remark varchar,images varchar,del_time bigint, cost double precision, type integer, account_type integer,create_time bigint,update_time bigint, sync_time bigint, sync_state integer, data_status integer, action integer, associate_member_id varchar,associate_member_name varchar);");
		database.execSQL("insert into expense(account_name,uuid,account_uuid,book_uuid,category_uuid,taskId,creator_id,creator_name,remark,images,del_time,cost,type,account_type,create_time,update_time,sync_time,sync_state,data_status,action,associate_member_id,associate_member_name)  select account_name,uuid,account_uuid,book_uuid,category_uuid,taskId,creator_id,creator_name,remark,images,del_time,cost,type,account_type,create_time,update_time,sync_time,sync_state,data_status,action,associate_member_id,associate_member_name from expense_temp;");
		database.execSQL("drop table expense_temp;");
	}

	/**
	 * The six ALTERs are not guarded by hasColumn, so this must run only on a schema without these
	 * columns; a second run fails on a duplicate column. Every book and expense is then stamped
	 * with the current login id and name, books with revision 0 and type 1, and each book gets the
	 * user as a member.
	 */
	public void migrateCreatorInfo(SQLiteDatabase database)
	{
		loginInfo = new LoginInfoDAO(context).getLoginInfo();
		database.execSQL("alter table account_book add column creator_id varchar");
		database.execSQL("alter table account_book add column creator_name varchar");
		database.execSQL("alter table account_book add column data_revision varchar");
		database.execSQL("alter table account_book add column type integer");
		database.execSQL("alter table expense add column creator_id varchar");
		database.execSQL("alter table expense add column creator_name varchar");
		database.execSQL("update account_book set creator_id=?, creator_name=?, data_revision=0 ,type=1", new Object[]{loginInfo.id, loginInfo.name});
		database.execSQL("update expense set creator_id=?, creator_name=?", new Object[]{loginInfo.id, loginInfo.name});
		// 将当前的账本用户添加到成员中
		List<BookEntity> allBooks = bookDAO.listAllIncludingDeleted();

		for (BookEntity book : allBooks)
		{
			// 成员管理
			MemberEntity member = new MemberEntity();
			member.setDataStatus(0);
			member.setBookUuid(book.getUuid());
			member.setCreateTime(System.currentTimeMillis());
			member.setUpdateTime(System.currentTimeMillis());
			member.setSyncTime(System.currentTimeMillis());
			if (loginInfo.name == null)
			{
				member.setName("我");
			} else
			{
				member.setName(loginInfo.name);
			}
			member.setUserId(loginInfo.id);
			member.setRole(1);
			// Sync state 1 is the value syncBooks writes after a successful upload, so these
			// members are stored as already synced.
			member.setSyncState(1);
			memberDAO.restoreMember(member);
		}

	}

	public void resetCategories()
	{
		categoryDAO.deleteIncomeCategoryFromAllBooks();
	}

	public void init()
	{
		// The order matters only for the category lists: categoryDAO is built before it loads the
		// two raw resources at the end.
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		loginInfoDAO = new LoginInfoDAO(this.context);
		executor = new ThreadPoolExecutor(5, 10, 200, TimeUnit.MICROSECONDS, new ArrayBlockingQueue<Runnable>(100));
		deviceId = SettingManager.getInstance().getProperty("deviceid");
		bookDAO = new BookDAOImpl(this.context);
		categoryDAO = new CategoryDAOImpl(this.context);
		expenseDAO = new ExpenseDAOImpl(this.context);
		memberDAO = new MemberDAOImpl(this.context);
		accountDAO = new AccountDAOImpl(this.context);
		accountExpenseDAO = new AccountExpenseDAOImpl(this.context);
		revisionDAO = new AccountDataRevisionDAO(this.context);
		incomeCategories = categoryDAO.loadRawCategories(R.raw.personal_income_category).getList();
		expenseCategories = categoryDAO.loadRawCategories(R.raw.personal_expense_category).getList();
	}

	public void setLoadingListener(OnLoadingListener loadingListener)
	{
		this.loadingListener = loadingListener;
	}

	/**
	 * True only when a member row exists for that book and user id and its data status is 0; a
	 * missing row gives false.
	 */
	public boolean isMemberActive(String bookUuid, String id)
	{
		MemberEntity member = memberDAO.getByBookAndUserId(bookUuid, id);
		if (member != null && member.getDataStatus() == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * onLoaded receives the raw response before any check of its data; onLoadFailed is called on
	 * network failure.
	 */
	public interface OnLoadingListener
	{
		public void onLoaded(QuanZiResponseBase result);

		public void onLoadFailed();
	}

	/**
	 * Delegates to memberDAO.countByBook for the given book uuid.
	 */
	public int getMemberCount(String bookUuid)
	{
		return memberDAO.countByBook(bookUuid);
	}

	public class PersonalExpenseBookImpl implements InternetClient.NetworkCallback
	{

		/**
		 * The listener hears of every response, but a response with null data writes nothing. The
		 * database work runs on a new thread: commitTransaction is reached only when
		 * applySyncResponse returns normally, endTransaction always runs, and any exception ends
		 * in the debug log line with the response dropped.
		 */
		public void handleResponse(RequestBase<ExpenseBookSyncResponse> request, final ExpenseBookSyncResponse response)
		{
			if (loadingListener != null)
			{
				loadingListener.onLoaded(response);
			}
			if (response.data == null)
			{
				return;
			}
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{

					try
					{
						bookDAO.beginTransaction();
						try
						{
							applySyncResponse(response);
							bookDAO.commitTransaction();
						} finally
						{
							bookDAO.endTransaction();
						}
					} catch (Exception e)
					{
						MyLog.debug("DataDAO", "sync data update database error");
					}
				}
			}).start();

		}


		@Override
		public void onSuccess(RequestBase request, Object result)
		{
			// The result is cast to ExpenseBookSyncResponse; a result of any other type throws
			// ClassCastException here.
			handleResponse(request, (ExpenseBookSyncResponse) result);
		}

		@Override
		public void onFailed(RequestBase request)
		{
			if (loadingListener != null)
			{
				loadingListener.onLoadFailed();
			}
		}
	}

	/**
	 * The row from findByUuid is cast to BookEntity.
	 */
	public BookEntity getBook(String bookUuid) throws SQLException
	{
		return (BookEntity) bookDAO.findByUuid(bookUuid);

	}

	/**
	 * Each call queues a new runnable; runs execute one at a time because each locks this DataDAO.
	 */
	public void startNetworkSync()
	{
		executor.execute(new MyNetWorkRunnable());
	}


	/**
	 * Returns books from listVisibleBooks; getBookCount counts the same set through
	 * countVisibleBooks.
	 */
	public List<BookEntity> getBooks()
	{
		return bookDAO.listVisibleBooks();
	}

	public int getBookCount()
	{
		return bookDAO.countVisibleBooks();
	}

	/**
	 * 重置交易的同步状态
	 *
	 * @param database Database
	 * @throws SQLException SQLException
	 */
	public void resetExpenseActions(SQLiteDatabase database) throws SQLException
	{
		// Uses its own ExpenseDAOImpl; every expense whose action is not 5 is set to action 0 and
		// saved, rows with action 5 are left as they are, and a null list changes nothing.
		ExpenseDAOImpl expenseDAO = new ExpenseDAOImpl(context);
		List<BaseEntity> expenses = expenseDAO.listAll();
		if (expenses != null)
		{
			for (BaseEntity entity : expenses)
			{
				ExpenseEntity expense = (ExpenseEntity) entity;
				if (expense.getAction() != 5)
				{
					expense.setAction(0);
					expenseDAO.updateExpense(expense);
				}
			}
		}
	}

	/**
	 * 给数据库添加分类图标
	 *
	 * @param database SQLiteDatabase
	 */
	public void migrateCategoryIcons(SQLiteDatabase database)
	{
		// Adds the images column without a hasColumn guard, then gives each category the default
		// icon for its name and overrides it with the icon of the first raw category of the same
		// name. Income entries are checked before expense entries, so a name found in both lists
		// gets the income icon.
		database.execSQL("alter table expense add column images varchar");

		//修改分类图标
		List<CategoryEntity> categories = categoryDAO.getAllCategories();
		List<RawCategoryEntity> rawCategoriesList = new LinkedList<>();
		rawCategoriesList.addAll(incomeCategories);
		rawCategoriesList.addAll(expenseCategories);
		for (CategoryEntity category : categories)
		{
			String icon = PersonalCategoryIconDAO.getInstance().getDefaultIconKey(category.getName());
			category.setIcon(icon);
			for (RawCategoryEntity item : rawCategoriesList)
			{

				if (category.getName().equals(item.getName()))
				{
					category.setIcon(item.getIcon());
					break;
				}
			}
			categoryDAO.saveCategory(category);
		}
	}

	/**
	 * 把账户交易对应账户的信息写回交易
	 */
	public void syncAccountExpenseLinks()
	{
		// For each account record whose uuid matches an expense, copies the linked account's uuid,
		// name and type onto that expense; records with no matching expense or no existing account
		// are skipped. The expense must already have the account columns migrateSixToSeven adds
		// before calling this.
		accountExpenseDAO = new AccountExpenseDAOImpl(context);
		List<BaseEntity> accountExpenses = accountExpenseDAO.listAll();
		if (accountExpenses != null)
		{
			for (BaseEntity entity : accountExpenses)
			{
				AccountExpenseEntity accountExpense = (AccountExpenseEntity) entity;
				ExpenseEntity expense = expenseDAO.getById(accountExpense.getUuid());
				if (expense != null)
				{
					AccountEntity account = (AccountEntity) accountDAO.findByUuid(accountExpense.getAccountUuid());
					if (account != null)
					{
						expense.setAccountUuid(account.getUuid());
						expense.setAccountName(account.getName());
						expense.setAccountType(account.getType());
						expenseDAO.update(expense);
					}
				}
			}
		}

	}

	public void addBudgetColumns(SQLiteDatabase database)
	{
		// These ALTERs are unguarded; existing books get the same budget defaults createBook uses:
		// enabled, zero budget, month starting on day 1.
		database.execSQL("alter table account_book add column enableMonthBudget integer");
		database.execSQL("alter table account_book add column monthBudget double");
		database.execSQL("alter table account_book add column monthFirstDay integer");
		database.execSQL("update account_book set  enableMonthBudget=1,monthBudget=0, monthFirstDay=1");
	}

	public void migrateSixToSeven(SQLiteDatabase database) throws SQLException
	{
		MyLog.info("DataDAO", "version:sixToSevenUpdate");
		// Of these ALTERs only associateName is guarded by hasColumn; the four expense account
		// columns must exist before syncAccountExpenseLinks writes them at the end.
		database.execSQL("alter table expense add column taskId integer");
		database.execSQL("alter table expense add column account_uuid varchar");
		database.execSQL("alter table expense add column account_name varchar");
		database.execSQL("alter table expense add column account_type integer");
		if (!hasColumn(database, "account_expense", "associateName"))
		{
			database.execSQL("alter table account_expense add column associateName varchar");
		}
		database.execSQL("alter table account_book add column background varchar");
		syncAccountExpenseLinks();
	}

	public void migrateSevenToEight(SQLiteDatabase database) throws SQLException
	{
		MyLog.info("DataDAO", "version:SevenToEightUpdate");
		// Each column is checked before it is added, and default values such as counted=1,
		// action=0 and enable_push=1 are backfilled only when the column is newly added, so
		// existing values survive a re-run.
		if (!hasColumn(database, "account", "quota"))
		{
			database.execSQL("alter table account add column quota double");
		}
		if (!hasColumn(database, "account", "counted"))
		{
			database.execSQL("alter table account add column counted integer");
			database.execSQL("update account set  counted=1");
		}
		if (!hasColumn(database, "expense", "action"))
		{
			database.execSQL("alter table expense add column action integer");
			database.execSQL("update expense set  action=0");
		}

		if (!hasColumn(database, "expense", "associate_member_id"))
		{
			database.execSQL("alter table expense add column associate_member_id varchar");
		}
		if (!hasColumn(database, "expense", "associate_member_name"))
		{
			database.execSQL("alter table expense add column associate_member_name varchar");
		}

		if (!hasColumn(database, "account_expense", "associate_member_id"))
		{
			database.execSQL("alter table account_expense add column associate_member_id varchar");
		}
		if (!hasColumn(database, "account_expense", "associate_member_name"))
		{
			database.execSQL("alter table account_expense add column associate_member_name varchar");
		}
		if (!hasColumn(database, "member", "nickname"))
		{
			database.execSQL("alter table member add column nickname varchar");
		}

		if (!hasColumn(database, "account_book", "enable_push"))
		{
			database.execSQL("alter table account_book add column enable_push integer");
			database.execSQL("update account_book set  enable_push=1");
		}

		if (!hasColumn(database, "account_expense", "account_name"))
		{
			database.execSQL("alter table account_expense add column account_name varchar");
		}
		if (!hasColumn(database, "account_expense", "account_type"))
		{
			database.execSQL("alter table account_expense add column account_type  integer");
		}
		// Runs after the expense columns above exist, since the rebuild copies action and both
		// associate_member columns.
		rebuildExpenseTable(database);
		refreshAccountExpenseLinks();

	}

	/**
	 * Copies the linked account's uuid, name and type onto each account record itself; records
	 * whose account no longer exists are left unchanged.
	 */
	public void refreshAccountExpenseLinks()
	{
		accountExpenseDAO = new AccountExpenseDAOImpl(context);
		List<BaseEntity> accountExpenses = accountExpenseDAO.listAll();
		if (accountExpenses != null)
		{
			for (BaseEntity entity : accountExpenses)
			{
				AccountExpenseEntity accountExpense = (AccountExpenseEntity) entity;
				AccountEntity account = (AccountEntity) accountDAO.findByUuid(accountExpense.getAccountUuid());
				if (account != null)
				{
					accountExpense.setAccountUuid(account.getUuid());
					accountExpense.setAccountName(account.getName());
					accountExpense.setAccountType(account.getType());
					accountExpenseDAO.update(accountExpense);
				}
			}
		}
	}

	public void migrateAccountBalances(SQLiteDatabase database) throws SQLException
	{
		// Local DAO instances are used here instead of the fields.
		IAccountDAO accountDAO = new AccountDAOImpl(context);
		IAccountExpenseDAO accountExpenseDAO = new AccountExpenseDAOImpl(context);
		List<BaseEntity> accounts = accountDAO.listActive();

		if (accounts != null && accounts.size() > 0)
		{
			for (BaseEntity entity : accounts)
			{
				AccountEntity account = (AccountEntity) entity;
				// Each active account's balance is replaced by the sum of its records read through
				// the upgrading database handle.
				double sum = accountExpenseDAO.sumForAccount(account.getUuid(), database);
				account.setBalance(sum);
				accountDAO.update(account);
			}
		}

		// Existing accounts get payment_due_date 1 and payment_remind 0, each only when its column
		// is newly added.
		if (!hasColumn(database, "account", "payment_due_date"))
		{
			database.execSQL("alter table account add column payment_due_date integer");
			database.execSQL("update account set  payment_due_date=1");
		}
		if (!hasColumn(database, "account", "payment_remind"))
		{
			database.execSQL("alter table account add column payment_remind integer");
			database.execSQL("update account set  payment_remind=0");
		}
	}

	public void addBalanceResetType(SQLiteDatabase database)
	{
		// Existing books get 0 here, while createBook gives 1 to DECORATE and MARRY books.
		if (!hasColumn(database, "account_book", "balance_reset_type"))
		{
			database.execSQL("alter table account_book add column balance_reset_type integer");
			database.execSQL("update account_book set  balance_reset_type=0");
		}
	}

	public void migrateToVersion13(SQLiteDatabase database) throws SQLException
	{
		MyLog.info("DataDAO", "version:database_12_to_13");
		// category_name serves as the marker for both category columns on expense, and for all
		// three added columns on account_expense.
		if (!hasColumn(database, "expense", "category_name"))
		{
			database.execSQL("alter table expense add column category_name varchar");
			database.execSQL("alter table expense add column category_icon varchar");
		}
		if (!hasColumn(database, "account_expense", "category_name"))
		{
			database.execSQL("alter table account_expense add column category_name varchar");
			database.execSQL("alter table account_expense add column category_icon varchar");
			database.execSQL("alter table account_expense add column book_name varchar");
		}

		// The backfill runs on a new thread, so this method returns before it finishes; each
		// correlated subquery writes null where no category or book matches the stored uuid.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				database.execSQL("update expense set category_name = (select category.name from category where category.uuid = expense.category_uuid)");
				database.execSQL("update expense set category_icon = (select category.icon from category where category.uuid = expense.category_uuid)");
				database.execSQL("update account_expense set category_name = (select category.name from category where category.uuid = account_expense.category_uuid)");
				database.execSQL("update account_expense set category_icon = (select category.icon from category where category.uuid = account_expense.category_uuid)");
				database.execSQL("update account_expense set book_name = (select account_book.name from account_book where account_book.uuid = account_expense.book_uuid) ");
			}
		}).start();

	}

	public void migrateToVersion14(SQLiteDatabase database)
	{
		MyLog.info("DataDAO", "version:database_13_to_14");
		// longitude serves as the marker for all three location columns.
		if (!hasColumn(database, "expense", "longitude"))
		{
			database.execSQL("alter table expense add column latitude double");
			database.execSQL("alter table expense add column longitude double");
			database.execSQL("alter table expense add column location varchar(50)");
		}
	}

	public void migrateToVersion15(SQLiteDatabase database)
	{
		MyLog.info("DataDAO", "version:database_14_to_15");
		// Balances are recalculated by AccountDAOImpl against the upgrading database.
		AccountDAOImpl accountDAO = new AccountDAOImpl(context);
		accountDAO.recalculateAllBalances(database);
	}

	public void migrateAccountExpenseLocation(SQLiteDatabase database)
	{
		// longitude serves as the marker for all three location columns on account_expense.
		if (!hasColumn(database, "account_expense", "longitude"))
		{
			database.execSQL("alter table account_expense add column latitude double");
			database.execSQL("alter table account_expense add column longitude double");
			database.execSQL("alter table account_expense add column location varchar(50)");
		}
		expenseDAO = new ExpenseDAOImpl(context);
		accountExpenseDAO = new AccountExpenseDAOImpl(context);
		List<BaseEntity> expenses = expenseDAO.listAll();
		List<BaseEntity> accountExpenses = accountExpenseDAO.listAll();

		// Compares every expense with every account record, so 100 expenses and 50 records make
		// 5000 uuid checks; each match copies location, longitude and latitude onto the account
		// record. When either list is null nothing is copied.
		if (accountExpenses != null && expenses != null)
		{
			for (BaseEntity expense_entity : expenses)
			{
				ExpenseEntity expense = (ExpenseEntity) expense_entity;
				for (BaseEntity account_expense_entity : accountExpenses)
				{
					AccountExpenseEntity accountExpense = (AccountExpenseEntity) account_expense_entity;
					if (accountExpense.getUuid().equals(expense.getUuid()))
					{
						accountExpense.setLocation(expense.getLocation());
						accountExpense.setLongitude(expense.getLongitude());
						accountExpense.setLatitude(expense.getLatitude());
						accountExpenseDAO.update(accountExpense);
					}
				}
			}
		}
	}

	public void migrateToVersion17(SQLiteDatabase database)
	{
		MyLog.info("DataDAO", "version:database_16_to_17");
		if (!hasColumn(database, "expense", "confirm_transfer"))
		{
			// The default of 0 makes existing expense rows read 0 for this column.
			database.execSQL("alter table expense add column confirm_transfer int default 0");
		}
	}

	public void addAccountSubtype(SQLiteDatabase database)
	{
		// 需要往数据库中添加账户的subtype 字段
		if (!hasColumn(database, "account", "subtype"))
		{
			database.execSQL("alter table account add column subtype integer");
			database.execSQL("alter table account add column thirdparty int default 0");
			database.execSQL("alter table account add column card_no varchar");
		}
	}

	public void fixBookMemberRoles(SQLiteDatabase database)
	{

		// Fresh DAOs replace the fields. Books that already have an owner are untouched; for the
		// others the first member returned by getByBook is given role 1, and a book with no
		// members is skipped.
		bookDAO = new BookDAOImpl(context);
		memberDAO = new MemberDAOImpl(context);
		List<BookEntity> books = bookDAO.getAll();
		if (books != null && books.size() > 0)
		{
			for (BookEntity book : books)
			{
				MemberEntity member = memberDAO.getOwnerByBook(book.getUuid());
				if (member == null)
				{
					List<MemberEntity> members = memberDAO.getByBook(book.getUuid());
					if (members != null && members.size() > 0)
					{
						member = members.get(0);
					}
					if (member != null && member.getRole() != 1)
					{
						member.setRole(1);
						memberDAO.updateMember(member);
					}
				}
			}
		}
	}

	public void clearAccounts()
	{
		// Delegates to createDefaultAccounts; clearAccountCache makes the same single call.
		accountDAO.createDefaultAccounts();
	}

	public void clearAccountCache()
	{
		accountDAO.createDefaultAccounts();
	}


	public void addFinishedColumns(SQLiteDatabase database)
	{
		// finished serves as the marker for both columns; existing rows read 0 for finished and
		// for expiration_time.
		if (!hasColumn(database, "account_expense", "finished"))
		{
			database.execSQL("alter table account_expense add column finished int default 0");
			database.execSQL("alter table account_expense add column expiration_time long default 0");
		}
	}


}
