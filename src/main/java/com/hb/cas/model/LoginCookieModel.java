/*
 * Holds cookie-related strings for a login session: JSEESSIONID, idValue, Path, pathValue and
 * cookie.
 */
package com.hb.cas.model;

public class LoginCookieModel {
	/**
	 * Every field starts as "", so getters return empty strings rather than null until a setter
	 * stores a value, which may itself be null.
	 */
	private String JSEESSIONID = "";
	private String idValue = "";
	private String Path="";
	private String pathValue="";
	private String cookie="";
	public String getIdValue() {
		return this.idValue;
	}
	public String getJSEESSIONID(){
		return JSEESSIONID;
	}
	public String getPath(){
		return this.Path;
	}
	public String getPathValue(){
		return this.pathValue;
	}
	public void setIdValue(String value){
		this.idValue=value;
	}
	public void setJSEESSIONID(String value){
		JSEESSIONID = value;
	}
	public void setPath(String path){
		Path = path;
	}
	public void setPathValue(String value){
		this.pathValue=value;
	}
	public void setCookie(String cookie){
		this.cookie=cookie;
	}
}
