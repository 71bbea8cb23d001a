/*
 * Carries execution, lt and _eventId, the same three hidden login-page values that CasLoginData
 * holds, each null until set.
 */
package com.hb.cas.model;

public class SSOLoginModel {
	private String execution;
	private String lt;
	private String _eventId;
	public String getExecution() {
		return execution;
	}
	public String getLt() {
		return lt;
	}
	public String get_eventId() {
		return _eventId;
	}
	public void setExecution(String execution) {
		this.execution = execution;
	}
	public void setLt(String lt) {
		this.lt = lt;
	}
	public void set_eventId(String _eventId) {
		this._eventId = _eventId;
	}
	 
}
