/*
 * Process-wide singleton, created on first getInstance, that records each screen registered in
 * onCreate so AppExit can finish them all at once.
 */
package com.privilor.app.usage;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 管理打开的界面,退出时全部关闭
 */
public class AppManager {

	private static AppManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 关闭全部界面
	 */
	public void AppExit(Context context) {
		// Screens already finishing are skipped, and the list is cleared after the loop.
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

}
