/*
 * Maps a reply whose "data" key holds an array of short group entries, each with an id, name,
 * member count and type.
 */
package com.account.book.quanzi.group.api;

import com.account.book.quanzi.api.QuanZiResponseBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 *         描述：获取圈子列表摘要数据
 */
public class GroupSummaryListResponse extends QuanZiResponseBase {

	@SerializedName("data")
	public GroupMetaData[] metaDatas;

	public static final class GroupMetaData implements Serializable {
		@SerializedName("id")
		public String id;

		@SerializedName("name")
		public String name;

		/**
		 * 群组人数
		 */
		@SerializedName("membersNumber")
		public long membersNumber;

		@SerializedName("type")
		public int type;

		/**
		 * This field has no SerializedName, so Gson matches it by its field name. It starts false
		 * when that key is absent.
		 */
		public boolean isNew = false;

	}

}
