/*
 * Holds the serializable map from URL fragments to session IDs that HttpUtil reads and updates.
 * The getter replaces a null map with an empty HashMap, for example after setSessionIDData(null).
 */
package com.hb.aconstructor.net.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionMap implements Serializable {
	private Map<String,String> sessionIDData=new HashMap<String,String> ();

	public Map<String,String> getSessionIDData() {
		if ( sessionIDData==null )
			sessionIDData =  new HashMap<String,String> ();
		return sessionIDData;
	}

	public void setSessionIDData(Map<String,String> sessionIDData) {
		this.sessionIDData = sessionIDData;
	}
}
