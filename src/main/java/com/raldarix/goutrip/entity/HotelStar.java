/*
 * One hotel star choice: a text label and an integer star level.
 */
package com.raldarix.goutrip.entity;

/**
 * 酒店星级实体
 */
public class HotelStar {
	private String starDes;
	private int starLevel;

	/**
	 * The label-only form leaves starLevel at 0, as in the unlimited entry of HotelStarList.
	 */
	public HotelStar(String starDes) {
		this.starDes = starDes;
	}

	public HotelStar(String starDes, int starLevel) {
		this.starDes = starDes;
		this.starLevel = starLevel;
	}

	public String getStarDes() {
		return starDes;
	}

	public void setStarDes(String starDes) {
		this.starDes = starDes;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

}
