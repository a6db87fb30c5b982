// Stand-in for JPush's cn.jpush.android.api.JPushInterface: no push service here, the push state is kept in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;
    private static boolean running;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        running = true;
        log("init");
    }

    public static boolean isPushStopped(Context context) {
        return !running;
    }

    public static void resumePush(Context context) {
        running = true;
        log("resumePush");
    }

    /** No alias is ever set here, so there is nothing to remove; the call is only logged. */
    public static void deleteAlias(Context context, int sequence) {
        log("deleteAlias sequence=" + sequence);
    }

    private static void log(String msg) {
        if (debug) Log.d("JPush", msg);
    }
}
