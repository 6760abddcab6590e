/*
 * Gson model of the profile response. It inherits the base response fields from QuanZiResponseBase
 * and adds a ProfileData object holding the user's name, user id, avatar and mobile, all read as
 * strings; both classes give readable toString output.
 */
package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

public class ProfileResponse extends QuanZiResponseBase
{
	@SerializedName("data")
	public ProfileData data;

	@Override
	public String toString()
	{
		return "ProfileResponse{" +
				"data=" + data +
				"} " + super.toString();
	}

	public static final class ProfileData
	{
		@SerializedName("name")
		public String name;

		@SerializedName("userid")
		public String userId;

		@SerializedName("avatar")
		public String avatar;

		@SerializedName("mobile")
		public String mobile;
		
		@Override
        public String toString()
        {
	        // userId is labelled "id" in this output.
	        return "ProfileData{" +
			        "id='" + userId + '\'' +
			        ", name='" + name + '\'' +
			        ", avatar='" + avatar + '\'' +
			        ", mobile='" + mobile + '\'' +
			        '}';
        }

	}
}
