/*
 * Builds the POST request that creates a periodic bookkeeping task in a book. Callers fill a
 * Builder with chained setters and call build, which hands every value to the private constructor.
 * The constructor turns the book uuid into the URL path, and the remaining values become the JSON
 * body that toJsonString writes and getHttpEntity wraps as UTF-8. The body is also written to the
 * debug log each time it is built.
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
 * 周期记账创建请求
 */
@HttpMethod("POST")
public class PeriodCreateRequest extends TokenQuanZiRequest<CommonResponse>
{
	/**
	 * Base path only; the constructor appends the book and action segments.
	 */
	@URLRequireParam("api_method")
	private String api_method = "personalexpensebook";

	private String bookUuid;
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
	 * Private, so Builder.build is the only way in. Any value the caller never set on the Builder
	 * arrives as a Java default: 0, 0f or null.
	 */
	private PeriodCreateRequest(String bookUuid, int type,
	                            float cost, int repeatType, String categoryUuid, String categoryName,
	                            String categoryIcon, String accountUuid, String accountName,
	                            int accountType, String images, String remark, String startTime,
	                            String endTime)
	{
		// For bookUuid "b1" the path becomes "personalexpensebook/b1/tasks/checkvip". A null
		// bookUuid becomes the text "null" in the path.
		this.api_method += "/" + bookUuid + "/tasks/checkvip";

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
            // UTF-8 keeps non-ASCII remarks and names intact in the body; on an encoding failure
            // the trace is printed and null is returned.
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
        // Thirteen values are written under keys equal to their field names; the book uuid travels
        // only in the URL path, not in this body.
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
	    // Logged under the tag "newWork", so every call, including the one made from
	    // getHttpEntity, writes a debug line.
	    MyLog.debug("newWork", toJson);
        return toJson;
    }

    /**
     * Mutable collector for the request's values; each setter returns the same Builder so calls
     * can be chained. No setter checks its input.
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
	     * Each call creates a new request from the current values, so one Builder can produce
	     * several requests. For example, new Builder().setBookUuid("b1").setCost(12.5f).build()
	     * sends cost 12.5 with type, repeatType and accountType at 0.
	     */
	    public PeriodCreateRequest build()
	    {
		    return new PeriodCreateRequest(bookUuid, type,  cost,
				    repeatType,categoryUuid, categoryName,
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
