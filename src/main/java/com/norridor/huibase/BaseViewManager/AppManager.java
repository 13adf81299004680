/*
 * Keeps a lazily created singleton list of live activities in the order they were added, so code
 * can find or finish activities by their exact class.
 */
package com.norridor.huibase.BaseViewManager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 最近打开的该类 Activity，没有时为 null
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Compares the exact runtime class, so subclasses of cls do not match. Searching from
            // the end returns the newest match.
            if (activityStack.get(i).getClass() == cls) return activityStack.get(i);
        }
        return null;
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so the loop is unaffected if the list changes while activities are
        // finishing.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() == cls) activity.finish();
        }
    }
}
