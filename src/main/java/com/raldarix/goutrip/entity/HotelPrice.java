/*
 * One hotel price choice: integer low and high bounds plus the text label shown for it.
 */
package com.raldarix.goutrip.entity;

/**
 * 酒店价格实体
 */
public class HotelPrice {
	/**
	 * 最低价格
	 */
	private int hotellowPrice;
	/**
	 * 最高价格
	 */
	private int hotelhighPrice;
	private String priceDes;

	/**
	 * This form leaves hotelhighPrice at 0, the int default; HotelPriceList uses it for its last
	 * entry, 500 with the label ￥500以上.
	 */
	public HotelPrice(int hotellowPrice, String priceDes) {
		this.hotellowPrice = hotellowPrice;
		this.priceDes = priceDes;
	}

	public HotelPrice(int hotellowPrice, int hotelhighPrice, String priceDes) {
		this.hotellowPrice = hotellowPrice;
		this.hotelhighPrice = hotelhighPrice;
		this.priceDes = priceDes;
	}

	public int getHotellowPrice() {
		return hotellowPrice;
	}

	public void setHotellowPrice(int hotellowPrice) {
		this.hotellowPrice = hotellowPrice;
	}

	public int getHotelhighPrice() {
		return hotelhighPrice;
	}

	public void setHotelhighPrice(int hotelhighPrice) {
		this.hotelhighPrice = hotelhighPrice;
	}

	public String getPriceDes() {
		return priceDes;
	}

	public void setPriceDes(String priceDes) {
		this.priceDes = priceDes;
	}

}
