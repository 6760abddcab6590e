/*
 * Describes the fixed set of account-book categories as parallel static arrays, one slot per
 * category, and joins them with the numeric codes of the nested enum to build BookTypeEntity
 * objects. getAllBookTypes pairs array index i with the i-th enum constant in declaration order,
 * so the arrays and the enum must keep the same length and order. The three lookup methods rebuild
 * that list on every call and scan it for a matching code. When no code matches, they fall back to
 * the first category.
 */
package com.account.book.quanzi.personal.controller;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.BookTypeEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * 账簿分类管理  
 *
 */
public class BookTypeController {

	/** 分类名称 */
	public static String[] typeNames = new String[] {  "日常","生意","家庭", "旅行", "装修", "结婚", "校园" };
	/** 分类描述 */
	public static String[] typeDescriptions = new String[] {  "吃喝 娱乐 交通", "人工 差旅 办公费", "孩子 水电费 买菜", "住宿 门票 购物", "地板 门窗 灯具", "婚纱摄影 酒席 礼金", "学费 班费 生活费" };
	
	/** 分类图标 */
	public static int[] typeIcons = new int[] {
			R.drawable.personal_book_type_normal,
            R.drawable.personal_book_type_business,
            R.drawable.personal_book_type_family,
            R.drawable.personal_book_type_travel,
            R.drawable.personal_book_type_decorate,
            R.drawable.personal_book_type_marry,
            R.drawable.personal_book_type_schoolyard
           };
	
	/** 空分类图标 */
	public static int[] typeEmptyIcons = new int[] {
			R.drawable.personal_book_type_normal_empty, 
			R.drawable.personal_book_type_business_empty,
			R.drawable.personal_book_type_family_empty, 
			R.drawable.personal_book_type_travel_empty,
            R.drawable.personal_book_type_decorate_empty,
            R.drawable.personal_book_type_marry_empty, 
            R.drawable.personal_book_type_schoolyard_empty
           };
	
	/** 分类图片Key */
	public static String[] typeImageKeys = new String[] {
			"bb_normal",
			"bb_business", 
			"bb_family",
			"bb_travel",
			"bb_decorate",
			"bb_marry",
			"bb_school"
	  };
	
	/**
	 * Declaration order, not the numeric code, decides which array slot a constant is paired with:
	 * the fourth constant, TRAVEL, carries code 6 and takes slot 3 of every array.
	 */
	public static enum TypeEnum {

		/** 日常 */
		NORMAL(1),
		/** 生意 */
		BUSINESS(2),
		/** 家庭 */
		FAMILY(3),
		/** 旅行 */
		TRAVEL(6),
		/** 装修 */
		DECORATE(4),
		/** 结婚 */
		MARRY(5),
		/** 校园 */
		SCHOOLYARD(7);

		/** 类型 */
		private int type;

		private TypeEnum(int type) {
			this.setType(type);
		}

		public int getType() {
			return type;
		}

		/**
		 * The setter is public, so calling it changes the code of that constant for the whole
		 * process, and later lookups match on the new value.
		 */
		public void setType(int type) {
			this.type = type;
		}

	}
	 
	/**
	 * 返回所有的分类
	 * 
	 * @return
	 */
	public static List<BookTypeEntity> getAllBookTypes() {
		List<BookTypeEntity> typeEntitys = new LinkedList<BookTypeEntity>();
		// The bound comes from typeIcons; if it exceeds the number of enum constants or any other
		// array's length, indexing throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < typeIcons.length; i++) {
			BookTypeEntity typeEntity = new BookTypeEntity(TypeEnum.values()[i].getType(),typeIcons[i],typeEmptyIcons[i],typeNames[i],typeImageKeys[i],typeDescriptions[i]);
			typeEntitys.add(typeEntity);
		}
		
		return typeEntitys;
	}

	/**
	 * 获取相应的 分类的icon
	 * 
	 * @param type
	 * @return
	 */
	public static int getIconByType(int type) {
		List<BookTypeEntity> typeEntitys = getAllBookTypes();
		for (BookTypeEntity bookTypeEntity : typeEntitys) {
			if (bookTypeEntity.getType()==type) {
				// Returns the empty-state icon rather than the typeIcons entry; for example code 6
				// finds the travel entry at index 3 and yields typeEmptyIcons[3].
				return bookTypeEntity.getEmptyIcon();
			}
		}
		
		// 如果没找到对应的分类描述 
		return typeEmptyIcons[0];
	}

	/**
	 * 获取相应的 分类的key
	 * 
	 * @param type
	 * @return
	 */
	public static String getKeyByType(int type) {
		List<BookTypeEntity> typeEntitys = getAllBookTypes();
		for (BookTypeEntity bookTypeEntity : typeEntitys) {
			if (bookTypeEntity.getType()==type) {
				return bookTypeEntity.getImageKey();
			}
		}
		// 如果没找到对应的分类描述 
		return "bb_normal";
	}

	
	/**
	 * 获取相应的 分类的名称
	 * 
	 * @param type
	 * @return
	 */
	public static String getNameByType(int type) {
		List<BookTypeEntity> typeEntitys = getAllBookTypes();
		for (BookTypeEntity bookTypeEntity : typeEntitys) {
			if (bookTypeEntity.getType()==type) {
				return bookTypeEntity.getName();
			}
		}
		// Any code with no match, such as 0 or a negative value, gets the first category's name.
		return typeNames[0];
	}
	
	
}
