package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * Serializable itinerary entry with a title, content, accommodation, three meal texts and a
 * traffic text. Each has a plain getter and setter and starts null.
 */
public class TraveList implements Serializable {
	private String title;
	private String content;
	private String accommodation;
	/**
	 * breakfast, lunch and supper are free text, so their values are shown as given rather than
	 * checked against a fixed set.
	 */
	private String breakfast;
	private String lunch;
	private String supper;
	/**
	 * traffic is a single String here, not a TrafficList object.
	 */
	private String traffic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAccommodation() {
		return accommodation;
	}

	public void setAccommodation(String accommodation) {
		this.accommodation = accommodation;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public String getLunch() {
		return lunch;
	}

	public void setLunch(String lunch) {
		this.lunch = lunch;
	}

	public String getSupper() {
		return supper;
	}

	public void setSupper(String supper) {
		this.supper = supper;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
}
