/*
 * Carries one program's identifiers, name, picture URL and start and end times, filled by Jackson
 * from JSON or through the setters.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields in the
 * input do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgramBean {		
	/**
	 * Times stay as the raw strings received; nothing here parses or checks their format.
	 */
	private String endTime;	
	private String focusProgramId;	
	private String pictureURL;
	private String programId;
	private String programName;
	private String startTime;
	
	public String getEndTime() {
		return endTime;
	}
	public String getFocusProgramId() {
		return focusProgramId;
	}
	public String getPictureURL() {
		return pictureURL;
	}
	public String getProgramId() {
		return programId;
	}
	public String getProgramName() {
		return programName;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setFocusProgramId(String focusProgramId) {
		this.focusProgramId = focusProgramId;
	}
	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}
	public void setProgramId(String programId) {
		this.programId = programId;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
