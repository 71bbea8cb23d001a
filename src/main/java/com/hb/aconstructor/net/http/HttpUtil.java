/*
 * Provides static helpers that build URLs and issue GET, POST, PUT and DELETE requests through
 * Apache HttpClient, each call creating a new DefaultHttpClient. Session cookies are tracked in
 * two ways. The first is a SessionMap whose keys are URL fragments registered with
 * addSaveSessionKey; its values are filled from Set-Cookie headers by getRequest(String, Map,
 * String) and sent back by it as JSESSIONID. The second is a single appCookie, which
 * postRequestPortal sends on every call and replaces from its responses, also publishing it to
 * OverallSituation. The string-returning GET and portal POST turn ClientProtocolException and
 * IOException into HttpError types, while the entity and stream methods only log errors and return
 * null.
 */
package com.hb.aconstructor.net.http;

import com.alibaba.fastjson.JSON;
import com.hb.cas.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;
import com.hb.common.android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	private static final String TAG = "HttpUtil";
	/**
	 * Shared by all callers. Keys must be registered before requests are made, and each value
	 * stays null until a matching response carries Set-Cookie.
	 */
	private static SessionMap sessionIDData = new SessionMap();

	/**
	 * Replaced only by a non-empty session value taken from a 200 response in postRequestPortal.
	 */
	private static String appCookie = "" ;
	
	/**
	 * Returns the body stream only for status 200; any other status or any exception gives null,
	 * and the caller is left to close the stream.
	 */
	public static InputStream DeleteRequest(String url) {
		InputStream Stream;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpDelete httpput = new HttpDelete(url);
			HttpResponse response = httpclient.execute(httpput);
			if (response != null && response.getStatusLine().getStatusCode() == 200){
				Stream = response.getEntity().getContent();
				return Stream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void addSaveSessionKey( String session_key ){
		// The key starts with a null value, so getSessionIDByUrl yields null and no Cookie header
		// is sent until a response fills it. Registering an existing key again resets its value to
		// null.
		sessionIDData.getSessionIDData().put(session_key, null);
	}

	/**
	 * 将流转为String
	 */
	public static String convertStreamToString(InputStream is) {
		// Decodes with the platform default charset. Each line gets "\n" appended, so the result
		// ends with a newline and "\r\n" line endings become "\n". On a read error the text
		// gathered so far is returned, and the stream is still closed.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the query from paramMap, then sends the stored session cookie. For example, "/a" with
	 * {k: "a b"} becomes "/a?k=a+b", and "/a?x=1" becomes "/a?x=1&k=a+b", because URLEncoder turns
	 * a space into "+" and the trailing "&" is cut off.
	 */
	public static String getRequest(String URL, Map<String, String> paramMap,String charset) {
		HttpGet httpget = null;
		String responseText = "";
		String strUrl = "";
		try {
			if (paramMap != null && paramMap.size() > 0) {
				if (URL.indexOf("?") == -1) {
					strUrl = URL + "?";
				} else {
					strUrl = URL + "&";
				}
				for (Iterator<Entry<String, String>> iter = paramMap.entrySet().iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					// Only values are URL-encoded; keys go in as given, and each value must be
					// non-null for toString to work.
					strUrl += (String) entry.getKey() + "="+ URLEncoder.encode(entry.getValue().toString(),"utf-8") + "&";
				}
				strUrl = strUrl.substring(0, strUrl.length() - 1);
			} else {
				strUrl = URL;
			}
			Log.d(TAG, "URL = " + strUrl);

			// Set server connect timeout
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			httpget = new HttpGet(strUrl);
			//将session存入header
			String session_id = HttpUtil.getSessionIDByUrl(URL);
			// The lookup uses the URL as passed in, before the query was added, so registered
			// fragments are matched against the base address.
			if ( session_id != null )
			    httpget.addHeader("Cookie", "JSESSIONID="+session_id);
			httpget.addHeader("Accept-Language", "zh-CN, en-US");

			// 执行请求
			HttpResponse response = httpclient.execute(httpget);
			// The body below is read and returned whatever the status code is.
			response.getStatusLine().getStatusCode();



			//抓取session id
			Header[] heads = response.getAllHeaders();
			for( Header h : heads ){
				if ( h.getName().equals("Set-Cookie") ){
					// Only the first Set-Cookie header is used. "JSESSIONID=abc; Path=/" splits on
					// ";" to "JSESSIONID=abc", then on "=" to the name and the value "abc". The
					// name is not checked, so whichever cookie comes first is stored, and later
					// headers are ignored even when parsing stops early.
					StringTokenizer stringTokenizer = new StringTokenizer(h.getValue(), ";");
					if (stringTokenizer.countTokens() == 0) {
						break;
					}
					stringTokenizer = new StringTokenizer(stringTokenizer.nextToken(), "=");
					if (stringTokenizer.countTokens() < 2) {
						break;
					}
		
					stringTokenizer.nextToken();
					String jsessionID = stringTokenizer.nextToken(); // value
					Log.d(TAG,"jsessionID received");

					// Stores the value only when some registered key occurs in URL; no new key is
					// ever added here.
					HttpUtil.setSessionIDToUrl(URL, jsessionID);
					break;
				}
			}

			// 获取数据
			responseText = EntityUtils.toString(response.getEntity(),charset);
			Log.v("response text", responseText);

		
		}catch(ClientProtocolException cpe){
			cpe.printStackTrace();
			// Passes the caught exception's cause, not the exception itself, so the HttpError's
			// cause can be null while the message is kept.
			throw new HttpError.HttpProtocolException(cpe.getMessage(),cpe.getCause());
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new HttpError.HttpIOException(ioe.getMessage(),ioe.getCause());
		} 
		// Reached only after a successful read, and it releases the connection held by the
		// request.
		httpget.abort();
		return responseText;
	}

	/**
	 * Sends a plain GET with no session cookie or parameters. The entity is returned only for
	 * status 200; other statuses and I/O errors are logged and give null, leaving the caller to
	 * consume the entity.
	 */
	public static HttpEntity getRequest(String url) {
		Log.d(TAG, "url=" + url);
		HttpEntity httpEntity = null;
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, HTTPCLIENT_CONNECTION_TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, HTTPCLIENT_SO_TIMEOUT);
		HttpGet get = new HttpGet(url);
		HttpResponse response = null;
		try {
			response = httpClient.execute(get);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
		if (response != null) {
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

				httpEntity = response.getEntity();
			} else {
				Log.e(TAG, "Request Error");
			}
		}
		return httpEntity;
	}

	/**
	 * Joins baseUrl and path and delegates to the session-aware GET, decoding the body as utf-8.
	 */
	public static String getRequestPortal(String baseUrl, String path,
			Map<String, String> param) {
		String url = baseUrl + path;
		String responseText = getRequest(url, param,"utf-8");
		return responseText;
	}

	/**
	 * Builds the same query string as getRequest without sending anything. If encoding fails, that
	 * pair is dropped but the rest are still appended.
	 */
	public static String getRequestUrl(String baseUrl, String path,
			Map<String, String> param) {
		String strUrl = "";
		String url = baseUrl + path;
		if (param != null && param.size() > 0) {
			if (url.indexOf("?") == -1) {
				strUrl = url + "?";
			} else {
				strUrl = url + "&";
			}
			for (Iterator<Entry<String, String>> iter = param.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				try {
					strUrl += (String) entry.getKey() + "="+ URLEncoder.encode(entry.getValue().toString(),"utf-8") + "&";
				} catch (UnsupportedEncodingException uee) {
					uee.printStackTrace();
				}
			}
			strUrl = strUrl.substring(0, strUrl.length() - 1);
		} else {
			strUrl = url;
		}
		Log.d(TAG, "URL = " + strUrl);
		return strUrl;
	}

	/**
	 * Wraps requestData as the single parameter, so a path "/p" with data "x" becomes baseUrl +
	 * "/p?requestData=x".
	 */
	public static String getRquestUrl_hb(String baseUrl, String path,
			String requestData) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("requestData", requestData);
		String strUrl = HttpUtil.getRequestUrl(baseUrl, path, param);
		return strUrl;
	}
	
	/**
	 * Returns the value of the first registered key that appears anywhere in url. HashMap order is
	 * not fixed, so with overlapping keys the match is not predictable. The result is null when no
	 * key matches or its value is still unset.
	 */
	private static String getSessionIDByUrl(String url){
		if ( url==null )
			return null;
		
		Map<String,String> ses= HttpUtil.sessionIDData.getSessionIDData();
		Set<String> keys = ses.keySet();
		String session_id = null;
		for ( String k : keys ){
			if ( url.indexOf(k) >= 0 ){
				session_id = ses.get(k);
				break;
			}
		}
		return session_id;
	}
	
	public static SessionMap getSessionIDData() {
		return sessionIDData;
	}

	/**
	 * Posts a UTF-8 form and returns the entity only for status 200. Errors are logged and give
	 * null, and no cookie is sent or stored.
	 */
	public static HttpEntity postRequest(String url,
			List<NameValuePair> nameValuePairs) {
		if (nameValuePairs != null) {
			String log = "Post:" + url;
			log += "\n" + nameValuePairs.toString();
			Log.d(TAG, log);
		}
		HttpEntity httpEntity = null;
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, HTTPCLIENT_CONNECTION_TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,HTTPCLIENT_SO_TIMEOUT);
		HttpPost post = new HttpPost(url);
		HttpResponse response = null;
		try {
			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			post.setEntity(entity);
			response = httpClient.execute(post);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		}
		if (response != null) {
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				httpEntity = response.getEntity();
			}
		}
		return httpEntity;
	}

	/**
	 * Posts the map as a UTF-8 form, always sending appCookie rather than a SessionMap value. The
	 * cookie and body are read only for status 200; any other status returns "" without an error,
	 * and protocol or I/O failures become HttpError types.
	 */
	public static String postRequestPortal(String baseUrl, String path,
			Map<String, String> param) {
		String url = baseUrl + path;
		
		HttpPost httpPost = null;
		String responseText = "";
		try {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			if (param != null && param.size() > 0) {
				for (Iterator<Entry<String, String>> iter = param.entrySet()
						.iterator(); iter.hasNext();) {
					Map.Entry entry = (Map.Entry) iter.next();
					paramList.add(new BasicNameValuePair((String) entry.getKey(), entry.getValue().toString()));
				}
			}
			
			Log.d(TAG, "URL = " + url);

			// Set server connect timeout
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			httpPost = new HttpPost(url);
			httpPost.addHeader("Accept-Language", "zh-CN, en-US");
			httpPost.addHeader("Connection", "Keep-Alive");
		    httpPost.addHeader("Cookie", "JSESSIONID="+appCookie);

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList,"UTF-8");
			Log.w("",JSON.toJSONString(paramList));
			httpPost.setEntity(entity);

			// 执行请求

			HttpResponse response = httpclient.execute(httpPost);
			response.getStatusLine().getStatusCode();



			
			if ( response!=null && response.getStatusLine().getStatusCode() == 200){
				//抓取session id
				Header[] heads = response.getAllHeaders();
				for( Header h : heads ){
					if ( h.getName().equals("Set-Cookie") ){
						StringTokenizer stringTokenizer = new StringTokenizer(h.getValue(), ";");
						if (stringTokenizer.countTokens() == 0) {
							break;
						}
						stringTokenizer = new StringTokenizer(stringTokenizer.nextToken(), "=");
						if (stringTokenizer.countTokens() < 2) {
							break;
						}
			
						stringTokenizer.nextToken();
						String jsessionID = stringTokenizer.nextToken(); // value
						// An empty value is ignored. A new one is copied to appCookie, to
						// OverallSituation, and to the SessionMap entry whose key occurs in the
						// full url (base plus path).
						if(jsessionID!= null && !"".equals(jsessionID)){
							 appCookie = jsessionID ;
							 System.out.println("appCookie updated");
							 // 学习模块(studycontrol)的请求从 OverallSituation 取同一会话
							 LoginCookieModel loginCookie = new LoginCookieModel();
							 loginCookie.setJSEESSIONID("JSESSIONID");
							 loginCookie.setIdValue(jsessionID);
							 OverallSituation.setLoginCookieModel(loginCookie);
							 
							 HttpUtil.setSessionIDToUrl(url, jsessionID);
							
						}
						break;
					}
				}

				// 获取数据
				responseText = EntityUtils.toString(response.getEntity(), "utf-8");
				Log.v("response text", responseText);
			}
			
		} 
		catch(ClientProtocolException cpe){
			cpe.printStackTrace();
			throw new HttpError.HttpProtocolException(cpe.getMessage(),cpe.getCause());
			
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			throw new HttpError.HttpIOException(ioe.getMessage(),ioe.getCause());
		} 
		//断开
		if( httpPost!=null )
			httpPost.abort();
		return responseText;
	}

	/**
	 * Sends requestData as the single form field named requestData through postRequestPortal.
	 */
	public static String postRequestPortal_hb(String baseUrl, String path,
			String requestData) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("requestData", requestData);
		String responseText = HttpUtil.postRequestPortal(baseUrl, path, param);
		return responseText;
	}

	/**
	 * Sends a UTF-8 form with PUT and returns the body stream only for status 200; any other
	 * status or exception gives null.
	 */
	public static InputStream putRequest(String url,
			List<NameValuePair> nameValuePairs) {
		InputStream Stream;
		try {
			if (nameValuePairs != null) {
				String log = "Put:" + url;
				log += "\n" + nameValuePairs.toString();
				Log.v(TAG, log);
			}
			HttpClient httpclient = new DefaultHttpClient();
			HttpPut httpput = new HttpPut(url);
			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,"UTF-8");
			httpput.setEntity(entity);
			HttpResponse response = httpclient.execute(httpput);
			if (response != null && response.getStatusLine().getStatusCode() == 200) {

				Stream = response.getEntity().getContent();
				return Stream;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null argument is replaced by a new empty SessionMap, so the shared field is never left
	 * null.
	 */
	public static void setSessionIDData(SessionMap sessionIDData) {
		if (sessionIDData == null)
			sessionIDData = new SessionMap();
		HttpUtil.sessionIDData = sessionIDData;
	}

	/**
	 * Updates only the first existing key contained in url; a url that contains no registered key
	 * changes nothing.
	 */
	private static void setSessionIDToUrl(String url, String sessionID) {
		if (url == null)
			return;
		Map<String, String> ses = HttpUtil.sessionIDData.getSessionIDData();
		Set<String> sessionkey = ses.keySet();
		for (String k : sessionkey) {
			if (url.indexOf(k) >= 0) {
				ses.put(k, sessionID);
				break;
			}
		}
	}
	
	/**
	 * Milliseconds: 15 s to connect and 20 s to wait for data on the socket, used by the GET and
	 * POST methods, but not by putRequest or DeleteRequest.
	 */
	public static final int HTTPCLIENT_CONNECTION_TIMEOUT = 15000;
	public static final int HTTPCLIENT_SO_TIMEOUT = 20000;
}
