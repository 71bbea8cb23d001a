/*
 * Issues HTTP GET, POST, PUT and DELETE requests through Apache HttpClient. Results come back
 * either as the response body read as a UTF-8 string or as the raw entity or stream. The portal
 * methods build a URL from a base and a destination, attach the JSESSIONID cookie taken from
 * OverallSituation, and turn a 401 reply into a canned JSON body. They also read the first
 * Set-Cookie header and store its value in the shared static sessionIDData map, under whichever
 * registered key the request URL contains. A key must therefore be registered through
 * addSaveSessionKey before any ID can be stored for it. postRequestPortal also keeps the latest
 * cookie value in appCookie and sends it when there is no login ID.
 */
package com.hb.studycontrol.net.http;

import com.hb.cas.parameter.OverallSituation;
import com.hb.cas.sso.SessionMap;
import com.hb.common.android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * All members are static, so sessionIDData, appCookie and mHttpclient are shared by every caller
 * of the class.
 */
public class HttpUtil {
	/**
	 * Both values are in milliseconds: 15 s to open a connection and 20 s of silence allowed while
	 * waiting for data. Each method that sets timeouts uses these two values.
	 */
	public final static int HTTPCLIENT_CONNECTION_TIMEOUT = 15000;
    public final static int HTTPCLIENT_SO_TIMEOUT = 20000;
		
	private static final String TAG = "HttpUtil";

	/**
	 * Created on the first getHttpClient call and reused after that; the request methods below
	 * build a fresh client on each call instead.
	 */
	private static HttpClient mHttpclient = null;
	
	/**
	 * sessionIDData:SessionMap<Key,Value>
	 * <Key><br>
	 * 请求地址中包含的地址前缀
	 * <Value><br>
	 * 该地址对应的sessionID
	 */
	private static SessionMap sessionIDData = new SessionMap();
	
	/**
	 * Written only by postRequestPortal, after a 200 reply whose Set-Cookie carries a non-empty
	 * value. It is read only there, as the fallback cookie when no login ID exists, so until then
	 * the header goes out as "JSESSIONID=".
	 */
	private static String appCookie = "";// 由上一次请求的返回值得到

	/**
	 * Sends a DELETE with a default client that gets no timeouts from this class. The body stream
	 * is returned only on status 200 and the caller must close it; any other status, a null
	 * response or any exception yields null.
	 */
	public static InputStream DeleteRequest(String uri) {
		try {
			HttpResponse response;
			HttpClient httpClient = new DefaultHttpClient();
			HttpDelete httpRequest = new HttpDelete(uri);
			response = httpClient.execute(httpRequest);
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return response.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * 存储需要传递sessionID的地址key
	 * @param key
	 */
	public static void addSaveSessionKey(String key) {
		// Registers a URL substring with no ID yet; setSessionIDToUrl fills in its value later.
		// Registering a key that already exists resets its stored ID to null, because put
		// overwrites the old value.
		sessionIDData.getSessionIDData().put(key, null);
	}
  
    /**
     * Reads the stream line by line and puts "\n" after every line, including the last, so
     * "a\r\nb" becomes "a\nb\n". The reader uses the platform default charset. A read error is
     * printed, and the text read so far is returned.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is closed here even when reading failed, so the caller must not reuse it.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    
    /**
     * Builds one client with the class timeouts and an 8192-byte socket buffer on first use, then
     * returns that same instance on later calls.
     */
    protected static HttpClient getHttpClient() {
        if(null == mHttpclient) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, HTTPCLIENT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, HTTPCLIENT_SO_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            mHttpclient = new DefaultHttpClient(params);
        }
        return mHttpclient;
    }
	
	/**
	 * Builds a fixed body shaped as {"head":{"code":401,"account":""},"data":{}}. Callers that
	 * parse the usual head/data layout therefore see an expired login rather than an exception.
	 */
	private synchronized static String getLoginOverdueVirtualJson(int status) {
		String result = "";
		String head = "{\n";
		String code = "    \"head\": {\n        \"code\": 401,\n";
		String acc = "        \"account\": \"" + "" + "\"";
		String headEnd = "\n    }";
		String data = ",\n    \"data\": {}";
		String end = "\n}";
		result = head + code + acc + headEnd + data + end;
		return result;
	}
	

	/**
	 * 
	 * @param baseurl：http://192.168.50.100/portal/servlet/Dispatcher
	 * @param urlDest：服务地址 
	 * @param paramsMap:参数Map
	 * @return 返回服务端响应Json字符串
	 *
	 */
	public static String getRequest(String baseurl, String urlDest, Map<String, Object> paramsMap) {
		String allUrl = baseurl + urlDest + "?";
		if(paramsMap == null) {
			paramsMap = new HashMap<String, Object>();
		}
		String response = null;
		HttpGet httpRequest = null;
		String getURL;
		try {
			if (paramsMap != null && paramsMap.size() > 0) {
				Log.d(TAG, "getParam>>" + paramsMap.toString());
				String p = "";
				if (allUrl.indexOf("?") != -1) {
					p = allUrl;
				} else {
					p = allUrl + "?";
				}
				for (Iterator it = paramsMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry pairs = (Map.Entry) it.next();
					if (pairs.getValue() != null) {
						p = p + pairs.getKey() + "=" + URLEncoder.encode(pairs.getValue().toString(), "utf-8") + "&";
					}
				}
				// Drops the trailing "&". If every value was null, this drops the "?" added above
				// instead.
				getURL = p.substring(0, p.length() - 1);// remove '&' at the end
			} else {
				getURL = allUrl;
			}
			Log.i(TAG, "GetURL = " + getURL);

			BasicHttpParams HTTP_PARAMS = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(HTTP_PARAMS, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(HTTP_PARAMS, 8192);
			HttpClient httpClient = new DefaultHttpClient(HTTP_PARAMS);
			httpRequest = new HttpGet(getURL);
			HttpResponse httpResponse;

			// A cookie is sent only when the login model exists and its JSEESSIONID is non-empty.
			// The value actually sent is getIdValue, not the JSEESSIONID field.
			String idValue = "";
			if (OverallSituation.getLoginCookieModel() == null
					|| OverallSituation.getLoginCookieModel().getJSEESSIONID() == null
					|| OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
				// 未登錄，idValue 為空
			} else {
				idValue = OverallSituation.getLoginCookieModel().getIdValue();// 使用当前登录返回的sessionID
			}

			if (idValue != null && idValue != "") {
				httpRequest.addHeader("Cookie", "JSESSIONID=" + idValue);
			}
			// 接口需要传入本地语言种类
			httpRequest.addHeader("Accept-Language", "zh-CN, en-US");

			httpResponse = httpClient.execute(httpRequest);
			// On 401 the request is aborted to free the connection and the canned login-expired
			// JSON is returned. No Set-Cookie is read in that case.
			if (httpResponse.getStatusLine().getStatusCode() == 401) {
				if (httpRequest != null) {
					httpRequest.abort();
				}
				return getLoginOverdueVirtualJson(1);
			}
			// search for new sessionID and save it.
			for (Header header : httpResponse.getAllHeaders()) {
				// Only the first Set-Cookie header is read. Its first ';' segment is split on '=',
				// and the value after the name is passed to setSessionIDToUrl.
				if (header.getName().equals("Set-Cookie")) {
					StringTokenizer st = new StringTokenizer(header.getValue(), ";");
					if (st.countTokens() != 0) {
						st = new StringTokenizer(st.nextToken(), "=");
						if (st.countTokens() > 1) {
							st.nextToken();
							// For "JSESSIONID=ABC; Path=/" the first segment is "JSESSIONID=ABC",
							// which splits into "JSESSIONID" and "ABC", so "ABC" is stored. A
							// value that itself contains '=' keeps only the part before its first
							// '='.
							String jsessionID = st.nextToken();
							Log.d(TAG, "jsessionID = " + jsessionID);
							setSessionIDToUrl(allUrl, jsessionID);
						}
					}
					break;
				}
			}
			// The body is read in full before the abort below, so that abort only releases the
			// connection.
			response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			Log.i("response text", response);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// ClientProtocolException and other IOExceptions, including
			// UnsupportedEncodingException from URLEncoder, are rethrown as HttpError wrappers
			// built from the original message and cause. Because the method declares no throws
			// clause, these wrappers are unchecked.
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		if (httpRequest != null) {
			httpRequest.abort();
		}
		return response;

	}
	


	/**
	 * Unlike the portal methods, sends no cookie or language header and does no session tracking.
	 * The entity is returned only on 200. Any other status, or a protocol or I/O failure that is
	 * only logged, yields null, and the caller is left to consume the entity.
	 */
	public static HttpEntity getRequest(String uri) {
		Log.d(TAG, "url=" + uri);
		HttpResponse httpResponse = null;
		HttpGet httpRequest = null;
		HttpClient httpClient = new DefaultHttpClient();
		// These string keys are the HttpClient parameter names for the connect and socket
		// timeouts, so they match the HttpConnectionParams calls used elsewhere.
		httpClient.getParams().setParameter("http.connection.timeout", HTTPCLIENT_CONNECTION_TIMEOUT);
		httpClient.getParams().setParameter("http.socket.timeout", HTTPCLIENT_SO_TIMEOUT);
		httpRequest = new HttpGet(uri);
		try {
			httpResponse = httpClient.execute(httpRequest);

		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
		if (httpResponse != null) {
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
				return httpResponse.getEntity();
			} else {
				Log.e(TAG, "Request Error");
			}
		}

		return null;
	}

	/**
	 * @param urlBase
	 * @param urlDest
	 * @param requestString
	 * @return
	 */
	public static String getRquestUrl_hb(String urlBase, String urlDest, String requestString) {
		// Wraps a single string as the "requestString" query parameter and delegates to
		// getRequestPortal.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("requestString", requestString);
		return getRequestPortal(urlBase, urlDest, paramsMap);
	}

	

	
	/**
	 * 
	 * @param urlBase
	 * @param urlDest
	 * @param paramsMap
	 * @return json字符
	 */
	public static String getRequestPortal(String urlBase, String urlDest, Map<String, Object> paramsMap) {
		// Follows the same steps as getRequest(String, String, Map): query building, cookie and
		// language headers, 401 handling, Set-Cookie capture and body read. Only the way the query
		// string is joined to allUrl differs.
		String allUrl = urlBase + urlDest + "?";
		if (paramsMap == null) {
			paramsMap = new HashMap<String, Object>();
		}
		String response = null;
		HttpGet httpRequest = null;
		String getURL;
		try {
			if (paramsMap != null && paramsMap.size() > 0) {
				Log.d(TAG, "getParam>>" + paramsMap.toString());
				String p = "";
				if (allUrl.indexOf("?") != -1) {
					p = allUrl + "&";
				} else {
					p = allUrl + "?";
				}

				for (Iterator it = paramsMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry pairs = (Map.Entry) it.next();
					if (pairs.getValue() != null) {
						p = p + pairs.getKey() + "=" + URLEncoder.encode(pairs.getValue().toString(), "utf-8") + "&";
					}
				}
				getURL = p.substring(0, p.length() - 1);
			} else {
				getURL = allUrl;
			}
			Log.i(TAG, "GetURL = " + getURL);

			BasicHttpParams HTTP_PARAMS = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(HTTP_PARAMS, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(HTTP_PARAMS, 8192);
			HttpClient httpClient = new DefaultHttpClient(HTTP_PARAMS);

			httpRequest = new HttpGet(getURL);
			HttpResponse httpResponse;

			String idValue = "";
			if (OverallSituation.getLoginCookieModel() == null
					|| OverallSituation.getLoginCookieModel().getJSEESSIONID() == null
					|| OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
				// 未登錄，idValue 為空
			} else {
				idValue = OverallSituation.getLoginCookieModel().getIdValue();// 使用当前登录返回的sessionID
			}

			if (idValue != null && idValue != "") {
				httpRequest.addHeader("Cookie", "JSESSIONID=" + idValue);
			}
			// 接口需要传入本地语言种类
			httpRequest.addHeader("Accept-Language", "zh-CN, en-US");

			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 401) {
				if (httpRequest != null) {
					httpRequest.abort();
				}
				return getLoginOverdueVirtualJson(1);
			}

			// search for new sessionID and save it.
			for (Header header : httpResponse.getAllHeaders()) {
				// As in getRequest, only the first Set-Cookie header is used, and its value is
				// keyed by allUrl with its trailing "?". A registered key must therefore be a
				// substring of that string.
				if (header.getName().equals("Set-Cookie")) {
					StringTokenizer st = new StringTokenizer(header.getValue(), ";");
					if (st.countTokens() != 0) {
						st = new StringTokenizer(st.nextToken(), "=");
						if (st.countTokens() > 1) {
							st.nextToken();
							String jsessionID = st.nextToken();
							Log.d(TAG, "jsessionID = " + jsessionID);
							setSessionIDToUrl(allUrl, jsessionID);
						}
					}
					break;
				}
			}

			response = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			Log.i("response text", response);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		if (httpRequest != null) {
			httpRequest.abort();
		}
		return response;
	}

	/**
	 * url对应的sessionID缓存
	 * @param url
	 * @return sessionID
	 */
	private static String getSessionIDByUrl(String url) {
		// Returns the ID of the first registered key found inside url, in the map's iteration
		// order. It returns null when url is null, when no key matches, or when the matching key
		// has no ID yet. When several keys match, that order decides which one wins.
		if (url != null) {
			String result = null;
			SessionMap s = sessionIDData;
			Map<String, String> m = s.getSessionIDData();
			Set<String> keys = m.keySet();
			for (String key : keys) {
				if (url.indexOf(key) >= 0) {
					result = m.get(key);
					break;
				}
			}
			return result;
		} else {
			return null;
		}

	}

	/**
	 * Returns the live holder itself, so callers can read or change stored IDs directly.
	 */
	public static SessionMap getSessionIDData() {
		return sessionIDData;
	}

	/**
	 * Posts the pairs as a UTF-8 form body with no cookie. The entity is returned only on 200; any
	 * other status, or a logged protocol or I/O failure, yields null.
	 */
	public static HttpEntity postRequest(String url, List<NameValuePair> webGetArray) {
		HttpResponse httpResponse = null;
		if (webGetArray != null) {
			Log.d(TAG, "Post:" + url + "\n" + webGetArray.toString());
		}

		HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter("http.connection.timeout", HTTPCLIENT_CONNECTION_TIMEOUT);
        httpClient.getParams().setParameter("http.socket.timeout", HTTPCLIENT_SO_TIMEOUT);
		HttpPost httpRequest = new HttpPost(url);
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(webGetArray, HTTP.UTF_8);
			httpRequest.setEntity(httpEntity);
			httpResponse = httpClient.execute(httpRequest);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
		if (null != httpResponse) {
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
                return httpResponse.getEntity();
			} 
		}
		return null;
	}

	
	/**
	 * 
	 * @param urlBase
	 * @param urlDest
	 * @param key
	 *          map中请求数据对应的key
	 * @param map
	 *          构造好的Map<String,Object>
	 * @return
	 */
	public static String postRequestPortal(String urlBase, String urlDest, String key, Map<String, Object> map) {
		String responseData = "";
		HttpPost post = null;
		String allUrl = urlBase + urlDest;
		try {
			// The map must hold a non-null value under key, because its toString() is both logged
			// here and sent as the body. A null would raise a NullPointerException that the catch
			// blocks below do not handle.
			Log.i(TAG, String.format("postUrl>>%s \n params>>%s", allUrl, map.get(key).toString()));
			BasicHttpParams HTTP_PARAMS = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(HTTP_PARAMS, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(HTTP_PARAMS, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(HTTP_PARAMS, 8192);
			HttpClient httpClient = new DefaultHttpClient(HTTP_PARAMS);
			String idValue = "";
			post = new HttpPost(allUrl);
			post.addHeader("Accept-Language", "zh-CN, en-US");
			post.addHeader("Connection", "Keep-Alive");
			if (OverallSituation.getLoginCookieModel() == null
					|| OverallSituation.getLoginCookieModel().getJSEESSIONID() == null
					|| OverallSituation.getLoginCookieModel().getJSEESSIONID().equals("")) {
				// 未登錄，idValue 為空
			} else {
				idValue = OverallSituation.getLoginCookieModel().getIdValue();
			}

			// When there is no login ID, falls back to appCookie from an earlier postRequestPortal
			// reply, so a Cookie header is always sent.
			if (idValue == null || idValue == "") {
				// 未获取到sessionID
				post.addHeader("Cookie", "JSESSIONID=" + appCookie);
			} else {
				post.addHeader("Cookie", "JSESSIONID=" + idValue);
			}

			// The body is the value's text sent as JSON, not a form field, so key only picks which
			// map entry becomes the body.
			StringEntity entity = new StringEntity(map.get(key).toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(post);
			if (httpResponse.getStatusLine().getStatusCode() == 401) {
				if (post != null) {
					post.abort();
				}
				return getLoginOverdueVirtualJson(1);
			}

			// Any status other than 200 or 401 returns the initial empty string, and neither the
			// body nor Set-Cookie is read.
			if (null != httpResponse && httpResponse.getStatusLine().getStatusCode() == 200) {
				// search for new sessionID and save it.
				for (Header header : httpResponse.getAllHeaders()) {
					if (header.getName().equals("Set-Cookie")) {
						StringTokenizer st = new StringTokenizer(header.getValue(), ";");
						if (st.countTokens() != 0) {
							st = new StringTokenizer(st.nextToken(), "=");
							if (st.countTokens() > 1) {
								// The name before '=' is skipped so the cookie value is what gets
								// stored. A first segment with no value is skipped.
								st.nextToken();
								String jsessionID = st.nextToken();
								// Only a non-empty value replaces appCookie and the ID stored
								// under the key that matches allUrl.
								if (jsessionID == null || "".equals(jsessionID)) {
								} else {
									appCookie = jsessionID;// 由上一次请求的返回值得到
									setSessionIDToUrl(allUrl, appCookie);
								}
							}
						}
						break;
					}
				}

				responseData = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				Log.i("response text", responseData);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		if (post != null) {
			post.abort();
		}
		// Holds the body on 200 and "" for other statuses; on 401 the canned JSON was already
		// returned above.
		return responseData;
	}

	/**
	 * @param urlBase
	 * @param urlDest
	 * @param requestData
	 * @return
	 */
	public static String postRequestPortal_hb(String urlBase, String urlDest, String requestData) {
		// Stores the JSON text under "requestData", and postRequestPortal sends it as the raw
		// request body.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("requestData", requestData);
		return postRequestPortal(urlBase, urlDest, "requestData", paramsMap);
	}

	/**
	 * Sends the pairs as a UTF-8 form body by PUT, using a default client that gets no timeouts
	 * here. The caller owns the returned stream, and every failure, including any exception,
	 * yields null.
	 */
	public static InputStream putRequest(String uri, List<NameValuePair> params) {
		try {
			HttpResponse response;
			if (params != null) {
				Log.v(TAG, "Put:" + uri + "\n" + params.toString());
			}
			HttpClient httpClient = new DefaultHttpClient();
			HttpPut httpRequest = new HttpPut(uri);
			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			httpRequest.setEntity(entity);

			response = httpClient.execute(httpRequest);
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return response.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Passing null installs an empty SessionMap, so sessionIDData stays non-null and the lookups
	 * can dereference it. Replacing the map drops every registered key and stored ID.
	 */
	public static void setSessionIDData(SessionMap sessionperpman) {
		if (sessionperpman == null)
			sessionperpman = new SessionMap();
		sessionIDData = sessionperpman;
	}

	/**
	 * CookieID网络缓存
	 * @param url
	 * @param sessionID
	 */
	private static void setSessionIDToUrl(String url, String sessionID) {
		if (url != null) {
			SessionMap s = sessionIDData;
			Map<String, String> m = s.getSessionIDData();
			Set<String> keys = m.keySet();
			for (String key : keys) {
				if (url.indexOf(key) >= 0) {
					m.put(key, sessionID);
					break;
				}
			}
		}

	}

}
