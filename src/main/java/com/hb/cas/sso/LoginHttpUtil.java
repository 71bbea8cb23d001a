/*
 * Sends one blocking GET or POST per call through a fresh Apache HttpClient and returns the body
 * decoded with the caller's charset. Parameters are appended, URL-encoded, to the query string.
 * When hasCookie is false the session entries held in SessionIdManager go out as Cookie headers,
 * and every Set-Cookie in the reply is written back there. When hasCookie is true the body is read
 * as a CASModel and, on success, keepCookie copies the Set-Cookie headers into a LoginCookieModel
 * held by OverallSituation. The response lives in a static field shared by all calls.
 */
package com.hb.cas.sso;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.HttpError;
import com.hb.cas.net.model.CASModel;
import com.hb.cas.model.LoginCookieModel;
import com.hb.cas.parameter.OverallSituation;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * CAS专用的http请求类
 */
public class LoginHttpUtil {
	/**
	 * 请求超时
	 */
	public static final int HTTPCLIENT_CONNECTION_TIMEOUT = 15 * 1000;
	/**
	 * 读取超时(毫秒)
	 */
	public static final int HTTPCLIENT_SO_TIMEOUT = 20 * 1000;
	
	/**
	 * Overwritten by each request and read back by keepCookie within the same call.
	 */
	static HttpResponse httpResponse;

	/**
	 * 向服务器进行请求数据
	 * 
	 * @param urlPath 查询的路径
	 * @param parameters 查询参数
	 * @return String（返回的文本信息）
	 */
	public static String getRequest(String urlPath, Map<String, Object> parameters, Map<String,String> header,
			String charset,boolean post,boolean hasCookie)  {
		String responseMessage = "";
		HttpRequestBase httpRequest =  null;
		try {
			if (parameters != null && parameters.size() > 0) {
				String query = urlPath.indexOf("?") != -1 ? urlPath + "&" : urlPath + "?";
				for (Map.Entry<String, Object> entry : parameters.entrySet()) {
					query += entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString(), "utf-8") + "&";
				}
				urlPath = query.substring(0, query.length() - 1);
			}
			
			// 初始化httpData
			HttpParams httpParameters = new BasicHttpParams();
			// 设置超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, HTTPCLIENT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, HTTPCLIENT_SO_TIMEOUT);
			HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			
			// Lets redirect chains that return to an already visited URL be followed rather than
			// rejected.
			httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", true);
			if(!post){
				httpRequest = new HttpGet(urlPath);
			}else{
				httpRequest = new HttpPost(urlPath);
			}
			//若已登录，则带cookie验证，没登录的话无需cookie验证
			if(!hasCookie){
				// Each stored session entry becomes its own Cookie header.
				for (Iterator<?> it = SessionIdManager.getSessionId().entrySet().iterator(); it.hasNext();) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
					httpRequest.addHeader("Cookie", entry.getKey() + "=" + entry.getValue());
				}
			}
			if(header != null) {
				for (Map.Entry<String, String> item : header.entrySet()) {
					httpRequest.addHeader(item.getKey().toString(),item.getValue().toString());
				}
			}
			httpRequest.addHeader("X-Requested-With","X-Requested-With");
			// 取得HttpResponse
			httpResponse = httpClient.execute(httpRequest);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			
			Header[] headers = httpResponse.getAllHeaders();
			for(Header head: headers) {
				//保存cookie信息
				if(head.getName().equals("Set-Cookie")) {
					String headerstr = head.getValue();
					// "JSESSIONID=abc; Path=/" splits on "=" into "JSESSIONID" and "abc; Path",
					// then on ";" into "abc", which is stored under the key JSESSIONID.
					StringTokenizer st = new StringTokenizer(headerstr, "=");
					
					if(st.hasMoreElements()){
						String sessionKey  = st.nextToken();
						String sessionTemp = st.nextToken();
						
						st = new StringTokenizer(sessionTemp, ";");
						String sessionId = "";
						if (st.hasMoreElements()) {
							sessionId = st.nextToken();
						}
						SessionIdManager.setSessionId(sessionKey, sessionId);
						Log.d("cookie:", sessionKey);
					}
				}
			}
			//保存并返回数据
			responseMessage = EntityUtils.toString(httpResponse.getEntity(),charset);
		} catch (ClientProtocolException e) {
			if(e.getMessage() != null)
				Log.e("cas error:",e.getMessage().toString());
			e.printStackTrace();
			// Both handlers rethrow as unchecked HttpError types carrying the message and the
			// wrapped exception's cause.
			throw new HttpError.HttpProtocolException(e.getMessage(), e.getCause());
		} catch (IOException e) {
			if(e.getMessage() != null)
				Log.e("cas error:",e.getMessage().toString());
			e.printStackTrace();
			throw new HttpError.HttpIOException(e.getMessage(), e.getCause());
		}
		// Releases the connection once the body has been read.
		httpRequest.abort();
		
		if(hasCookie){
			// The body must be CASModel JSON here, and cookies are kept only when its state is
			// true.
			CASModel refmodel = JSON.parseObject(responseMessage, CASModel.class);
			if(refmodel.isState()){//登录成功则保存cookie信息
				keepCookie(httpResponse);
			} 
		}
		return responseMessage;
	}
	
	
	/**
	 * 为后续请求保存原生cookie登录凭证
	 * @param response
	 */
	private static void keepCookie(HttpResponse response){
		// Walks every Set-Cookie header, splitting on ";" and then "=", so "JSESSIONID=abc;
		// Path=/cas" records the name "JSESSIONID" with value "abc" and "Path" with "/cas". A
		// value containing "=" keeps only the text up to the next "=".
		LoginCookieModel cookieModel = new LoginCookieModel();
		Header[] cookieHeaders = response.getHeaders("Set-Cookie");
		String cookie = cookieHeaders.toString();
		if(cookieHeaders != null){
	        int headerSize = cookieHeaders.length;
	        for(int i=0;i<headerSize;i++){      
	        	cookie = cookieHeaders[i].getValue();//这里获取了cookie固定格式的值
	        	cookieModel.setCookie(cookie);
	        	String[] pairs = cookie.split(";");// 分割从set_cookie中取到的cookie值        	
	        	for (int j = 0; j < pairs.length; j++) {      
		        	String[] pair = pairs[j].split("=");// 将每一个cookie对拆分  	
					String cookieName = pair[0].trim();    
					String cookieValue;
					// Attributes without "=", such as "HttpOnly", get an empty value.
					if (pair.length <= 1) {
						cookieValue = "";
					} else {
						cookieValue = pair[1].trim();
					}
					if (cookieName.equals("JSESSIONID")) {
						cookieModel.setJSEESSIONID(cookieName);
						cookieModel.setIdValue(cookieValue);
					}

					if (cookieName.equalsIgnoreCase("Path")) {
						cookieModel.setPath(cookieName);
						cookieModel.setPathValue(cookieValue);
					}
	        	}  
	        	// The same model is stored after every header, so matched fields accumulate across
	        	// headers while the raw cookie string is the last header's.
	        	OverallSituation.setLoginCookieModel(cookieModel);
	        }
		 }
	}
}
