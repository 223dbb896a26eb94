/*
 * One shared instance collects activities in the order addActivity receives them, with the newest
 * on top of the stack.
 */
package com.example.liulei.housekeeping.Tools;

import android.app.Activity;

import java.util.Stack;

public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}
