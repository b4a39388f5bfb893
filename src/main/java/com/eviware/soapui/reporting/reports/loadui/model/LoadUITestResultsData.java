/*
 * A plain bean holding a run's results as thirteen strings; each setter stores its value and the
 * matching getter returns it unchanged. Nothing is parsed, checked or derived from another field,
 * and every field stays null until set.
 */
package com.eviware.soapui.reporting.reports.loadui.model;

// Results of a load test run; the *Number values are numeric strings.
public class LoadUITestResultsData {
	/**
	 * Duration and the two times are kept as text in whatever format the caller supplies.
	 */
	private String duration;
	private String startTime;
	private String endTime;
	/**
	 * Totals and failures come in pairs: requests with failed requests, assertions with failed
	 * assertions.
	 */
	private String requestsNumber;
	/**
	 * Failed counts are set apart from their totals; nothing keeps a failed count at or below its
	 * total.
	 */
	private String failedRequestsNumber;
	private String assertionsNumber;
	private String failedAssertionsNumber;
	private String numberOfTargets;
	private String maxRunningVUs;
	/**
	 * Maximum, average and minimum rates are independent fields, so no order among them is
	 * enforced.
	 */
	private String maxTotalRequestsPerSec;
	private String averageTotalRequestsPerSec;
	private String minTotalRequestsPerSec;
	/**
	 * Free text; no fixed set of status values is checked.
	 */
	private String executionStatus;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRequestsNumber() {
		return requestsNumber;
	}

	public void setRequestsNumber(String requestsNumber) {
		this.requestsNumber = requestsNumber;
	}

	public String getFailedRequestsNumber() {
		return failedRequestsNumber;
	}

	public void setFailedRequestsNumber(String failedRequestsNumber) {
		this.failedRequestsNumber = failedRequestsNumber;
	}

	public String getAssertionsNumber() {
		return assertionsNumber;
	}

	public void setAssertionsNumber(String assertionsNumber) {
		this.assertionsNumber = assertionsNumber;
	}

	public String getFailedAssertionsNumber() {
		return failedAssertionsNumber;
	}

	public void setFailedAssertionsNumber(String failedAssertionsNumber) {
		this.failedAssertionsNumber = failedAssertionsNumber;
	}

	public String getNumberOfTargets() {
		return numberOfTargets;
	}

	public void setNumberOfTargets(String numberOfTargets) {
		this.numberOfTargets = numberOfTargets;
	}

	public String getMaxRunningVUs() {
		return maxRunningVUs;
	}

	public void setMaxRunningVUs(String maxRunningVUs) {
		this.maxRunningVUs = maxRunningVUs;
	}

	public String getMaxTotalRequestsPerSec() {
		return maxTotalRequestsPerSec;
	}

	public void setMaxTotalRequestsPerSec(String maxTotalRequestsPerSec) {
		this.maxTotalRequestsPerSec = maxTotalRequestsPerSec;
	}

	public String getAverageTotalRequestsPerSec() {
		return averageTotalRequestsPerSec;
	}

	public void setAverageTotalRequestsPerSec(String averageTotalRequestsPerSec) {
		this.averageTotalRequestsPerSec = averageTotalRequestsPerSec;
	}

	public String getMinTotalRequestsPerSec() {
		return minTotalRequestsPerSec;
	}

	public void setMinTotalRequestsPerSec(String minTotalRequestsPerSec) {
		this.minTotalRequestsPerSec = minTotalRequestsPerSec;
	}

	public String getExecutionStatus() {
		return executionStatus;
	}

	public void setExecutionStatus(String executionStatus) {
		this.executionStatus = executionStatus;
	}
}
