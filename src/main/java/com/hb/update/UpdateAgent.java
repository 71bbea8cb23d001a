/*
 * Checks whether a newer build of the running app exists, either by POSTing to a distribution
 * server on a worker thread or through the FIR SDK's callback. Either path compares the remote
 * version with the installed versionCode. The result goes to an OnUpdateListener as status 0, 1 or
 * 3, or, when there is no listener, to a toast or an update dialog. Worker results are posted
 * through one shared static Handler, which checkIsUpdateWithPgy creates on the caller's thread
 * before starting the worker. The dialog, its model and its context live in static fields that the
 * OK listener reads later to start UpdateDownloadingService, asking for storage permissions first
 * on API 23 and above.
 */
package com.hb.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hb.update.net.model.FirUpdateModel;
import com.hb.update.net.model.UpdateResponseModel;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.internal.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAgent {
    /**
     * Shared by showUpdateDialog and OnSureClickListener; each call to showUpdateDialog overwrites
     * them, so the OK button acts on the most recently supplied model and context.
     */
    private static UpdateResponseModel mUpdateResponseModel;
    private static Dialog mDialog;
    private static Handler mHandler;
    private static Context mContext;
	/**
	 * Lazily creates a Handler bound to the calling thread's Looper; the first call must come from
	 * a thread that has one, or new Handler() throws.
	 */
	protected static Handler getHandler() {
		if(mHandler==null){
			mHandler = new Handler();
		}
		return mHandler;
	}
    /**
     * Runs the distribution-server check off the caller's thread and posts every outcome back
     * through getHandler(), so listener calls, toasts and the dialog run on the Handler's thread.
     */
    public static class CheckUpdateThread extends Thread{
		private String _api_key;
		private String aId;
		private OnUpdateListener ls;
		private Context context;
		public CheckUpdateThread(Context context,String _api_key,String aId,OnUpdateListener ls) {
			this.context=context;
			this._api_key=_api_key;
			this.aId=aId;
			this.ls=ls;
		}
    	
    	@Override
    	public void run() {
    		// HttpPostMethod sends these two entries as a form body such as "_api_key=K&aId=A", in
    		// HashMap iteration order.
    		Map<String,String> map =new HashMap<String, String>();
    		map.put("_api_key", _api_key);
			map.put("aId", aId);
    		try {
				// Any exception here, such as a non-https URL, a non-200 status or a null model,
				// is logged and reported like a network failure: a toast, or status 3.
				final UpdateResponseModel updateResponse = toPgyUpdateModel(HttpPostMethod( distributionServer(context) + "apiv1/app/viewGroup", map, "UTF-8", "UTF-8"));
				// The parsed installUrl holds the app key; it is replaced by a full link, e.g.
				// server + "apiv1/app/install?_api_key=K&aKey=KEY".
				String installUrl1 = updateResponse.getInstallUrl();
				updateResponse.setInstallUrl(distributionServer(context) + "apiv1/app/install?_api_key="+_api_key+"&aKey="+installUrl1);
				getHandler().post(new Runnable(){
					@Override
					public void run() {
						onResponse(updateResponse);
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
				getHandler().post(new Runnable(){
					@Override
					public void run() {
						if(ls==null){
							Toast.makeText(context, context.getString(R.string.update_network_timeout), Toast.LENGTH_SHORT).show();
						}else{
							ls.onUpdateReturned(3, null);
						}
					}
				});
			}
    	}
		/**
		 * Runs on the Handler's thread; a remote version not greater than the installed one gives
		 * status 1 or the "already newest" toast, a greater one gives status 0 or the dialog.
		 */
		private void onResponse(UpdateResponseModel response) {
			String verCode = getVersionCode(context);
			Log.i("length为：：：：：", response.getVersionCode().compareToIgnoreCase(verCode)+"");
			Log.i("更新版本号为：：", response.getVersionCode()+"      当前版本号为：："+verCode);
			if(compareVersionCodes(response.getVersionCode(), verCode)<=0){
				if(ls==null){
					Toast.makeText(context, context.getString(R.string.update_now_new_app),Toast.LENGTH_SHORT).show();
				}else{
					ls.onUpdateReturned(1, response);
				}
			}else{
				if(ls==null){
					showUpdateDialog(context,response);
				}else{
					ls.onUpdateReturned(0, response);
				}
			}
		}
    }
    
    // Compares version codes numerically when both are numbers, otherwise as text
    private static int compareVersionCodes(String first, String second) {
    	// "10" against "9" gives 1 numerically; if either value is not a valid long, the
    	// comparison falls back to case-insensitive text, where "10" against "9a" is negative.
    	try {
    		return Long.valueOf(first).compareTo(Long.valueOf(second));
    	} catch (NumberFormatException e) {
    		return first.compareToIgnoreCase(second);
    	}
    }
   
    /**
     * Reads {"data":[...]} and keeps the last entry whose appIsLastest is 1, since later matches
     * overwrite earlier ones. A JSONException stops parsing and returns whatever was built so far:
     * null if no match had started, otherwise a possibly partial model. A null result makes
     * run()'s getInstallUrl call throw, which is reported as a failed check.
     */
    protected static UpdateResponseModel toPgyUpdateModel(String json) {
		UpdateResponseModel response = null;
		try{
			JSONObject object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("data");
			for(int i=0;i<jsonArray.length();i++){
				object=(JSONObject) jsonArray.get(i);
				if(object.getInt("appIsLastest")==1){
					response = new UpdateResponseModel();
					response.setChangelog(object.getString("appUpdateDescription"));
					response.setFsize(new Long(object.getInt("appFileSize")));
					response.setName(object.getString("appName"));
					// appVersionNo is read as an int and stored as text, so compareVersionCodes
					// later compares it numerically.
					response.setVersionCode(String.valueOf(object.getInt("appVersionNo")));
					response.setVersionName(object.getString("appVersion"));
					response.setUpdated_at(object.getString("appUpdated"));
					response.setInstallUrl(object.getString("appKey"));
				}
				
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	// status: 0 = update available, 1 = already newest, 3 = check failed
	public interface OnUpdateListener{
    	/**
    	 * model is null when status is 3.
    	 */
    	public void onUpdateReturned(int status,UpdateResponseModel model);
    }
    /**
     * Returns without showing anything when the context is a finishing Activity or a dialog is
     * already visible. The static context and model are assigned before those checks, so even a
     * skipped call changes what an open dialog's OK button will download.
     */
    private static synchronized void showUpdateDialog(Context context, UpdateResponseModel model) {
    	mContext=context;
		mUpdateResponseModel=model;
		if(context instanceof Activity){
			Activity activity=(Activity) context;
			if(activity.isFinishing()){
				return;
			}
		}
		if(mDialog!=null&&mDialog.isShowing()){
			return ;
		}
        // Touches outside do not close it; Back still can, because cancelable stays at its
        // default.
        mDialog = new Dialog(mContext,R.style.update_dialog_style);
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog,null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
	    tvTitle.getPaint().setFakeBoldText(true);
	    TextView tvNewVersion = (TextView) view.findViewById(R.id.tv_newVersion);
	    TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
	    TextView tvChangeLog = (TextView) view.findViewById(R.id.tv_changeLog);
	    View btnOK = view.findViewById(R.id.btn_ok);
	    View btnCancel = view.findViewById(R.id.btn_cancel);
	    Resources resources = context.getResources();
	    // Each of these string resources takes one format argument.
	    tvNewVersion.setText(resources.getString(R.string.update_dialog_newversion, model.getVersionName()));
	    tvStatus.setText(resources.getString(R.string.update_dialog_status, formatFileSize(model.getFsize())));
	    tvChangeLog.setText(resources.getString(R.string.update_dialog_changelog, model.getChangelog()));
	    
	    btnOK.setOnClickListener(new OnSureClickListener());
	    btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses the dialog; no listener is told.
				mDialog.dismiss();
			}
		});
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 75% of the shorter screen side, so a 1080x1920 screen gives 810 px in either
        // orientation.
        lp.width=(int) ((float)getScreenPixels(context)[0] * 0.75f);
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

	
	
    
    /**
     * On API 23 and above, mContext is cast to Activity, so the dialog must have been opened from
     * an Activity there.
     */
    static class OnSureClickListener implements View.OnClickListener,GrantPermissionActivity.OnGrantedListener{
		@Override
		public void onClick(View v) {
			// Below API 23 permissions are granted at install time, so the download starts at
			// once.
			if ( Build.VERSION.SDK_INT < 23) {
            	Intent intent = new Intent(mContext, UpdateDownloadingService.class);
    			intent.putExtra("UpdateResponseModel", mUpdateResponseModel);
    			mContext.startService(intent);
    			mDialog.dismiss();
            } else {
                // If either storage permission is denied, GrantPermissionActivity is opened with
                // this object as its static listener and the dialog stays open; onGrantSuccess
                // then starts the download and dismisses it.
                List<String> deniedPermissions = Utils.findDeniedPermissions((Activity)mContext, PERMISSIONS);
                if (!(deniedPermissions.size() == 0)) {
                    Intent intent = new Intent(mContext, GrantPermissionActivity.class);

                    intent.putExtra("PARAM_PERMISSION_NAME_LIST", PERMISSIONS);
                    GrantPermissionActivity.mGrantedListener = this;
                    mContext.startActivity(intent);
                } else {
                	Intent intent = new Intent(mContext, UpdateDownloadingService.class);
        			intent.putExtra("UpdateResponseModel", mUpdateResponseModel);
        			mContext.startService(intent);
        			mDialog.dismiss();
                }
            }
			
		}
		@Override
		public void onGrantSuccess() {
			Intent intent = new Intent(mContext, UpdateDownloadingService.class);
			intent.putExtra("UpdateResponseModel", mUpdateResponseModel);
			mContext.startService(intent);
			mDialog.dismiss();
		}
    }
    
    /**
     * A null FIR model yields an empty UpdateResponseModel rather than null.
     */
    private static UpdateResponseModel toUpdateResponseModel(FirUpdateModel model){
    	UpdateResponseModel response = new UpdateResponseModel();
    	if(model!=null){
    		response.setChangelog(model.getChangelog());
    		response.setFsize(model.getBinary().getFsize());
    		response.setInstallUrl(model.getInstallUrl());
    		response.setName(model.getName());
    		response.setUpdated_at(String.valueOf(model.getUpdated_at()));
    		// FIR's version is the code used in comparisons; versionShort becomes the display
    		// name.
    		response.setVersionCode(model.getVersion());
    		response.setVersionName(model.getVersionShort());
    	}
    	return response;
    }
    
    /**
     * With a null id or key this returns without calling the listener or showing anything.
     */
    protected static void firUpdate(final Context context,String appId,String apiKey,final OnUpdateListener listener){
    	if(appId==null||apiKey==null){
			return ;
		}
    	FIR.init(context,appId);
		FIR.checkForUpdateInFIR(apiKey, new VersionCheckCallback() {
			@Override
			public void onStart() {
				Log.d("fir","check from fir.im onStart! ");
			}
			
			@Override
			public void onSuccess(String versionJson) {
				Log.d("fir","check from fir.im success! \n" + versionJson);
				FirUpdateModel model = null;
				try{
					model = JSON.parseObject(versionJson,FirUpdateModel.class);
				}catch (Exception e) {
					e.printStackTrace();
				}
				// A body that cannot be parsed is reported like a network failure: status 3 or the
				// timeout toast.
				if (model == null) {
					if(listener==null){
						Toast.makeText(context, context.getString(R.string.update_network_timeout), Toast.LENGTH_SHORT).show();
					}else{
						listener.onUpdateReturned(3, null);
					}
				} else {
					// Arguments are in the opposite order from onResponse: installed greater than
					// or equal to remote means no update.
					if(compareVersionCodes(getVersionCode(context), model.getVersion())>=0){
						if(listener==null){
							Toast.makeText(context, context.getString(R.string.update_now_new_app), Toast.LENGTH_SHORT).show();
						}else{
							listener.onUpdateReturned(1, toUpdateResponseModel(model));
						}
					}else{
						if(listener==null){
							showUpdateDialog(context,toUpdateResponseModel(model));
						}else{
							listener.onUpdateReturned(0, toUpdateResponseModel(model));
						}
					}
					
				}
			}
			
			@Override
			public void onFinish() {
				Log.d("fir","check from fir.im onFinish! ");
			}
			
			@Override
			public void onFail(Exception exception) {
				Log.d("fir","check fir.im fail! \n"+exception.getMessage());
				if(listener==null){
					Toast.makeText(context, context.getString(R.string.update_network_timeout), Toast.LENGTH_SHORT).show();
				}else{
					listener.onUpdateReturned(3, null);
				}
			}
		});
    }

	/**
	 * Returns {shorter side, longer side} in pixels, so the result does not depend on rotation.
	 */
	public static int[] getScreenPixels(Context context){
    	DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		if(w>h){
			int temp=w;
			w=h;
			h=temp;
		}
		return new int[]{w,h};
    }
    /**
     * The app-distribution service's address: the server_host setting, or the hb.server property.
     */
    private static String distributionServer(Context context) {
        // The value is joined directly to paths such as "apiv1/app/viewGroup", so it needs a
        // trailing slash.
        return System.getProperty("hb.server", context.getString(com.hb.ahjj.R.string.server_host));
    }

    /**
     * Returns "0" when the package lookup fails, so any positive remote version then counts as
     * newer.
     */
    private static String getVersionCode(Context context) {
		int versionCode=0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(versionCode);
	}
 
    /**
     * Below 1024 bytes the size is shown in kilobytes, so 500 becomes "0K"; from 1024 up it is
     * shown in megabytes, so 1572864 becomes "1.50M".
     */
    private static String formatFileSize(long fsize){
        boolean bf = ((fsize>=1024)?true:false);
        return (!bf?String.format("%.0fK", fsize/1024.0f):String.format("%.2fM", fsize/1024.0f/1024.0f));
    }
    /**
     * Checked before downloading on API 23 and above.
     */
    private static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                  Manifest.permission.READ_EXTERNAL_STORAGE
    											};
    
    /**
     * A null key or id returns with no callback. getHandler() is called here, on the caller's
     * thread, so the Handler exists before the worker posts to it.
     */
    public static void checkIsUpdateWithPgy(Context context,String _api_key,String aId,OnUpdateListener l){
    	if(_api_key==null||aId==null){
			return ;
		}
    	getHandler();
    	new CheckUpdateThread(context, _api_key, aId, l).start();
    }
    public static void checkIsUpdateWithFir(final Context context,String appId,String apiKey,final OnUpdateListener l){
    	firUpdate(context, appId, apiKey, l);
    }
    /**
     * With no listener, the result appears as a toast or the update dialog.
     */
    public static void pgyUpdate(Context context,String _api_key,String aId){
    	checkIsUpdateWithPgy(context, _api_key, aId, null);
    }
    public static void updateWithFir(Context context,String appId,String apiKey){
    	firUpdate(context, appId, apiKey, null);
    }
    
    /**
     * Returns the response body with "\n" after every line. It throws on a refused scheme, a
     * non-200 status or any I/O error, and uses 5-second connect and read timeouts.
     */
    public static String HttpPostMethod(String url,Map<String,String> map,String encoding_sdk,String encoding_servet) throws Exception{
    	StringBuilder resultData = new StringBuilder();
    	StringBuilder data = new StringBuilder();
    	
    	if(map!=null&&map.size()>0){
    		Iterator<Map.Entry<String, String>> iterator =  map.entrySet().iterator();
    		while (iterator.hasNext()) {
				Map.Entry<String, String> entrys = iterator.next();
				// The separator is added only while another entry follows, so {a=1, b=2} yields
				// "a=1&b=2"; keys and values are joined as written, without URL encoding.
				data.append(entrys.getKey()+"="+entrys.getValue()+(!iterator.hasNext()?"":"&"));
			}
    	}
		BufferedReader breader = null;
		BufferedWriter bwriter = null; 
		URL getUrl = new URL(url);
		// Checked before openConnection, so no request is made to a non-https URL (the stand-in
		// server on this machine aside).
		if(!"https".equalsIgnoreCase(Uri.parse(url).getScheme()) && !"localhost".equals(Uri.parse(url).getHost())){
			throw new Exception("url不是https请求");
		}
		HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setRequestMethod("POST");
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// encoding_sdk encodes the request body; encoding_servet decodes the reply below.
		bwriter = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), encoding_sdk));
		bwriter.write(data.toString().toCharArray());
		bwriter.flush();
		bwriter.close();
		String line;
		if(connection.getResponseCode()==200){
			breader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encoding_servet));	
			while ((line=breader.readLine())!=null) {
				resultData.append(line+"\n");
			}
			breader.close();
		}else{
			throw new Exception("请求异常状态值:"+connection.getResponseCode());
		}
		connection.disconnect();
		Log.i("reslut:::::", resultData.toString());
		return resultData.toString(); 
    }
}
