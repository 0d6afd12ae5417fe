/*
 * Hands out the preference stores the app keeps data in: the default shared preferences, and a
 * private store kept separately for each user.
 */
package com.privilor.app.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceGenerator {

	public static final String CACHED_DATA_SHARED_PREFERENCE = "CACHE_DATA";
	
	
	
	/**
	 * DefaultSharedPreferences
	 * @return
	 */
	public static SharedPreferences getDefaultSharedPreferences(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}
	
	/**
	 * 列表数据的SharedPreferences
	 * @return
	 */
	public static SharedPreferences getCachedListDataSharedPreferences(Context mContext , String userName){
		// The file name is CACHE_DATA followed by the user name, so user u1 reads CACHE_DATAu1. A
		// null name gives CACHE_DATAnull, one store shared by every such call.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(CACHED_DATA_SHARED_PREFERENCE+userName,
				Context.MODE_PRIVATE);
		return sharedPreferences;
	}
	
	
	
}
