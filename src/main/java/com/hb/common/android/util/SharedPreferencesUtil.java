/*
 * Wraps one named, private SharedPreferences file and a single editor opened at construction.
 * Getters read committed values and fall back to the supplied default. Put methods stage values on
 * the shared editor and write them only when autoCommit is true or commit() is called, so several
 * puts can be batched into one write. If construction failed, every call logs and returns the
 * default or false.
 */
package com.hb.common.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences
 */
public class SharedPreferencesUtil {
	
	private static final String TAG = SharedPreferencesUtil.class.getCanonicalName();
	
	private String mShared_Pref_Name = null;
	
	/**
	 * 配置文件对象
	 */
	private SharedPreferences mSharedPre = null;
	
	private SharedPreferences.Editor mSharedPreEditor = null;
	
	/**
	 * A null context leaves both handles null, which turns every later call into a logged no-op.
	 */
	public SharedPreferencesUtil(Context context, String configName) {
		if (context != null) {
			try {
				this.mShared_Pref_Name = configName;
				
				// 设置配置文件
				mSharedPre = context.getSharedPreferences(mShared_Pref_Name, Context.MODE_PRIVATE);
				// One editor is kept for the object's lifetime, so staged changes pile up across
				// put calls until a commit writes them all.
				mSharedPreEditor = mSharedPre.edit();
			} catch (Exception e) {
				Log.e(TAG, "ConfigModel()>>" + e);
			}
		}
	}
	/**
	 * 提交数据保存
	 *
	 * @return
	 */
	public boolean commit(){
		boolean bln = false;
		if (mSharedPreEditor != null) {
			// commit writes synchronously and returns whether the write succeeded.
			bln = mSharedPreEditor.commit();
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
		}
		return bln;
	}
	/*==================== About get() start ===============================*/
	/**
	 * get Boolean Value
	 * 
	 * @param key
	 * @param valueIfKeyNotPresent
	 * @return
	 */
	public boolean getBoolean(String key, boolean valueIfKeyNotPresent) {
		boolean bln = valueIfKeyNotPresent;
		// The editor serves as the readiness flag; it is set right after mSharedPre, so a non-null
		// editor means mSharedPre is usable.
		if (mSharedPreEditor != null) {
			try {
				// Values staged but not yet committed are not visible here; a null key throws
				// inside the try and the default is returned, and a stored value of another type
				// also ends in the default.
				bln = mSharedPre.getBoolean(key.toString(), valueIfKeyNotPresent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
		}
		
		return bln;
	}
	/**
	 * get Float Value
	 * 
	 * @param key
	 * @param valueIfKeyNotPresent
	 * @return
	 */
	public float getFloat(String key, float valueIfKeyNotPresent) {
		float f = valueIfKeyNotPresent;
		if (mSharedPreEditor != null) {
			try {
				f = mSharedPre.getFloat(key.toString(), valueIfKeyNotPresent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
		}
		
		return f;
	}
	/**
	 * get Int Value
	 * 
	 * @param key
	 * @param valueIfKeyNotPresent
	 * @return
	 */
	public int getInt(String key, int valueIfKeyNotPresent) {
		int i = valueIfKeyNotPresent;
		if (mSharedPreEditor != null) {
			try {
				i = mSharedPre.getInt(key.toString(), valueIfKeyNotPresent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
		}
		
		return i;
	}
	/**
	 * get String Value
	 * 
	 * @param key
	 * @param valueIfKeyNotPresent
	 * @return
	 */
	public String getString(String key, String valueIfKeyNotPresent) {
		String str = valueIfKeyNotPresent;
		if (mSharedPreEditor != null) {
			try {
				str = mSharedPre.getString(key.toString(), valueIfKeyNotPresent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
		}
		return str;
	}
	/*==================== About putX() start ===============================*/
	public boolean putBoolean(String key, boolean value) {
		// Without autoCommit the value is only staged, and true is returned even though nothing
		// has been written yet.
		return putBoolean(key, value, false);
	}
	/**
	 * put boolean Value
	 * 
	 * @param key
	 * @param value
	 */
	public boolean putBoolean(String key, boolean value, boolean autoCommit) {
		
		if (mSharedPreEditor != null) {
			// Unlike in the getters, a null key here throws NullPointerException to the caller.
			mSharedPreEditor.putBoolean(key.toString(), value);
			if (autoCommit) {
				return mSharedPreEditor.commit();
			} else {
				return true;
			}
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}
	}
	
	/**
	 * put float Value
	 * 
	 * @param key
	 * @param value
	 */
	public boolean putFloat(String key, float value) {
		return putFloat(key, value, false);
	}
	
	public boolean putFloat(String key, float value, boolean autoCommit) {
		if (mSharedPreEditor != null) {
			mSharedPreEditor.putFloat(key.toString(), value);
			if (autoCommit) {
				return mSharedPreEditor.commit();
			} else {
				return true;
			}
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}
	}
	/**
	 * put int Value
	 * 
	 * @param key
	 * @param value
	 */
	public boolean putInt(String key, int value) {
		return putInt(key, value, false);
	}
	public boolean putInt(String key, int value, boolean autoCommit) {
		if (mSharedPreEditor != null) {
			mSharedPreEditor.putInt(key.toString(), value);
			if (autoCommit) {
				return mSharedPreEditor.commit();
			} else {
				return true;
			}
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}
	}
	/**
	 * put string Value
	 * 
	 * @param key
	 * @param value
	 */
	public boolean putString(String key, String value) {
		return putString(key, value, false);
	}
	public boolean putString(String key, String value, boolean autoCommit) {
		
		if (mSharedPreEditor != null) {
			mSharedPreEditor.putString(key.toString(), value);
			
			if (autoCommit) {
				// Writes every value staged on the shared editor, not only this one.
				return mSharedPreEditor.commit();
			} else {
				return true;
			}
		} else {
			Log.e(TAG, "class ConfigModel>>Settings are null");
			return false;
		}
	}

}
