/*
 * JSON response model read by SerializedName keys: errno, errmsg and time at the top level, plus a
 * Data object holding three PicData entries (cert_front, cert_hand, cert_reverse), each with a
 * file name, image URL and status code.
 */
package com.account.book.quanzi.utils.pettyLoan;

import com.michael.corelib.internet.core.json.SerializedName;

public class PettyLoanResponse
{
	@SerializedName("data")
	public Data data;
	@SerializedName("errmsg")
	public String errmsg;
	@SerializedName("errno")
	public int errno;
	@SerializedName("time")
	public long time;

	public class Data
	{
		@SerializedName("cert_front")
		public PicData cert_front;
		@SerializedName("cert_hand")
		public PicData cert_hand;
		@SerializedName("cert_reverse")
		public PicData cert_reverse;
	}

	public class PicData
	{
		@SerializedName("fname")
		public String fname;
		@SerializedName("img_url")
		public String img_url;
		@SerializedName("status")
		public int status;
	}

}
