/*
 * Keeps app-wide state in static fields, filled when the process starts; getInstance returns null
 * until onCreate runs.
 */
package com.privilor.app;

import android.app.Application;

import com.privilor.app.module.bean.UserBeanQyObj;
import com.privilor.app.module.bean.UserBenaObj;

public class MyApplication extends Application {
	public static MyApplication myApplication;
	public static String loginName="";
	public static int userType=0;
	/**
	 * Not assigned in this class, so it stays null until set.
	 */
	public static UserBeanQyObj userBeanQyObj;
	public static UserBenaObj userBenaObj;
	@Override
	public void onCreate() {
		super.onCreate();
		myApplication=this;
		userBenaObj=new UserBenaObj();
	}
	
	public static MyApplication getInstance(){
		return myApplication;
	}
}
