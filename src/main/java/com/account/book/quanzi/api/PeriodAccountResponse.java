/*
 * Gson-mapped model of a response whose "data" array lists periodic bookkeeping tasks. Each
 * PeriodAccountData element carries one task's amount, book, account, category, schedule, status
 * and editor fields, with each field bound to its JSON key by @SerializedName. Both classes
 * implement Serializable, so a response or a single item can be handed on in serialized form.
 */
package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike most responses in this package, this one does not extend QuanZiResponseBase, so it holds
 * only the data list.
 */
public class PeriodAccountResponse implements Serializable
{
	@SerializedName("data")
	public List<PeriodAccountData> data;

	/**
	 * Static nested, so an instance can be created without an enclosing response object.
	 */
	public static class PeriodAccountData implements Serializable
	{
		@SerializedName("id")
		public int id;
		@SerializedName("cost")
		public float cost;
		@SerializedName("accountUuid")
		public String accountUuid;
		@SerializedName("categoryUuid")
		public String categoryUuid;
		@SerializedName("execCount")
		public int execCount;
		@SerializedName("creatorId")
		public long creatorId;
		@SerializedName("remark")
		public String remark;
		@SerializedName("startTime")
		public long startTime;
		@SerializedName("endTime")
		public long endTime;
		@SerializedName("repeatType")
		public int repeatType;//重复类型
		/**
		 * nextExecTime is read as text, while startTime and endTime are longs.
		 */
		@SerializedName("nextExecTime")
		public String nextExecTime;
		@SerializedName("status")
		public int status;
		@SerializedName("bookUuid")
		public String bookUuid;
		@SerializedName("cts")
		public long cts;
		@SerializedName("uts")
		public long uts;
		@SerializedName("lastEditorId")
		public long lastEditorId;
		@SerializedName("type")
		public int type;
		@SerializedName("lastExecResult")
		public int lastExecResult;
		@SerializedName("categoryName")
		public String categoryName;
		@SerializedName("categoryIcon")
		public int categoryIcon;
		@SerializedName("accountName")
		public String accountName;
		@SerializedName("accountType")
		public int accountType;
		/**
		 * images arrives as one string, not as a list.
		 */
		@SerializedName("images")
		public String images;
	}
}
