/*
 * Builds the POST request that edits an existing periodic bookkeeping task. A Builder collects the
 * values and build passes them to the private constructor. The constructor places the book uuid
 * and task id into the URL path, and the other thirteen values form the JSON body that
 * toJsonString writes and getHttpEntity wraps as UTF-8. The body is also logged at debug level
 * each time it is built.
 */
package com.account.book.quanzi.api;

import com.account.book.quanzi.utils.MyGson;
import com.account.book.quanzi.utils.MyLog;
import com.google.gson.JsonObject;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 周期记账编辑
 */
@HttpMethod("POST")
public class PeriodEditRequest extends TokenQuanZiRequest<CommonResponse>
{
	/**
	 * Base path; the constructor appends the book, task and edit segments.
	 */
	@URLRequireParam("api_method")
	private String api_method = "personalexpensebook";

	private int type;
	private float cost;
	private int repeatType;
	private String categoryUuid;
	private String categoryName;
	private String categoryIcon;
	private String accountUuid;
	private String accountName;
	private int accountType;
	private String images;
	private String remark;
	private String startTime;
	private String endTime;


	/**
	 * Private, so requests come only from Builder.build. Values never set on the Builder arrive as
	 * 0, 0f or null.
	 */
	private PeriodEditRequest(String bookUuid, int taskId, int type,
	                          float cost, int repeatType, String categoryUuid, String categoryName,
	                          String categoryIcon, String accountUuid, String accountName,
	                          int accountType, String images, String remark, String startTime,
	                          String endTime)
	{
		// For bookUuid "b1" and taskId 7 the path becomes "personalexpensebook/b1/task/7/edit". If
		// setTaskId was never called, taskId is 0, giving ".../task/0/edit".
		this.api_method += "/" + bookUuid + "/task/" + taskId + "/edit";

		this.type = type;
		this.cost = cost;
		this.repeatType = repeatType;
		this.categoryUuid = categoryUuid;
		this.categoryName = categoryName;
		this.categoryIcon = categoryIcon;
		this.accountUuid = accountUuid;
		this.accountName = accountName;
		this.accountType = accountType;
		this.images = images;
		this.remark = remark;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public HttpEntity getHttpEntity()
	{
		StringEntity entity = null;
		try
		{
			// UTF-8 keeps non-ASCII text intact; on an encoding failure the trace is printed and
			// null is returned.
			entity = new StringEntity(toJsonString(), "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public String toJsonString()
	{
		// The keys match the create request's body. Neither bookUuid nor taskId is written here,
		// because both travel only in the URL path.
		JsonObject data = new JsonObject();
		data.addProperty("type", type);
		data.addProperty("cost", cost);
		data.addProperty("repeatType", repeatType);
		data.addProperty("categoryUuid", categoryUuid);
		data.addProperty("categoryName", categoryName);
		data.addProperty("categoryIcon", categoryIcon);
		data.addProperty("accountUuid", accountUuid);
		data.addProperty("accountName", accountName);
		data.addProperty("accountType", accountType);
		data.addProperty("images", images);
		data.addProperty("remark", remark);
		data.addProperty("startTime", startTime);
		data.addProperty("endTime", endTime);

		String toJson = MyGson.toJson(data);
		// Logged under the tag "newwork" on every call, including the one made from getHttpEntity.
		MyLog.debug("newwork", toJson);
		return toJson;
	}

	/**
	 * Mutable collector with chainable setters; it checks no input.
	 */
	public static class Builder
	{
		private int type;
		private float cost;
		private int repeatType;
		private String categoryUuid;
		private String categoryName;
		private String categoryIcon;
		private String accountUuid;
		private String accountName;
		private int accountType;
		private String images;
		private String remark;
		private String startTime;
		private String endTime;
		private String bookUuid;
		private int taskId;

		public Builder setCost(float cost)
		{
			this.cost = cost;
			return this;
		}

		public Builder setType(int type)
		{
			this.type = type;
			return this;
		}

		public Builder setBookUuid(String bookUuid)
		{
			this.bookUuid = bookUuid;
			return this;
		}

		/**
		 * Each call builds a fresh request from the current values, so one Builder can produce
		 * several requests.
		 */
		public PeriodEditRequest build()
		{
			return new PeriodEditRequest(bookUuid, taskId, type, cost,
					repeatType, categoryUuid, categoryName,
					categoryIcon, accountUuid, accountName,
					accountType, images, remark, startTime, endTime);
		}

		public Builder setRepeatType(int repeatType)
		{
			this.repeatType = repeatType;
			return this;
		}

		public Builder setCategoryUuid(String categoryUuid)
		{
			this.categoryUuid = categoryUuid;
			return this;
		}

		public Builder setAccountType(int accountType)
		{
			this.accountType = accountType;
			return this;
		}

		public Builder setCategoryName(String categoryName)
		{
			this.categoryName = categoryName;
			return this;
		}

		/**
		 * The task id goes into the URL path, not the body.
		 */
		public Builder setTaskId(int taskId)
		{
			this.taskId = taskId;
			return this;
		}

		public Builder setCategoryIcon(String categoryIcon)
		{
			this.categoryIcon = categoryIcon;
			return this;
		}

		public Builder setAccountUuid(String accountUuid)
		{
			this.accountUuid = accountUuid;
			return this;
		}

		public Builder setAccountName(String accountName)
		{
			this.accountName = accountName;
			return this;
		}

		public Builder setImages(String images)
		{
			this.images = images;
			return this;
		}

		public Builder setRemark(String remark)
		{
			this.remark = remark;
			return this;
		}

		public Builder setStartTime(String startTime)
		{
			this.startTime = startTime;
			return this;
		}

		public Builder setEndTime(String endTime)
		{
			this.endTime = endTime;
			return this;
		}
	}
}
