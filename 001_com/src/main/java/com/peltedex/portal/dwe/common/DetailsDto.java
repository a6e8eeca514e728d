package com.peltedex.portal.dwe.common;

/**
 * One extract file of the manifest: its name and the time span its rows cover.
 */
public class DetailsDto {

	private String name;
	private String startDateTime;
	private String endDateTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}
}
