/*
 * Process-wide holder of one Context: it is null until AppActivity.onCreate stores the activity
 * itself, and each later set replaces it.
 */
package org.cocos2dx.javascript;

import android.content.Context;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
