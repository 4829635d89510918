/*
 * Tracks the SDK's activities in one lazily created, process-wide instance: addActivity pushes
 * each activity once, currentActivity returns the one added last, and AppExit finishes them all
 * and empties the stack. The stack methods are synchronized on the instance, so registration and
 * exit from different threads do not interleave.
 */
package com.a602.game602sdk.utils;

import android.app.Activity;

import java.util.Stack;

/** Keeps the activities the SDK was registered with; the last one hosts the loading dialog. */
public class ActivityManagerUtils {

    private static ActivityManagerUtils activityManagerUtils;
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * The outer null check skips the lock after the first call; the inner check keeps two racing
     * first callers from each building an instance.
     */
    public static ActivityManagerUtils getAppManager() {
        if (activityManagerUtils == null) {
            synchronized (ActivityManagerUtils.class) {
                if (activityManagerUtils == null) {
                    activityManagerUtils = new ActivityManagerUtils();
                }
            }
        }
        return activityManagerUtils;
    }

    private ActivityManagerUtils() {
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are skipped, so adding an activity again does not move it to the top of the
        // stack.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Finishes every tracked activity and forgets them. */
    public synchronized void AppExit(Activity activity) {
        // Finishes only the activities that are not already finishing, then clears the stack so
        // currentActivity returns null afterwards.
        for (Activity a : activityStack) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activityStack.clear();
    }
}
