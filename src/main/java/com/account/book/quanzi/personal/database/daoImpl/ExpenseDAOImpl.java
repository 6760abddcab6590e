/*
 * Reads and writes expense records in a local SQLite database, using ORM query builders on the
 * inherited dao and raw SQL through the inherited dbHelper. Live records have data_status 0. Soft
 * deletion sets it to 1, any edit through updateExpense resets sync_state to 0, and markSynced
 * sets it back to 1. Paged reads return 100 rows per page, newest first, and the buildGrouped
 * methods turn one page into a flat list in which a day header with that day's totals precedes
 * each day's first record. summarizeByMonth pulls pages through queryExpensesPage until one comes
 * back empty, then folds the rows into month and year summaries.
 */
package com.account.book.quanzi.personal.database.daoImpl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.account.book.quanzi.api.EventReportRequest;
import com.account.book.quanzi.database.BaseDaoImpl;
import com.account.book.quanzi.database.BaseEntity;
import com.account.book.quanzi.entity.Statistics;
import com.account.book.quanzi.entity.eventReport.ExceptionEvent;
import com.account.book.quanzi.personal.database.IDao.IExpenseDAO;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.database.entity.ExpenseEntity;
import com.account.book.quanzi.personal.entity.MemberStatisticsEntity;
import com.account.book.quanzi.personal.entity.SummaryExpense;
import com.account.book.quanzi.personal.views.PersonalAccountListView;
import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.map.RegionItem;
import com.amap.api.maps.model.LatLng;
import com.michael.corelib.internet.InternetClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * dbHelper, dao and context are inherited from BaseDaoImpl; none of them is declared here.
 */
public class ExpenseDAOImpl extends BaseDaoImpl implements IExpenseDAO {

	public ExpenseDAOImpl(Context context) {
		// Passes a tag, the context and ExpenseEntity.class to BaseDaoImpl; getById casts what the
		// dao returns to ExpenseEntity.
		super("ExpenseDAOImpl", context, ExpenseEntity.class);
	}

	/**
	 * Sums cost of live type-0, action-0 records in one book whose create_time, shifted back by
	 * timeOffset milliseconds, falls in the given local year and month. With a four-day offset, a
	 * record made at noon on the 3rd lands in the previous month. The month is padded to two
	 * digits because strftime('%m') yields text such as "03".
	 */
	public double sumCostByMonth(String bookUuid, int year, int month, long timeOffset) {
		double totalCost = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// the month boundaries are shifted by timeOffset before year and month are compared
		Cursor cursor = db.rawQuery("select sum(cost) from expense"
				+ " where  strftime('%Y',(create_time-" + timeOffset + ")/1000,'unixepoch','localtime')=?"
				+ " and strftime('%m',(create_time-" + timeOffset + ")/1000,'unixepoch','localtime')=?"
				+ " and  book_uuid=? and type=? and data_status=? and action=?",
				new String[] { year + "",DateUtils.padTwoDigits(month), bookUuid, "0", "0", String.valueOf(0) });
		// sum() without group by always returns one row, so moveToFirst succeeds even when no
		// record matches.
		if (cursor.moveToFirst()) {
			totalCost = cursor.getDouble(0);
		}
		cursor.close();

		return totalCost;

	}

	/**
	 * Total for one category in one book over start..end, with both ends included by BETWEEN,
	 * counting live action-0 records of either type. A null or empty userId drops the creator
	 * filter, whereas the other sum methods here test only for null.
	 */
	public double sumCostByCategoryInRange(String bookUuid, String userId, String categoryUuid, long start, long end) {
		double amount = 0;
		String sql = null;
		String[] selectionArgs = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		
		try {
			if (!TextUtils.isEmpty(userId)) {
				sql = "select sum(cost) from expense where create_time Between ? and  ? and book_uuid=? and category_uuid=?"
						+ " and creator_id=? and  data_status=? and action=?";
				selectionArgs = new String[] { String.valueOf(start), String.valueOf(end), bookUuid, categoryUuid, userId,
						String.valueOf(0),
						String.valueOf(0) };

			}else {

			sql = "select sum(cost) from expense where create_time Between ? and  ? and book_uuid=? and category_uuid=?"
					+ " and  data_status=?  and action=? ";
			selectionArgs = new String[] { String.valueOf(start), String.valueOf(end), bookUuid, categoryUuid,
					String.valueOf(0), String.valueOf(0) };
		}

			// The argument array must line up with the placeholders of the chosen statement: seven
			// for the creator form, six otherwise.
			cursor = db.rawQuery(sql, selectionArgs);
			// The loop runs at most once; it reads the single aggregate row and stops.
			while (cursor.moveToFirst()) {
				amount = cursor.getDouble(0);
				break;
			}


		} finally {

			// Closing in finally releases the cursor even when rawQuery or getDouble throws; the
			// exception still reaches the caller.
			if (cursor != null) {
				cursor.close();
			}

		}
		return amount;
	}

	/**
	 * Returns every record with this taskId, newest first, including soft-deleted ones, because
	 * data_status is not filtered. If the query fails, the empty list created here is returned.
	 */
	public List<ExpenseEntity> queryByTaskId(int taskId) {
		List<ExpenseEntity> list = new LinkedList<>();
		try {
			list = dao.queryBuilder().orderBy("create_time", false).where()
					.eq("taskId", taskId).query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Page n covers rows 100*n to 100*n+99 of the book's live records, newest first, so page 2
	 * yields rows 200 to 299. Pages start at 0.
	 */
	public List<ExpenseEntity> queryPageByBook(String bookUuid, int page) {
		List<ExpenseEntity> list = new LinkedList<ExpenseEntity>();
		// PAGE_SIZE is local; each paged method repeats the value 100.
		long PAGE_SIZE = 100;
		try {
			list = dao.queryBuilder().limit(PAGE_SIZE).offset(PAGE_SIZE * page)
					.orderBy("create_time", false).where()
					.eq("data_status", 0).and()
					.eq("book_uuid", bookUuid).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same paging as queryPageByBook, restricted to create_time between start and end inclusive.
	 */
	public List<ExpenseEntity> queryPageByBookAndRange(String book_uuid, int page, long start, long end) {
		List<ExpenseEntity> list = new LinkedList<ExpenseEntity>();
		long PAGE_SIZE = 100;
		try {
			list = dao.queryBuilder().limit(PAGE_SIZE).offset(PAGE_SIZE * page)
					.orderBy("create_time", false).where()
					.eq("data_status", 0).and()
					.eq("book_uuid", book_uuid).and()
					.between("create_time", start, end).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns one row per creator with their total cost for one type and their share. The share
	 * divides that total by a subquery total over the same book, type, period and action 0, so a
	 * member with 30 out of 120 gets 25. Only records whose category_uuid matches a category row
	 * are grouped, while the subquery total counts every matching record.
	 */
	public List<MemberStatisticsEntity> getMemberStatistics(String bookUuid, long start, long end, int type) {
		List<MemberStatisticsEntity> list = new LinkedList<>();

		// the last column is each member's share of the total
		String sql = "select expense.creator_name,sum(cost), expense.creator_id , sum(cost)/(select sum(cost) from expense"
				+ " where expense.data_status=0 and expense.type=? and expense.book_uuid=? and expense.create_time>=?"
				+ " and expense.create_time<=? and expense.action=0) from expense,category "
				+ " where expense.category_uuid=category.uuid and expense.data_status=0 and expense.type=?"
				+ " and expense.book_uuid=? and expense.create_time>=? and expense.create_time<=? "
				+ " and expense.action=0  group by expense.creator_id  ";

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// The eight arguments are type, book, start and end twice: first for the subquery
			// placeholders, then for the outer where clause.
			cursor = db.rawQuery(sql, new String[] { type + "", bookUuid, start + "", end + "", type + "", bookUuid,
					start + "", end + "" });
			while (cursor.moveToNext()) {
				MemberStatisticsEntity item = new MemberStatisticsEntity();
				item.setName(cursor.getString(0));
				item.setCast(cursor.getDouble(1));
				item.setUserId(cursor.getString(2));
				// The ratio from SQL becomes a percentage, so 0.25 becomes 25.
				item.setPer(cursor.getDouble(3) * 100);
				list.add(item);
			}
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		return list;
	}

	/**
	 * Finds live records in one book that match the keyword in any of three ways. The remark or
	 * category name contains the keyword, or the cost equals it. Otherwise, when the keyword is
	 * exactly one of the fixed words in the statement, any action-5 record matches, and some of
	 * those words also require type 1 or type 0. Results come newest first; on failure the rows
	 * read so far are returned and an exception event is reported.
	 */
	public List<ExpenseEntity> searchExpenses(String keyWord, String bookId) {
		List<ExpenseEntity> list = new LinkedList<ExpenseEntity>();
		SQLiteDatabase db = null;
		String sql = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// columns get the "e_" alias prefix
			sql = "select e.account_name as e_account_name,  e.creator_name as e_creator_name,"
					+ " e.associate_member_name as e_associate_member_name, e.account_type as e_account_type,"
					+ " e.account_uuid as e_account_uuid, e.action as e_action, e.book_uuid as e_book_uuid,"
					+ " e.cost as e_cost, e.remark as e_remark, e.taskId as e_taskId, e.type as e_type,"
					+ " e.uuid as e_uuid, e.create_time as e_create_time, e.category_uuid as e_category_uuid,"
					+ " e.category_icon as e_category_icon, e.category_name as e_category_name"
					+ " from expense e left join category c on e.category_uuid = c.uuid where e.book_uuid = ?"
					+ " and e.data_status = 0 "
					+ " and (e.remark like ? or e.cost = ? or e.category_name like ? or('转账' = ? and e.action = 5 )"
					+ " or('转' = ? and e.action = 5 ) or('帐' = ? and e.action = 5 ) or('转入' = ? and e.action = 5 and e.type = 1 ) or('转出' = ? and e.action = 5 and e.type = 0 ) or('入' = ? and e.action = 5 and e.type = 1 ) or('出' = ? and e.action = 5 and e.type = 0 ))"
					+ "order by e.create_time desc";
			// Eleven arguments in placeholder order: the book, a contains pattern for remark, the
			// bare keyword for cost, a contains pattern for category name, then the bare keyword
			// seven times for the fixed-word checks.
			cursor = db.rawQuery(sql, new String[]{bookId,"%"+keyWord+"%",keyWord,"%"+keyWord+"%",keyWord,keyWord,keyWord,keyWord,keyWord,keyWord,keyWord});
			while (cursor.moveToNext()) {
				ExpenseEntity ent = new ExpenseEntity();
				// Each column is looked up by its e_ alias, so the select list and these names
				// must change together.
				ent.setAccountName(cursor.getString(cursor.getColumnIndex("e_account_name")));
				ent.setAccountType(cursor.getInt(cursor.getColumnIndex("e_account_type")));
				ent.setAccountUuid(cursor.getString(cursor.getColumnIndex("e_account_uuid")));
				ent.setAction(cursor.getInt(cursor.getColumnIndex("e_action")));
				ent.setBookUuid(cursor.getString(cursor.getColumnIndex("e_book_uuid")));
				ent.setCost(cursor.getDouble(cursor.getColumnIndex("e_cost")));
				ent.setRemark(cursor.getString(cursor.getColumnIndex("e_remark")));
				// taskId is read as an integer and stored as its decimal text.
				ent.setTaskId(cursor.getInt(cursor.getColumnIndex("e_taskId"))+"");
				ent.setType(cursor.getInt(cursor.getColumnIndex("e_type")));
				ent.setUuid(cursor.getString(cursor.getColumnIndex("e_uuid")));
				ent.setCreateTime(cursor.getLong(cursor.getColumnIndex("e_create_time")));
				ent.setCategoryUuid(cursor.getString(cursor.getColumnIndex("e_category_uuid")));
				ent.setCategoryIcon(cursor.getString(cursor.getColumnIndex("e_category_icon")));
				ent.setCategoryName(cursor.getString(cursor.getColumnIndex("e_category_name")));
				ent.setCreatorName(cursor.getString(cursor.getColumnIndex("e_creator_name")));
				ent.setAssociateMemberName(cursor.getString(cursor.getColumnIndex("e_associate_member_name")));

				list.add(ent);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The report carries the SQL text and is sent with no callback, so its outcome is not
			// observed here.
			InternetClient client = InternetClient.getInstance(context);
			EventReportRequest request = new EventReportRequest(
					new ExceptionEvent("demo_user", "searchExpenseByNoteCostCategory", "sql:" + sql)
			);
			client.sendRequest(request, (InternetClient.NetworkCallback) null);
		}finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}


		return list;
	}

	/**
	 * Returns a page of live records created by one user in one book, 100 per page, newest first;
	 * the log line is written on every call.
	 */
	public List<ExpenseEntity> queryNormalExpenseByMember(String bookUuid, String userId,int page) {
		MyLog.log("BaseDaoImpl", "进入getNormalExpenseByMember------getNormalExpenseByMember-----getNormalExpenseByMember");
		List<ExpenseEntity> list = new LinkedList<ExpenseEntity>();
		long PAGE_SIZE = 100;

		try {

			list = dao.queryBuilder().limit(PAGE_SIZE).offset(PAGE_SIZE*page).orderBy("create_time", false).where()
					.eq("data_status", 0).and()
					.eq("creator_id", userId).and()
					.eq("book_uuid", bookUuid).query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns live records in a book within start..end inclusive, newest first; a null creatorId
	 * returns every creator's records instead of filtering.
	 */
	public List<ExpenseEntity> queryExpensesByCreatorInRange(String bookUuid, String creatorId, long start, long end) {
		List<ExpenseEntity> expenseInRange = new LinkedList<ExpenseEntity>();
		try {
			if (creatorId != null) {
				expenseInRange = dao.queryBuilder().orderBy("create_time", false).where()
						.between("create_time", start, end).and()
						.eq("data_status", 0).and()
						.eq("creator_id", creatorId).and()
						.eq("book_uuid", bookUuid)
						.query();
			}else {
				expenseInRange = dao.queryBuilder().orderBy("create_time", false).where()
						.between("create_time", start, end).and()
						.eq("data_status", 0).and()
						.eq("book_uuid", bookUuid)
						.query();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return expenseInRange;
	}

	/**
	 * Like queryExpensesByCreatorInRange, but also limited to one type and to action 0, and the
	 * creator filter is always applied.
	 */
	public List<ExpenseEntity> queryExpensesByTypeAndCreator(String bookUuid, String creatorId, long start, long end,
			int type) {
		List<ExpenseEntity> expenseInRange = new LinkedList<ExpenseEntity>();
		try {
				expenseInRange = dao.queryBuilder().orderBy("create_time", false).where()
						.between("create_time", start, end).and()
						.eq("data_status", 0).and()
						.eq("type", type).and()
						.eq("creator_id", creatorId).and()
						.eq("action", 0).and()
						.eq("book_uuid", bookUuid).query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return expenseInRange;
	}

	/**
	 * Returns a page of live records whose create_time lies in [start + timeOffset, end +
	 * timeOffset], both bounds inclusive. With start 1000, end 5000 and offset 200, the window is
	 * 1200 to 5200. A null userId covers all creators.
	 */
	public List<ExpenseEntity> queryPagedExpensesInRange(String bookUuid, String userId, long start, long end,
			long timeOffset, int page) {
		List<ExpenseEntity> pagedExpense = new LinkedList<ExpenseEntity>();
		long PAGE_SIZE = 100;
		try {
			if (userId != null) {
				pagedExpense = dao.queryBuilder().limit(PAGE_SIZE).offset(PAGE_SIZE * page)
						.orderBy("create_time", false).where()
						.le("create_time", end + timeOffset)
						.and().ge("create_time",  start+ timeOffset).and()
						.eq("data_status", 0).and()
						.eq("creator_id", userId).and()
						.eq("book_uuid", bookUuid).query();
			}else {
				pagedExpense = dao.queryBuilder().limit(PAGE_SIZE).offset(PAGE_SIZE * page)
						.orderBy("create_time", false).where()
						.le("create_time", end + timeOffset)
						.and().ge("create_time",  start+ timeOffset).and()
						.eq("data_status", 0).and()
						.eq("book_uuid", bookUuid).query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pagedExpense;
	}

	/**
	 * Returns records of one category and type within start..end inclusive, newest first; a null
	 * userId covers all creators.
	 */
	public List<ExpenseEntity> queryExpensesByCategoryInRange(String bookUuid, String userId, String categoryUuid,
			long start, long end, int type) {
		List<ExpenseEntity> expenseInRange = new LinkedList<ExpenseEntity>();
		try {
			if (userId != null) {
				expenseInRange = dao.queryBuilder().orderBy("create_time", false).where()
						.between("create_time", start, end).and()
						.eq("data_status", 0).and()
						.eq("category_uuid", categoryUuid).and()
						.eq("type", type).and().eq("creator_id", userId)
						.and().eq("book_uuid", bookUuid).query();
			}else {
				expenseInRange = dao.queryBuilder().orderBy("create_time", false).where()
						.between("create_time", start, end).and()
						.eq("data_status", 0).and()
						.eq("category_uuid", categoryUuid).and()
						.eq("type", type).and()
						.eq("book_uuid", bookUuid).query();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return expenseInRange;
	}

	/**
	 * Walks a newest-first list, adding a day header before the first record of each new day and
	 * then the record itself. Each header holds the category's total for that whole day over both
	 * types. That total goes into income when the day's first record has type 0, and into expense
	 * otherwise.
	 */
	public List<Object> buildGroupedListWithCategory(String bookUuid, String userId, String categoryUuid,
			List<ExpenseEntity> expenseList, Calendar lastEndDate) {
		List<Object> dataList = new ArrayList<Object>();
		// A null lastEndDate becomes time 0. Passing the date of the previous page's last record
		// lets a continuing page skip a header for a day it already started.
		if (lastEndDate == null) {
			lastEndDate = Calendar.getInstance();
			lastEndDate.setTimeInMillis(0);
		}

		// lastDate is later replaced with new Calendar objects and never mutated, so the caller's
		// calendar is left unchanged.
		Calendar lastDate = lastEndDate;

		for (ExpenseEntity eachExp : expenseList) {
			// a day header goes before the first entry of each new day
			if (!DateUtils.isSameDay(eachExp.getCreateTime(), lastDate.getTimeInMillis())) {
				lastDate = Calendar.getInstance();
				lastDate.setTimeInMillis(eachExp.getCreateTime());

				PersonalAccountListView.DataObject dataObject = new PersonalAccountListView.DataObject();
				dataObject.date = Calendar.getInstance();
				dataObject.date.setTimeInMillis(eachExp.getCreateTime());
				DateUtils.clearTimeOfDay(dataObject.date);
				long start = dataObject.date.getTimeInMillis();
				// The day window runs from local midnight to one millisecond before the next; if
				// getOneDayMillis returns 86400000, that is start to start + 86399999.
				long end = dataObject.date.getTimeInMillis() + DateUtils.getOneDayMillis() - 1;

				if (eachExp.getType() == 0)
					dataObject.income = sumCostByCategoryInRange(bookUuid, userId, categoryUuid, start, end);
				else
					dataObject.expense = sumCostByCategoryInRange(bookUuid, userId, categoryUuid, start, end);

				dataList.add(dataObject);
			}
			// Each record is added after any header, so a header always sits directly above the
			// first record of its day.
			dataList.add(eachExp);

		}

		return dataList;

	}

	/**
	 * Same grouping as buildGroupedListWithCategory, but each header gets two day totals from
	 * sumCostByCreatorAndType: type 0 into income and type 1 into expense, counting only action-0
	 * records. Each new day costs two extra queries.
	 */
	public List<Object> buildGroupedListByCreator(String bookUuid, String userId, List<ExpenseEntity> expenseList,
			Calendar lastEndDate) {
		List<Object> dataList = new ArrayList<Object>();
		if (lastEndDate == null) {
			lastEndDate = Calendar.getInstance();
			lastEndDate.setTimeInMillis(0);
		}
		Calendar lastDate = lastEndDate;

		for (ExpenseEntity eachExp : expenseList) {
			if (!DateUtils.isSameDay(eachExp.getCreateTime(), lastDate.getTimeInMillis())) {
				lastDate = Calendar.getInstance();
				lastDate.setTimeInMillis(eachExp.getCreateTime());

				PersonalAccountListView.DataObject dataObject = new PersonalAccountListView.DataObject();
				dataObject.date = Calendar.getInstance();
				dataObject.date.setTimeInMillis(eachExp.getCreateTime());
				DateUtils.clearTimeOfDay(dataObject.date);
				long start = dataObject.date.getTimeInMillis();
				long end = dataObject.date.getTimeInMillis() + DateUtils.getOneDayMillis() - 1;

				dataObject.income = sumCostByCreatorAndType(bookUuid, userId, start, end, 0);
				dataObject.expense = sumCostByCreatorAndType(bookUuid, userId, start, end, 1);

				dataList.add(dataObject);
			}
			dataList.add(eachExp);

		}

		return dataList;

	}

	/**
	 * Every expense with this category_uuid gets the category's current name copied into
	 * category_name.
	 */
	@Override
	public void updateCategoryName(CategoryEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "update expense set category_name= ? where category_uuid=?";
		// String.valueOf turns a null name or uuid into the text "null" before binding.
		db.execSQL(sql, new Object[] { String.valueOf(entity.getName()), String.valueOf(entity.getUuid()) });
	}

	/**
	 * Forces data_status to 0, so the saved record counts as live even if it was soft-deleted.
	 * createOrUpdate inserts or updates by id, sync_state is left as it is, and failures are
	 * rethrown unchecked.
	 */
	public void saveExpense(ExpenseEntity expense) {
		try {
			expense.setDataStatus(0);
			dao.createOrUpdate(expense);

		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Renames creator_name on the user's records in one book. Every expense is loaded and filtered
	 * in memory.
	 */
	@Override
	public void updateCreatorName(String userId, String bookUuid, String newName) {
		try {
			// The filtering happens in Java, so the cost grows with the whole table, not with one
			// book.
			List<ExpenseEntity> list = dao.queryForAll();
			if (list != null) {
				for (BaseEntity t : list) {
					ExpenseEntity entity = (ExpenseEntity) t;
					if (entity.getBookUuid() != null && entity.getBookUuid().equals(bookUuid)) {
						if (entity.getCreatorId().equals(userId)) {
							entity.setCreatorName(newName);
							// Each matching row is written back with its own update call.
							dao.update(entity);

						}
					}
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sums live action-0 records of one type in one book over start..end inclusive; a null userId
	 * covers all creators. The primitive result is boxed, so the return is never null.
	 */
	public Double sumCostByCreatorAndType(String bookUuid, String userId, long start, long end, int type) {
		double amount = 0;
		String sql = null;
		String[] selectionArgs = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;

		try {
			if (userId != null) {
				sql = "select sum(cost) from expense where create_time Between ? and  ? and book_uuid=? and creator_id=?"
						+ " and  data_status=? and type=? and action=?";
				selectionArgs = new String[] { String.valueOf(start), String.valueOf(end), bookUuid, userId,
						String.valueOf(0), String.valueOf(type),
						String.valueOf(0) };
			}else {
				sql = "select sum(cost) from expense where create_time Between ? and  ? and book_uuid=?"
						+ " and  data_status=? and type=? and action=? ";
				selectionArgs = new String[] { String.valueOf(start), String.valueOf(end), bookUuid,
						String.valueOf(0), String.valueOf(type),
						String.valueOf(0) };
			}

			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToFirst()) {
				amount = cursor.getDouble(0);
				break;
			}

		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		return amount;

	}

	/**
	 * Returns a raw-SQL page of a book's live records, 100 per page, newest first, reading only
	 * create_time, action, type and cost. Every other field of the returned entities keeps its
	 * default. The limit and offset are written into the SQL text rather than bound.
	 */
	public List<ExpenseEntity> queryRecentExpenses(String bookUuid, int page) {
		List<ExpenseEntity> recentItems = new LinkedList<ExpenseEntity>();
		long PAGE_SIZE = 100;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select create_time,action,type,cost from expense where data_status = ? and book_uuid = ? "
				+ "order  by create_time desc " + "Limit " + String.valueOf(PAGE_SIZE) + " Offset "
				+ String.valueOf(PAGE_SIZE * page);

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(0), bookUuid });

		while (cursor.moveToNext()) {
			ExpenseEntity item = new ExpenseEntity();
			item.setCreateTime(cursor.getLong(0));
			item.setAction(cursor.getInt(1));
			item.setType(cursor.getInt(2));
			item.setCost(cursor.getDouble(3));
			recentItems.add(item);

		}
		cursor.close();
		return recentItems;
	}

	/**
	 * Same as queryRecentExpenses with a creator filter added; the argument order is status,
	 * creator id, then book.
	 */
	public List<ExpenseEntity> queryRecentExpensesByCreator(String bookUuid, String userId, int page) {
		List<ExpenseEntity> recentItems = new LinkedList<ExpenseEntity>();
		long PAGE_SIZE = 100;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select create_time,action,type,cost from expense where data_status = ? and creator_id = ?"
				+ " and book_uuid = ?  order by create_time  desc " + "Limit "
				+ String.valueOf(PAGE_SIZE) + " Offset " + String.valueOf(PAGE_SIZE * page);
		MyLog.log("BaseDaoImpl", "进入" + String.valueOf(PAGE_SIZE) + "---" + String.valueOf(PAGE_SIZE * page));
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(0), userId,
				bookUuid });

		while (cursor.moveToNext()) {
			ExpenseEntity item = new ExpenseEntity();
			item.setCreateTime(cursor.getLong(0));
			item.setAction(cursor.getInt(1));
			item.setType(cursor.getInt(2));
			item.setCost(cursor.getDouble(3));
			recentItems.add(item);

		}
		cursor.close();
		return recentItems;
	}

	/**
	 * Same window and paging as queryPagedExpensesInRange, ordered by cost from highest to lowest
	 * instead of by time.
	 */
	public List<ExpenseEntity> queryTopExpensesByCost(String bookUuid, String userId, long start, long end, long timeOffset, int page) {
		List<ExpenseEntity> topExpenses = new LinkedList<ExpenseEntity>();
		long PAGE_SIZE = 100;
		try {
			if (userId != null) {
				topExpenses = dao.queryBuilder().limit(PAGE_SIZE).offset(PAGE_SIZE * page)
						.orderBy("cost", false).where()
						.le("create_time", end + timeOffset)
						.and().ge("create_time",  start+ timeOffset).and()
						.eq("data_status", 0).and()
						.eq("creator_id", userId).and()
						.eq("book_uuid", bookUuid).query();
			}else {
				topExpenses = dao.queryBuilder().limit(PAGE_SIZE).offset(PAGE_SIZE * page)
						.orderBy("cost", false).where()
						.le("create_time", end + timeOffset)
						.and().ge("create_time",  start+ timeOffset).and()
						.eq("data_status", 0).and()
						.eq("book_uuid", bookUuid).query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topExpenses;

	}

	/**
	 * Same header building as buildGroupedListByCreator, except the day totals come from
	 * sumCostByTypeAndCreator, with type 0 into income and type 1 into expense.
	 */
	public List<Object> buildGroupedListByCreatorAndCategory(String bookUuid, String userId,
			List<ExpenseEntity> expenseList, Calendar lastEndDate) {
		List<Object> dataList = new ArrayList<Object>();
		if (lastEndDate == null) {
			lastEndDate = Calendar.getInstance();
			lastEndDate.setTimeInMillis(0);
		}

		Calendar lastDate = lastEndDate;

		for (ExpenseEntity eachExp : expenseList) {
			if (!DateUtils.isSameDay(eachExp.getCreateTime(), lastDate.getTimeInMillis())) {
				lastDate = Calendar.getInstance();
				lastDate.setTimeInMillis(eachExp.getCreateTime());

				PersonalAccountListView.DataObject dataObject = new PersonalAccountListView.DataObject();
				dataObject.date = Calendar.getInstance();
				dataObject.date.setTimeInMillis(eachExp.getCreateTime());
				DateUtils.clearTimeOfDay(dataObject.date);
				long start = dataObject.date.getTimeInMillis();
				long end = dataObject.date.getTimeInMillis() + DateUtils.getOneDayMillis() - 1;

				dataObject.income = sumCostByTypeAndCreator(bookUuid, userId, start, end, 0);
				dataObject.expense = sumCostByTypeAndCreator(bookUuid, userId, start, end, 1);

				dataList.add(dataObject);
			}
			dataList.add(eachExp);

		}

		return dataList;
	}

	/**
	 * Marks the record unsynced and stamps the update time before the ORM update, so any change
	 * saved here is returned by queryUnsyncedByBook. Failures are rethrown unchecked.
	 */
	public void updateExpense(ExpenseEntity expense) {
		expense.setSyncState(0);
		expense.setUpdateTime(System.currentTimeMillis());

		try {
			dao.update(expense);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Sums live records of one type in one book over start..end inclusive. With a userId, the
	 * creator is added to the filter; without one, the query instead also keeps only action 0.
	 */
	public Double sumCostByTypeAndCreator(String bookUuid, String userId, long start, long end, int type) {
		double amount = 0;
		String sql = null;
		String[] selectionArgs = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;

		try {
			if (userId != null) {
				sql = "select sum(cost) from expense where create_time Between ? and  ? and book_uuid=? and creator_id=?"
						+ " and  data_status=? and type=? ";
				selectionArgs = new String[] { String.valueOf(start), String.valueOf(end), bookUuid, userId,
						String.valueOf(0), String.valueOf(type) };
			} else {
				sql = "select sum(cost) from expense where create_time Between ? and  ? and book_uuid=?"
						+ " and  data_status=? and type=? and action=?";
				selectionArgs = new String[] { String.valueOf(start), String.valueOf(end), bookUuid,
						String.valueOf(0), String.valueOf(type),
						String.valueOf(0) };
			}

			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToFirst()) {
				amount = cursor.getDouble(0);
				break;
			}

		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		return amount;

	}

	/**
	 * Returns records with sync_state 0 in one book, including soft-deleted ones, since
	 * data_status is not part of the match. Returns an empty list on SQL failure.
	 */
	public List<ExpenseEntity> queryUnsyncedByBook(String bookUuid) {
		List<ExpenseEntity> list = new LinkedList<ExpenseEntity>();
		Map<String, Object> fieldMap = new HashMap<String, Object>();
		fieldMap.put("sync_state", 0);
		fieldMap.put("book_uuid", bookUuid);
		try {
			list = dao.queryForFieldValues(fieldMap);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Builds month summaries from the given page through every later page, then inserts a year
	 * summary before each year's months. Records arrive newest first, so each month forms one
	 * unbroken run, and a change of month or year closes the current summary.
	 */
	public List<SummaryExpense> summarizeByMonth(String bookUuid, String userId, int page) {
		final List<SummaryExpense> list = new ArrayList<SummaryExpense>();
		List<ExpenseEntity> expenses = queryExpensesPage(bookUuid, userId, page);
		// A month value of 0 marks a summary that has not yet seen a record.
		SummaryExpense tempSummary = new SummaryExpense();
		// The book supplies the day on which its months start.
		BookDAOImpl bookDao = new BookDAOImpl(context);
		BookEntity book = bookDao.findBookById(bookUuid);

		long offset = 0;
		// The loop stops only on an empty page, so it makes one more query than there are
		// non-empty pages.
		while (!expenses.isEmpty()) {
			for (ExpenseEntity rec : expenses) {

				if (tempSummary.month == 0) {
					// the book's month may start on a later day than the 1st
					offset = (book.getMonthFirstDay() - 1) * DateUtils.getOneDayMillis();
					tempSummary.year = DateUtils.getYear(rec.getCreateTime() - offset);
					tempSummary.month = DateUtils.getMonth(rec.getCreateTime() - offset);
				}

				// A record whose shifted month or year differs pushes the finished summary and
				// opens a new one.
				if ((DateUtils.getMonth(rec.getCreateTime() - offset) != tempSummary.month)
						|| (DateUtils.getYear(rec.getCreateTime() - offset) != tempSummary.year)) {
					list.add(tempSummary);
					tempSummary = new SummaryExpense();
					tempSummary.year = DateUtils.getYear(rec.getCreateTime() - offset);
					tempSummary.month = DateUtils.getMonth(rec.getCreateTime() - offset);
				}

				// For the whole book, action 0 goes to expense for type 0 and income for type 1,
				// and action 5 goes to lend for type 0 and borrow for type 1.
				if (userId == null) {
					if ((rec.getType() == 0)
							&& (rec.getAction() == 0)) {
						tempSummary.expense += rec.getCost();
					} else if ((rec.getType() == 1)
							&& (rec.getAction() == 0)) {
						tempSummary.income += rec.getCost();
					}else if ((rec.getType() == 1)
							&& (rec.getAction() == 5)) {
						tempSummary.borrow += rec.getCost();
					}else if ((rec.getType() == 0)
							&& (rec.getAction() == 5)) {
						tempSummary.lend += rec.getCost();
					}

				} else {
					// for a single member, transfers also count as expense or income
					if ((rec.getType() == 0)
							&& ((rec.getAction() == 0)|| rec.getAction() == 5)) {
						tempSummary.expense += rec.getCost();
					} else if ((rec.getType() == 1)
							&& ((rec.getAction() == 0) || (rec.getAction() == 5))) {
						tempSummary.income += rec.getCost();
					}
					if ((rec.getType() == 1)
							&& (rec.getAction() == 5)) {
						tempSummary.borrow += rec.getCost();
					}
					else if ((rec.getType() == 0)
							&& (rec.getAction() == 5)) {
						tempSummary.lend += rec.getCost();
					}
				}
			}
			page++;
			expenses = queryExpensesPage(bookUuid, userId, page);
		}

		// The last open summary is added only if at least one record was seen.
		if (tempSummary.month != 0)
			list.add(tempSummary);

		// insert a year summary before the first month of each year
		tempSummary = new SummaryExpense();
		// Inserting at index shifts the current month one place right, so index is advanced to
		// keep summing that month. For example, Dec 2023, Nov 2023 and Jan 2022 become Y2023, Dec,
		// Nov, Y2022, Jan, and each year row holds the sum of the months after it.
		for (int index = 0; index < list.size(); index++) {
			SummaryExpense summary = list.get(index);

			// A change of year starts a fresh summary, whose year of 0 triggers the insertion
			// below.
			if (tempSummary.year != summary.year)
				tempSummary = new SummaryExpense();

			if (tempSummary.year == 0) {
				tempSummary.year = summary.year;
				tempSummary.isYearSummary = true;
				list.add(index, tempSummary);
				index++;
			}

			tempSummary.expense += summary.expense;
			tempSummary.income += summary.income;
			tempSummary.borrow += summary.borrow;
			tempSummary.lend += summary.lend;
		}

		return list;
	}

	/**
	 * Sets sync_state to 1, stamps the sync time and saves through createOrUpdate, which inserts
	 * the record if it is absent. Failures are only printed.
	 */
	public void markSynced(ExpenseEntity expense) {
		try {
			expense.setSyncState(1);
			expense.setSyncTime(System.currentTimeMillis());
			dao.createOrUpdate(expense);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up a record by its uuid id; returns null when nothing matches or the query fails.
	 */
	public ExpenseEntity getById(String uuid) {
		ExpenseEntity expense = null;

		try {
			expense = (ExpenseEntity) dao.queryForId(uuid);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return expense;
	}

	/**
	 * Sums one creator's live records of one type in one book over start..end inclusive; action is
	 * not filtered, so action-5 records count too.
	 */
	public Double sumCostByBookAndCreatorInRange(String bookId, String creatorId, long start, long end, int type) {
		Double cost = 0.0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		String startText = "" + start;
		String endText = "" + end;
		try {
			cursor = db.rawQuery("select sum(cost) from expense where  book_uuid=? and create_time Between ? and  ?"
					+ " and  data_status=? and type=? and creator_id=?"
					, new String[] { bookId, startText, endText, "0", "" + type, creatorId
					});

			while (cursor.moveToFirst()) {
				cost = cursor.getDouble(0);
				break;
			}

		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		return cost;
	}

	/**
	 * Uses the creator-filtered page when userId is given and the whole book's page otherwise;
	 * both read only four columns.
	 */
	public List<ExpenseEntity> queryExpensesPage(String bookUuid, String userId, int page) {
		if (userId != null) {
			return queryRecentExpensesByCreator(bookUuid, userId, page);

		} else {

			return queryRecentExpenses(bookUuid, page);
		}

	}

	/**
	 * Sets status 1 and the deletion time, then calls updateExpense, which also sets sync_state to
	 * 0, so the record shows up among unsynced records.
	 */
	public void softDeleteExpense(ExpenseEntity record) {
		record.setDataStatus(1);
		record.setDelTime(System.currentTimeMillis());
		updateExpense(record);
	}
	
	/**
	 * Returns the all-time total of live type-0, action-0 records in one book.
	 */
	public double sumExpenseCostByBook(String bookUuid) {
		double totalCost = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum(cost) from expense"
				+ " where    book_uuid=? and type=? and data_status=? and action=?",
				new String[] {  bookUuid, "0", "0", String.valueOf(0) });
		if (cursor.moveToFirst()) {
			totalCost = cursor.getDouble(0);
		}
		cursor.close();

		return totalCost;

	}

	
	/**
	 * Returns per-category totals and percentage shares for one type over start..end inclusive,
	 * optionally for one creator. The share divides by a subquery total with the same filters, and
	 * only categories present in the category table appear.
	 */
	public List<Statistics> getCategoryStatistics(String groupuuid, String userid, long start, long end, int type) {
		List<Statistics> list = new LinkedList<>();

		// the last column is each category's share of the total
		String sql = userid != null
				? "select category.name,sum(cost),category.uuid, category.icon, sum(cost)/(select sum(cost) from expense"
						+ " where expense.data_status=0 and expense.type=? and expense.book_uuid=? and expense.creator_id=?"
						+ " and expense.create_time>=? and expense.create_time<=? and expense.action =0 )"
						+ " from expense,category  where expense.category_uuid=category.uuid and expense.data_status=0"
						+ " and expense.type=? and expense.book_uuid=? and expense.creator_id=? and expense.create_time>=?"
						+ " and expense.create_time<=?  and expense.action = ? group by expense.category_uuid   "
				: "select category.name,sum(cost),category.uuid, category.icon, sum(cost)/(select sum(cost) from expense"
						+ " where expense.data_status=0 and expense.type=? and expense.book_uuid=?"
						+ " and expense.create_time>=? and expense.create_time<=? and expense.action =0)"
						+ " from expense,category  where expense.category_uuid=category.uuid and expense.data_status=0"
						+ " and expense.type=? and expense.book_uuid=? and expense.create_time>=?"
						+ " and expense.create_time<=? and expense.action = ? group by expense.category_uuid  ";

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;

		try {
			if (userid != null)
			{
				// Eleven arguments for the creator form: type, book, creator, start and end for
				// the subquery, the same five for the outer query, then 0 for action. The other
				// form drops the two creator values, leaving nine.
				cursor = db.rawQuery(sql, new String[]{"" + type, groupuuid, userid, "" + start, "" + end, "" + type, groupuuid, userid, "" + start, "" + end, "0"});
			}else {
			    cursor = db.rawQuery(sql, new String[]{"" + type, groupuuid, "" + start, "" + end, "" + type, groupuuid, "" + start, "" + end, "0"});
			}
			while (cursor.moveToNext()) {
				Statistics item = new Statistics();
				item.setName(cursor.getString(0));
				item.setCast(cursor.getDouble(1));
				item.setBookCategoryId(cursor.getString(2));
				item.setIconId(cursor.getString(3));
				// As with member statistics, a ratio of 0.25 becomes 25.
				item.setPer(cursor.getDouble(4) * 100);
				list.add(item);
			}
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		return list;
	}

	
	
	  /**
	   * Collects the distinct DateUtils.formatMonth labels of live records in one book whose local
	   * create_time year matches, optionally for one creator. Returns an empty set when nothing
	   * matches and null if the query throws.
	   */
	  public Set<String> getDatesWithExpenses(String groupId, String
	  creator, int year) { 
		  Cursor cursor = null;
		  Set<String> dataset = null;
	  
	 
			dataset = new HashSet<>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			try {
				String sql = "select create_time from expense where data_status=0 and book_uuid=?"
						+ " and strftime('%Y',create_time/1000,'unixepoch','localtime')='" + year + "'";
				// The argument array and the extra creator clause both depend on creator != null,
				// so placeholders and arguments stay in step.
				String[] args = creator != null ? new String[] { String.valueOf(groupId), creator }
						: new String[] { String.valueOf(groupId) };

				sql = creator != null ? sql + " and creator_id =?" : sql;
				cursor = db.rawQuery(sql, args);
				while (cursor.moveToNext()) {
					long aTime = cursor.getLong(0);
					dataset.add(DateUtils.formatMonth(aTime));
				}
			} catch (Exception e) {
				if (cursor != null) {
					cursor.close();
				}
				return null;
			} finally{
				if (cursor != null) {
					cursor.close();
				}
			}


			return dataset;
		}

	  /**
	   * Returns the earliest create_time among the book's live records; min() without group by
	   * still returns one row.
	   */
	  public long getEarliestCreateTime(String bookId) {
			long minTime = 0;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "select min(create_time) from expense where data_status=0 and book_uuid=?";

			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bookId) });
			while (cursor.moveToFirst()) {
				minTime = cursor.getLong(0);
				break;
			}
			cursor.close();
			return minTime;
	  }

	/**
	 * Joins every live record, across all books, with its book's name and keeps only those with a
	 * non-empty location. Latitude and longitude are read as doubles into a LatLng.
	 */
	@Override
	public List<RegionItem> getRegionSummary() {
		List<RegionItem> list = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select e.uuid,e.latitude,e.longitude,e.type,e.cost,e.action,e.category_name,e.category_icon,e.account_name,e.create_time,e.location,b.name from expense"
				+ " e left join account_book b on e.book_uuid = b.uuid where e.data_status = ? ";
		Cursor cursor = db.rawQuery(sql,new String[]{ String.valueOf(0)});
		while (cursor.moveToNext()) {
			RegionItem item = new RegionItem();
			item.setUuid(cursor.getString(0));
			item.setLatLng(new LatLng(cursor.getDouble(1),cursor.getDouble(2)));
			item.setType(cursor.getInt(3));
			item.setCost(cursor.getDouble(4));
			item.setAction(cursor.getInt(5));
			item.setCategoryName(cursor.getString(6));
			item.setCategoryIcon(cursor.getString(7));
			item.setAccountName(cursor.getString(8));
			item.setCreateTime(cursor.getLong(9));
			item.setLocation(cursor.getString(10));
			item.setBookName(cursor.getString(11));
			if (!TextUtils.isEmpty(item.getLocation())) {
				list.add(item);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the latest create_time among the book's live records, read from the single row that
	 * max() returns.
	 */
	public long getLatestCreateTime(String bookId) {
		long maxTime = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select max(create_time)  from expense where data_status=0 and book_uuid = ?";

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(bookId) });
		while (cursor.moveToFirst()) {
			maxTime = cursor.getLong(0);
			break;
		}
		cursor.close();
		return maxTime;
	}
}
