/*
 * Gson model of a response whose data list holds balance readings, each pairing a double balance
 * with a long date. Both the response and its items give readable toString output.
 */
package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertyAnalyzeResponse extends QuanZiResponseBase
{

	@SerializedName("data")
	public List<Data> data;

	public class Data
	{
		@SerializedName("balance")
		public double balance;
		@SerializedName("date")
		public long date;

		@Override
        public String toString()
        {
	        return "Data{" +
			        "balance=" + balance +
			        ", date=" + date +
			        '}';
        }

	}

	@Override
	public String toString()
	{
		// Unlike most responses here, this output does not append super.toString().
		return "PropertyAnalyzeResponse{" +
				"data=" + data +
				'}';
	}
}
