package com.garvedor.adpater.items;

/**
 * One discount activity with its start and end time.
 */
public class YouHInfo {

	public String StarTime;
	public String EndTime;
	public String ActivityName;

	public String getStarTime() {
		return StarTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getActivityName() {
		return ActivityName;
	}
}
