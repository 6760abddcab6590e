/*
 * Manages the categories of a book, stored through the inherited dao, along with two preset
 * catalogues parsed from JSON raw resources when the object is built. Fixed id arrays pick
 * catalogue entries for each book type. An expense id maps to list index id - 1 and an income id
 * to index id - 10001, which assumes each catalogue lists its entries in id order with no gaps.
 * importRawCategories turns picked entries into rows, taking each rank from list position and each
 * uuid from the book uuid plus the catalogue id. Written rows get sync_state 0 until
 * markCategorySynced sets 1. Most failures are printed and swallowed, leaving empty, null or
 * partly built results.
 */
package com.account.book.quanzi.personal.database.daoImpl;

import android.content.Context;

import com.account.book.quanzi.R;
import com.account.book.quanzi.database.BaseDaoImpl;
import com.account.book.quanzi.personal.database.IDao.ICategoryDAO;
import com.account.book.quanzi.personal.database.entity.BookEntity;
import com.account.book.quanzi.personal.database.entity.CategoryEntity;
import com.account.book.quanzi.personal.entity.RawCategoryEntity;
import com.account.book.quanzi.personal.entity.RawCategoryList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

public class CategoryDAOImpl extends BaseDaoImpl implements ICategoryDAO{
	String tag = "CategoryDAOImpl";
	/**
	 * Read only by deleteIncomeCategoryFromAllBooks.
	 */
	private BookDAOImpl bookDao;
	/**
	 * Full parsed income catalogue; index 0 holds the entry for id 10001. deleteIncomeCategory
	 * imports all of it.
	 */
	private List<RawCategoryEntity> incomeCategories;
	private List<RawCategoryEntity> expenseCategories;

	public CategoryDAOImpl(Context context){
		super("CategoryDAOImpl", context, CategoryEntity.class);
		bookDao = null;
		incomeCategories = null;
		expenseCategories = null;
		// If any step throws, the exception is printed and construction still completes, so
		// bookDao or either list can stay null and later preset lookups then throw
		// NullPointerException.
		try {
			// loadRawCategories reads this.context for its resources, so it is assigned before the
			// first load.
			this.context = context;
			bookDao = new BookDAOImpl(context);
			RawCategoryList res = loadRawCategories(R.raw.personal_income_category);
			incomeCategories = res.getList();
			RawCategoryList res2 = loadRawCategories(R.raw.personal_expense_category);
			expenseCategories = res2.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Not read by the preset methods; it is exposed by getCommonExpenseIds and subtracted in
	 * getAvailableCategoryIds.
	 */
	private int[] commonExpenseIds = new int[]{2, 4, 5, 6, 31, 20, 10, 23, 66, 3, 12, 22, 78, 14};
	/**
	 * Base expense ids for book types 1 to 7. Array order becomes rank order, because
	 * importRawCategories ranks entries by position.
	 */
	private int[] expenseType1Ids = new int[]{2, 4, 20, 10, 5, 22, 6, 31, 66, 3, 12, 14, 26};
	private int[] expenseType2Ids = new int[]{32, 70, 34, 39, 67, 68, 69, 78, 36};
	private int[] expenseType3Ids = new int[]{2, 4, 20, 10, 5, 22, 6, 31, 66, 3, 12};
	private int[] expenseType4Ids = new int[]{44, 45, 46, 47, 75, 49, 50, 76, 51, 52, 53, 77, 43};
	private int[] expenseType5Ids = new int[]{54, 55, 56, 57, 58, 59, 60, 61, 62};
	private int[] expenseType6Ids = new int[]{4, 2, 9, 63, 64, 3, 65, 79};
	private int[] expenseType7Ids = new int[]{2, 4, 5, 6, 31, 23, 66, 3, 12, 22, 71, 72, 73, 25, 74, 78, 80};
	/**
	 * Extra ids are appended only by getPresetCategories, so books seeded through
	 * addDefaultCategories never receive them.
	 */
	private int[] expenseType1ExtraIds = new int[]{13, 36, 37, 30, 25, 82, 14};
	private int[] expenseType2ExtraIds = new int[]{36};
	private int[] expenseType3ExtraIds = new int[]{13, 36, 37, 30, 25, 82, 14, 26};
	private int[] expenseType4ExtraIds = new int[]{};
	private int[] expenseType5ExtraIds = new int[]{};
	private int[] expenseType6ExtraIds = new int[]{79};
	private int[] expenseType7ExtraIds = new int[]{80};
	
	/**
	 * Ids from 10001 up address the income catalogue; 10001 maps to index 0.
	 */
	private int[] commonIncomeIds = new int[]{10001, 10005, 10003, 10004, 10002};
	private int[] incomeType1Ids = new int[]{10001, 10004, 10002, 10003, 10005};
	private int[] incomeType2Ids = new int[]{10007, 10008, 10009, 10010, 10011, 10012};
	private int[] incomeType3Ids = new int[]{10005, 10004, 10001, 10002, 10003};
	private int[] incomeType4Ids = new int[]{10006, 10005};
	private int[] incomeType5Ids = new int[]{10005, 10015};
	private int[] incomeType6Ids = new int[]{10006, 10005};
	private int[] incomeType7Ids = new int[]{10013, 10014, 10003, 10005, 10001, 10004};
	
	private int[] incomeType1ExtraIds = new int[]{};
	private int[] incomeType2ExtraIds = new int[]{};
	private int[] incomeType3ExtraIds = new int[]{};
	private int[] incomeType4ExtraIds = new int[]{10005};
	private int[] incomeType5ExtraIds = new int[]{};
	private int[] incomeType6ExtraIds = new int[]{10005};
	private int[] incomeType7ExtraIds = new int[]{};

	/**
	 * Returns the parsed list. On IOException it returns the empty RawCategoryList created first,
	 * and the stream is closed in every case.
	 */
	public RawCategoryList loadRawCategories(int resource) {
		RawCategoryList res = new RawCategoryList();
		InputStream inputStream;
		inputStream = this.context.getResources().openRawResource(resource);

		try {
			// The whole resource is sized by available() and filled by a single read call before
			// being decoded as UTF-8.
			int len = inputStream.available();

			byte buffer[] = new byte[len];
			inputStream.read(buffer);
			String result = EncodingUtils.getString(buffer, "utf-8");
			Type rawCategoryListType = new TypeToken<RawCategoryList>() {
			}.getType();
			Gson gson = new Gson();
			res = gson.fromJson(result, rawCategoryListType);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return res;
	}
	
	// Expense ids start at 1, income ids at 10001; both index into the raw lists
	public List<RawCategoryEntity> getPresetCategories(int bookType, int type){
		// A bookType outside 1..7 matches no case and yields an empty list. Type 0 selects
		// expense, and any other value selects income.
		List<RawCategoryEntity> res = new LinkedList<RawCategoryEntity>();
		if (type == 0){
			switch(bookType){
			// Extras come after the base ids, so an id in both lists appears twice. For example,
			// 14 does for book type 1, giving 13 + 7 = 20 entries with index 13 listed twice.
			case 1:
				for(int id: this.expenseType1Ids)
					res.add(expenseCategories.get(id - 1));
				for(int id: this.expenseType1ExtraIds)
					res.add(expenseCategories.get(id - 1));
				break;
			case 2:	
				for(int id: this.expenseType2Ids)
					res.add(expenseCategories.get(id - 1));
				for(int id: this.expenseType2ExtraIds)
					res.add(expenseCategories.get(id - 1));
				break;
			case 3:
				for(int id: this.expenseType3Ids)
					res.add(expenseCategories.get(id - 1));
				for(int id: this.expenseType3ExtraIds)
					res.add(expenseCategories.get(id - 1));
				break;
				
			case 4:
				for(int id: this.expenseType4Ids)
					res.add(expenseCategories.get(id - 1));
				for(int id: this.expenseType4ExtraIds)
					res.add(expenseCategories.get(id - 1));
				break;
				
			case 5:
				for(int id: this.expenseType5Ids)
					res.add(expenseCategories.get(id - 1));
				for(int id: this.expenseType5ExtraIds)
					res.add(expenseCategories.get(id - 1));
				break;
				
			case 6:
				for(int id: this.expenseType6Ids)
					res.add(expenseCategories.get(id - 1));
				for(int id: this.expenseType6ExtraIds)
					res.add(expenseCategories.get(id - 1));
				break;
				
			case 7:
				for(int id: this.expenseType7Ids)
					res.add(expenseCategories.get(id - 1));
				for(int id: this.expenseType7ExtraIds)
					res.add(expenseCategories.get(id - 1));
				break;
			}
		} else{
			switch(bookType){
			case 1:
				for(int id: this.incomeType1Ids)
					res.add(incomeCategories.get(id - 10001));
				for(int id: this.incomeType1ExtraIds)
					res.add(incomeCategories.get(id - 10001));
				break;
			case 2:	
				for(int id: this.incomeType2Ids)
					res.add(incomeCategories.get(id - 10001));
				for(int id: this.incomeType2ExtraIds)
					res.add(incomeCategories.get(id - 10001));
				break;
			case 3:
				for(int id: this.incomeType3Ids)
					res.add(incomeCategories.get(id - 10001));
				for(int id: this.incomeType3ExtraIds)
					res.add(incomeCategories.get(id - 10001));
				break;
				
			case 4:
				// Example: book type 4 yields 10006, 10005, then the extra 10005, which are
				// indexes 5, 4 and 4, so three entries with index 4 listed twice.
				for(int id: this.incomeType4Ids)
					res.add(incomeCategories.get(id - 10001));
				for(int id: this.incomeType4ExtraIds)
					res.add(incomeCategories.get(id - 10001));
				break;
				
			case 5:
				for(int id: this.incomeType5Ids)
					res.add(incomeCategories.get(id - 10001));
				for(int id: this.incomeType5ExtraIds)
					res.add(incomeCategories.get(id - 10001));
				break;
				
			case 6:
				for(int id: this.incomeType6Ids)
					res.add(incomeCategories.get(id - 10001));
				for(int id: this.incomeType6ExtraIds)
					res.add(incomeCategories.get(id - 10001));
				break;
				
			case 7:
				for(int id: this.incomeType7Ids)
					res.add(incomeCategories.get(id - 10001));
				for(int id: this.incomeType7ExtraIds)
					res.add(incomeCategories.get(id - 10001));
				break;
			}			
		}
		return res;
	}
	
	@Override
	public List<CategoryEntity> getByBookAndType(String bEntityUuid, int type) {
		// Returns only live rows (data_status 0) for one book and type, in ascending rank. If the
		// query throws, the empty list created here is returned; if the sort throws, the unsorted
		// query result is returned.
		List<CategoryEntity> res = new LinkedList<CategoryEntity>();
		try {
			Map<String, Object> conditions = new HashMap<String, Object>();
			conditions.put("data_status", 0);
			conditions.put("book_uuid", bEntityUuid);
			conditions.put("type", type);
			res = dao.queryForFieldValues(conditions);
			// The comparator subtracts ranks, so ranks 3 and 1 give 2 and rank 1 sorts first.
			Collections.sort(res, new Comparator(){
				public int compareByRank(CategoryEntity t1, CategoryEntity t2) {
					return t1.getRank()-t2.getRank();
				}
				public int compare(Object obj1,Object obj2){
					return compareByRank((CategoryEntity)obj1,(CategoryEntity)obj2);
				}
			});
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Every income category of the book whose name equals "收入" is deleted. The whole loaded income
	 * list is then imported once per matching row, not the book-type preset.
	 */
	public void deleteIncomeCategory(BookEntity bEntity){
		// Type 1 is income here. Only rows with data_status 0 are scanned, because
		// getByBookAndType filters on it.
		List<CategoryEntity> categories = this.getByBookAndType(bEntity.getUuid(), 1);
		for(CategoryEntity cEntity: categories){
			if(cEntity.getName() != null && cEntity.getName().equals("收入")){
				try {
					dao.delete(cEntity);
					importRawCategories(incomeCategories, bEntity.getUuid(), 1);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Gives the entity a fresh random uuid and stamps both times with the same instant, so any
	 * uuid set by the caller is replaced. It is synchronized on this instance.
	 */
	public synchronized void addCategory(CategoryEntity cEntity){
		try {
			cEntity.setUuid(UUID.randomUUID().toString());
			long now = System.currentTimeMillis();
			cEntity.setCreateTime(now);
			cEntity.setUpdateTime(now);
			cEntity.setDataStatus(0);
			cEntity.setSyncState(0);
			this.dao.create(cEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Builds an entity from plain values and hands it to addCategory, which assigns the uuid,
	 * timestamps and status fields.
	 */
	public void createCategory(String name,  String bookEntityId, int type, int rank, String iconPath){
		CategoryEntity cEntity  = new CategoryEntity();
		
		cEntity.setBookUuid(bookEntityId);
		cEntity.setName(name);
		cEntity.setType(type);
		cEntity.setRank(rank);
		cEntity.setIcon(iconPath);
		addCategory(cEntity);
	}
	
	/**
	 * Rank is position + 1, so the first item gets rank 1. Rows go through insertCategory one at a
	 * time with no transaction, so an SQLException on one row is printed and the loop continues.
	 */
	public void importRawCategories(List<RawCategoryEntity> items, String bUuid, int type){
		for(int i=0; i<items.size(); i++){
			RawCategoryEntity item = items.get(i);
			CategoryEntity cEntity = new CategoryEntity();
			cEntity.setRank(i+1);
			String iconPath = item.getIcon();
			cEntity.setIcon(iconPath);
			cEntity.setName(item.getName());
			cEntity.setBookUuid(bUuid);
			// The uuid comes from the book and the catalogue id, not a random value; for book "b1"
			// and id 2 it is "b1_cid2", so the same preset in the same book always gets the same
			// uuid.
			cEntity.setUuid(bUuid+"_"+ "cid"+ item.getId());
			cEntity.setType(type);
			this.insertCategory(cEntity);
		}
	}
	
	/**
	 * Same index mapping as getPresetCategories without the extra ids. For example, book type 1
	 * expense gives the 13 base entries.
	 */
	public List<RawCategoryEntity> getBasePresetCategories(int bookType, int type){
		List<RawCategoryEntity> res = new LinkedList<RawCategoryEntity>();
		if (type == 0){
			switch(bookType){
			case 1:
				for(int id: this.expenseType1Ids)
					res.add(expenseCategories.get(id - 1));
				break;
			case 2:	
				for(int id: this.expenseType2Ids)
					res.add(expenseCategories.get(id - 1));
				break;
			case 3:
				for(int id: this.expenseType3Ids)
					res.add(expenseCategories.get(id - 1));
				break;
				
			case 4:
				for(int id: this.expenseType4Ids)
					res.add(expenseCategories.get(id - 1));
				break;
				
			case 5:
				for(int id: this.expenseType5Ids)
					res.add(expenseCategories.get(id - 1));
				break;
				
			case 6:
				for(int id: this.expenseType6Ids)
					res.add(expenseCategories.get(id - 1));
				break;
				
			case 7:
				for(int id: this.expenseType7Ids)
					res.add(expenseCategories.get(id - 1));
				break;
			}
		} else{
			switch(bookType){
			case 1:
				for(int id: this.incomeType1Ids)
					res.add(incomeCategories.get(id - 10001));
				break;
			case 2:	
				for(int id: this.incomeType2Ids)
					res.add(incomeCategories.get(id - 10001));
				break;
			case 3:
				for(int id: this.incomeType3Ids)
					res.add(incomeCategories.get(id - 10001));
				break;
				
			case 4:
				for(int id: this.incomeType4Ids)
					res.add(incomeCategories.get(id - 10001));
				break;
				
			case 5:
				for(int id: this.incomeType5Ids)
					res.add(incomeCategories.get(id - 10001));
				break;
				
			case 6:
				for(int id: this.incomeType6Ids)
					res.add(incomeCategories.get(id - 10001));
				break;
				
			case 7:
				for(int id: this.incomeType7Ids)
					res.add(incomeCategories.get(id - 10001));
				break;
			}			
		}
		return res;
	}
	
	/**
	 * Seeds a book with its type's base presets, expense (type 0) first and then income (type 1).
	 * For example, book type 4 gets 13 expense rows and 2 income rows.
	 */
	public void addDefaultCategories(BookEntity bEntity){
		// These locals shadow the loaded lists of the same name; only the book-type subset is
		// imported.
		List<RawCategoryEntity>expenseCategories = getBasePresetCategories(bEntity.getType(), 0);
		importRawCategories(expenseCategories, bEntity.getUuid(), 0);
		List<RawCategoryEntity>incomeCategories = getBasePresetCategories(bEntity.getType(), 1);
		importRawCategories(incomeCategories, bEntity.getUuid(), 1);
	}
	
	/**
	 * Unlike addCategory, this keeps whatever uuid the caller set, which importRawCategories
	 * relies on for its derived uuids.
	 */
	public void insertCategory(CategoryEntity entity){
		try {
			long now = System.currentTimeMillis();
			entity.setCreateTime(now);
			entity.setUpdateTime(now);
			entity.setDataStatus(0);
			entity.setSyncState(0);
			dao.create(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up by uuid across all rows whatever their data_status; returns null if the query
	 * throws.
	 */
	public CategoryEntity getCategoryById(String cEntityUuid){
		CategoryEntity entity = null;
		try {
			entity = (CategoryEntity) dao.queryForId(cEntityUuid);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * Stamps only the update time and resets sync_state to 0 so the row is picked up by
	 * getUnsyncedCategories. The create time is left as it is on the entity.
	 */
	public void saveCategory(CategoryEntity entity){
		try {
			entity.setUpdateTime(System.currentTimeMillis());
			entity.setSyncState(0);
			dao.createOrUpdate(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches on sync_state 0 and the book only, so rows of any data_status are returned. bookUuid
	 * is then written onto each returned object; if the query throws, the list is empty.
	 */
	public List<CategoryEntity> getUnsyncedCategories(String bookUuid) {
		List<CategoryEntity> entities = new LinkedList<CategoryEntity>();
        Map<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("sync_state", 0);
        conditions.put("book_uuid", bookUuid);
        try {
            entities = dao.queryForFieldValues(conditions);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (CategoryEntity entity : entities) {
            entity.setBookUuid(bookUuid);
        }
        return entities;
	}
	
	/**
	 * Sets sync_state to 1 and records the sync time; the update time is left alone.
	 */
	public void markCategorySynced(CategoryEntity entity) {
        try {
            entity.setSyncTime(System.currentTimeMillis());
            entity.setSyncState(1);
            dao.createOrUpdate(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Returns the field array itself, not a copy, so writes by a caller change the ids that later
	 * calls subtract.
	 */
	public int[] getCommonExpenseIds(){
		return this.commonExpenseIds;
	}
	
	public int[] getExpenseType2Ids(){
		return this.expenseType2Ids;
	}
	
	public int[] getExpenseType4Ids(){
		return this.expenseType4Ids;
	}
	
	public int[] getExpenseType5Ids(){
		return this.expenseType5Ids;
	}
	
	public int[] getExpenseType6Ids(){
		return this.expenseType6Ids;
	}
	
	public int[] getExpenseType7Ids(){
		return this.expenseType7Ids;
	}
	
	/**
	 * Built lazily by getAvailableCategoryIds and then kept, so later changes to the id arrays do
	 * not affect it.
	 */
	private List<Integer> allCategoryIds;
	/**
	 * Removes each id at most once. The Integer cast selects remove(Object) rather than remove by
	 * index, and ids absent from the list, such as 78, 79, 80 and 10015, are skipped by the
	 * contains check.
	 */
	private void removeIds(int[] ids){
		for(int id: ids){
			if (allCategoryIds.contains(id))
				allCategoryIds.remove((Integer) id);
		}
	}
	private int[] toIntArray(List<Integer> integerCollection){
		int[] ints = new int[integerCollection.size()];
		for(int i=0; i<integerCollection.size(); i++){
			ints[i] = integerCollection.get(i);
		}
		return ints;
	}
	/**
	 * Builds 10001 to 10014 and drops 10005, giving 13 ids. The Integer cast again removes by
	 * value, not by index.
	 */
	public int[] getIncomeIdsExcludingDefault(){
		List<Integer> allCates = new ArrayList<Integer>();
		for(int i=0; i<14; i++)
			allCates.add(i + 10001);
		allCates.remove((Integer) 10005);
		return toIntArray(allCates);
	}
	
	/**
	 * Starts from 1..77, 10001..10014 and 20001..20008 (99 ids). It subtracts the common lists and
	 * the type 2, 4, 5, 6 and 7 lists, but not the type 1 or type 3 lists. That leaves 25 expense
	 * ids, no income ids and the 8 ids from 20001, so 33 ids in all.
	 */
	public int[] getAvailableCategoryIds(){
		if (allCategoryIds==null){
			allCategoryIds = new ArrayList<Integer>();
			for(int i=1; i<=77; i++)
				allCategoryIds.add(i);
			
			for(int i=0; i<14; i++)
				allCategoryIds.add(i + 10001);
			
			for(int i=0; i<8; i++)
				allCategoryIds.add(i + 20001);
			
			removeIds(this.commonExpenseIds);
			removeIds(this.expenseType2Ids);
			removeIds(this.expenseType4Ids);
			removeIds(this.expenseType5Ids);
			removeIds(this.expenseType6Ids);
			removeIds(this.expenseType7Ids);
			
			removeIds(this.commonIncomeIds);
			removeIds(this.incomeType2Ids);
			removeIds(this.incomeType4Ids);
			removeIds(this.incomeType5Ids);
			removeIds(this.incomeType6Ids);
			removeIds(this.incomeType7Ids);
		}
		return toIntArray(allCategoryIds);
	}

    /**
     * Returns every row regardless of book or data_status, sorted by rank. It returns null if the
     * query throws, and the unsorted result if the sort throws.
     */
    public List<CategoryEntity> getAllCategories() {
        List<CategoryEntity> entities = null;
        try {
            entities = dao.queryForAll();
            Collections.sort(entities, new Comparator(){
				public int compareByRank(CategoryEntity t1, CategoryEntity t2) {
					return t1.getRank()-t2.getRank();
				}
				public int compare(Object obj1,Object obj2){
					return compareByRank((CategoryEntity)obj1,(CategoryEntity)obj2);
				}
			});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

	/**
	 * Runs deleteIncomeCategory on each book returned by listAllIncludingDeleted, one book at a
	 * time.
	 */
	public void deleteIncomeCategoryFromAllBooks(){
		for(BookEntity bEntity: bookDao.listAllIncludingDeleted()){
			deleteIncomeCategory(bEntity);
		}
	}
}
