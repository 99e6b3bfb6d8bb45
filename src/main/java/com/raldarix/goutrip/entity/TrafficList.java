package com.raldarix.goutrip.entity;

import java.io.Serializable;

/**
 * Serializable flight leg with an arrangement text, airline, flight number, origin, departure
 * time, destination and arrival time, all held as Strings.
 */
public class TrafficList implements Serializable {
	private String flightArrangement;
	private String flightCompany;
	private String flightNumber;
	private String fromPlace;
	/**
	 * The start and end times are text; nothing here parses them or checks that the arrival comes
	 * after the departure.
	 */
	private String startTime;
	/**
	 * termini is the counterpart of fromPlace; both are kept exactly as set.
	 */
	private String termini;
	private String endTime;

	public String getFlightArrangement() {
		return flightArrangement;
	}

	public void setFlightArrangement(String flightArrangement) {
		this.flightArrangement = flightArrangement;
	}

	public String getFlightCompany() {
		return flightCompany;
	}

	public void setFlightCompany(String flightCompany) {
		this.flightCompany = flightCompany;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getFromPlace() {
		return fromPlace;
	}

	public void setFromPlace(String fromPlace) {
		this.fromPlace = fromPlace;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTermini() {
		return termini;
	}

	public void setTermini(String termini) {
		this.termini = termini;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
