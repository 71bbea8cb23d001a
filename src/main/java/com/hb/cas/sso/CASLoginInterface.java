package com.hb.cas.sso;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hb.cas.net.model.CASModel;
import com.hb.cas.net.model.ResultHeader;
import com.hb.cas.net.model.ResultObject;

public class CASLoginInterface{
	
	/**
	 * 登录地址
	 */
	private String URL_LOGIN_TEMPLATE;
	/**
	 * 登录地址参数
	 */
	private String URL_LOGIN_TEMPLATE_PARAM;
	/**
	 * 域名
	 */
	private String addressDomain;
	/**
	 * cas端口
	 */
	private String CAS_PORT;
	/**
	 * cas地址
	 */
	private String CAS_URL;
	/**
	 * 业务端口
	 */
	private String SERVER_PORT;
	/**
	 * 重登成功
	 */
	public static final int AUTO_LOGIN_AGAIN_SUCCESS = 20000;
	/**
	 * 重登失败
	 */
	public static final int AUTO_LOGIN_AGAIN_FAIL = 10000;
	
	public CASLoginInterface(String URL_LOGIN_TEMPLATE,String URL_LOGIN_TEMPLATE_PARAM,String addressDomain,String CAS_PORT,	String CAS_URL,String SERVER_PORT){
		this.URL_LOGIN_TEMPLATE = URL_LOGIN_TEMPLATE;
		this.URL_LOGIN_TEMPLATE_PARAM =URL_LOGIN_TEMPLATE_PARAM;
		this.addressDomain = addressDomain;
		this.CAS_PORT = CAS_PORT;
		this.CAS_URL = CAS_URL + CAS_PORT;
		this.SERVER_PORT = SERVER_PORT;
	}
	/**
	 * Logs in with an account id alone. The head is 200 when CASModel reports success and 501
	 * otherwise. It stays unset when the domain is null or any exception is thrown, so callers
	 * must allow for a ResultObject without a head.
	 */
	public ResultObject accountLogin(final Handler handler,final String accountId_) {
		final CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		SSOUtil.setIsDebug(true);
		if(addressDomain != null){
			try {
				String jsonMessage = SSOUtil.login(URL_LOGIN_TEMPLATE, URL_LOGIN_TEMPLATE_PARAM, 
						CAS_URL, "http://" + addressDomain + SERVER_PORT, accountId_);
				// The listener is notified but execution continues; fastjson returns null for null
				// or empty text, so such a reply then falls into the 501 "登录失败" branch below.
				if (jsonMessage == null || jsonMessage.equals("")){
					loginResult.onLoginAbnormal();
					Log.e("cas error","cas认证异常");
				}
				
				CASModel refmodel = JSON.parseObject(jsonMessage, CASModel.class);
				if (refmodel != null) {
					ResultHeader head = new ResultHeader();
					if (refmodel.isState() == false) {// 服务器异常
						head.setCode(501);					
					} else {// 成功
						head.setCode(200);
					}
					head.setMessage(refmodel.getMsg());
					result.setHead(head);
					
				} else {// 认证失败
					ResultHeader head = new ResultHeader();
					head.setCode(501);// 失败代码
					head.setMessage("登录失败");
					result.setHead(head);
					
				}
			} catch (Exception e1) {
				Log.e("cas error","cas请求格式有误");
			}
		}
		return result;
	}
	/**
	 * Same flow and codes as the account-only overload, with the password passed through to
	 * SSOUtil.login.
	 */
	public ResultObject accountLogin(final Handler handler,final String accountId_,final String pwd_) {
		final CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		SSOUtil.setIsDebug(true);
		if(addressDomain != null){
			try {
				String jsonMessage = SSOUtil.login(URL_LOGIN_TEMPLATE, URL_LOGIN_TEMPLATE_PARAM, 
						CAS_URL, "http://" + addressDomain + SERVER_PORT, accountId_,pwd_);
				if (jsonMessage == null || jsonMessage.equals("")){
					loginResult.onLoginAbnormal();
					Log.e("cas error","cas认证异常");
				}
				
				CASModel refmodel = JSON.parseObject(jsonMessage, CASModel.class);
				if (refmodel != null) {
					ResultHeader head = new ResultHeader();
					if (refmodel.isState() == false) {// 服务器异常
						head.setCode(501);					
					} else {// 成功
						head.setCode(200);
					}
					head.setMessage(refmodel.getMsg());
					result.setHead(head);
					
				} else {// 认证失败
					ResultHeader head = new ResultHeader();
					head.setCode(501);// 失败代码
					head.setMessage("登录失败");
					result.setHead(head);
					
				}
			} catch (Exception e1) {
				Log.e("cas error","cas请求格式有误");
			}
		}
		return result;
	}
	/**
	 * 第三方登陆
	 */
	public ResultObject accountLoginThirdParty(final Handler handler,final String type_,final String extralId_,
			final String nickname_,final String headUrl_,final String startId_,final String headData_) {
		
		// Maps onto the eight-argument form by position: extralId becomes "", the caller's
		// extralId_ goes in as masterId_, and headData_ goes in as oauthToken.
		return accountLoginThirdParty(handler,type_,"",extralId_,headData_,nickname_,headUrl_,startId_);
	}
	/**
	 * 第三方登陆
	 */
	public ResultObject accountLoginThirdParty(final Handler handler,final String type_,final String extralId_,final String masterId_,
			final String oauthToken,final String nickname_,final String headUrl_,final String startId_) {
		// Same parse-and-map flow as the account logins, but the request goes through
		// ThirdPartySSOUtil with the type, ids, token, profile fields and startId_.
		final CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		ThirdPartySSOUtil.setIsDebug(true);
		if(addressDomain != null ){
			try {
				String jsonMessage = ThirdPartySSOUtil.login(URL_LOGIN_TEMPLATE, URL_LOGIN_TEMPLATE_PARAM, 
						CAS_URL, "http://" + addressDomain + SERVER_PORT, type_,extralId_,masterId_,oauthToken,nickname_,headUrl_,startId_);
				if (jsonMessage == null || jsonMessage.equals("")){
					loginResult.onLoginAbnormal();
					Log.e("cas error","cas认证异常");
				}
				
				CASModel refmodel = JSON.parseObject(jsonMessage, CASModel.class);
				if (refmodel != null) {
					ResultHeader head = new ResultHeader();
					if (refmodel.isState() == false) {// 服务器异常
						head.setCode(501);					
					} else {// 成功
						head.setCode(200);
					}
					head.setMessage(refmodel.getMsg());
					result.setHead(head);
					
				} else {// 认证失败
					ResultHeader head = new ResultHeader();
					head.setCode(501);// 失败代码
					head.setMessage("登录失败");
					result.setHead(head);
					
				}
			} catch (Exception e1) {
				Log.e("cas error","cas请求格式有误");
			}
		}
		return result;
	}
	/**
	 * Static, so a listener set through any instance replaces the one used by all instances.
	 */
	private static loginResult loginResult;
	public void setOnLoginAbnormal(loginResult loginResult2) {
		this.loginResult = loginResult2;
	}
	public interface loginResult{
		void onLoginAbnormal();
	}
	/**
	 * Calls SSOUtil.updateBussinessCookie with only the URLs and no credentials. Unlike the login
	 * methods it reports AUTO_LOGIN_AGAIN_SUCCESS (20000) or AUTO_LOGIN_AGAIN_FAIL (10000), and a
	 * reply that parses to null gets an empty message rather than "登录失败".
	 */
	public ResultObject updateBussinessCookie(final Handler handler) {
		final CASModel model = new CASModel();
		ResultObject result = new ResultObject();
		SSOUtil.setIsDebug(true);
		if(addressDomain != null ){
			try {
				String jsonMessage = SSOUtil.updateBussinessCookie(URL_LOGIN_TEMPLATE, URL_LOGIN_TEMPLATE_PARAM, 
						CAS_URL, "http://" + addressDomain + SERVER_PORT);
				if (jsonMessage == null || jsonMessage.equals("")){
					loginResult.onLoginAbnormal();
					Log.e("cas error","cas认证异常");
				}
				CASModel refmodel = JSON.parseObject(jsonMessage, CASModel.class);
				if (refmodel != null) {
					ResultHeader head = new ResultHeader();
					if (refmodel.isState() == false) {// 服务器异常
						head.setCode(AUTO_LOGIN_AGAIN_FAIL);					
					} else {// 成功
						head.setCode(AUTO_LOGIN_AGAIN_SUCCESS);
					}
					head.setMessage(refmodel.getMsg());
					result.setHead(head);
				} else {// 认证失败
					ResultHeader head = new ResultHeader();
					head.setCode(AUTO_LOGIN_AGAIN_FAIL);// 失败代码
					head.setMessage("");
					result.setHead(head);
				}
			} catch (Exception e1) {
				Log.e("cas error","cas请求格式有误");
			}
		}
		return result;
	}
}
