/*
 * Gson model of a response whose data array lists promotions, each with an id, a force-popup flag
 * and a large image URL.
 */
package com.account.book.quanzi.api;

import com.google.gson.annotations.SerializedName;

public class PromotionsResponse extends QuanZiResponseBase
{
	@SerializedName("data")
	public PromotionData[] data;

	public static final class PromotionData
	{
		@SerializedName("id")
		public int promotionId;

		@SerializedName("forcePopup")
		public boolean forcePopup;

		@SerializedName("imageUrlBig")
		public String bigImageUrl;

	}
}
