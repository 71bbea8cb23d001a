/*
 * Holds start-up figures (boot time, successful and failed login counts, network change count) as
 * a Jackson-serialized bean keyed by the annotated names. All four fields are primitive ints, so
 * NON_NULL cannot drop them and unset ones serialize as 0.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Initialization {

	@JsonProperty("BootTime")
	private int bootTime;

	@JsonProperty("SuccessfulLoginCounter")
	private int successfulLoginCounter;

	@JsonProperty("FailLoginCounter")
	private int failLoginCounter;

	@JsonProperty("NetworkChangeNumber")
	private int networkChangeNumber;

	public int getBootTime() {
		return bootTime;
	}

	public int getFailLoginCounter() {
		return failLoginCounter;
	}

	public int getNetworkChangeNumber() {
		return networkChangeNumber;
	}

	public int getSuccessfulLoginCounter() {
		return successfulLoginCounter;
	}

	/**
	 * Setters overwrite rather than add; any counting is done by the caller.
	 */
	public void setBootTime(int bootTime) {
		this.bootTime = bootTime;
	}

	public void setFailLoginCounter(int failLoginCounter) {
		this.failLoginCounter = failLoginCounter;
	}

	public void setNetworkChangeNumber(int networkChangeNumber) {
		this.networkChangeNumber = networkChangeNumber;
	}

	public void setSuccessfulLoginCounter(int successfulLoginCounter) {
		this.successfulLoginCounter = successfulLoginCounter;
	}

}
