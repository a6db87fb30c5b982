package com.mellevia.teacher.common;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities, the "token expired" dialog flag and the suggested-update popup count.
 */
public class AppManager {
    /** The token-expired dialog that is up, so only one shows however many screens get the event. */
    public static Dialog shownTokenDialog;
    /** True while the token-expired dialog is up, so screens don't toast request failures under it. */
    public static boolean tokenInvalided = false;
    public static int SuggestUpdatePopCount = 0;

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public static boolean isTokenInvalided() {
        return tokenInvalided;
    }

    public static void setTokenInvalided(boolean invalided) {
        tokenInvalided = invalided;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
