// Stand-in for the JPush SDK (cn.jpush.android.api), which no registry here serves:
// no push service and no network; it only keeps the alias it is given.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) Log.d(TAG, "init (stand-in, no push service)");
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        // The alias is only kept here, whereas JPush registers it with its push server.
        alias = newAlias;
        if (debugMode) Log.d(TAG, "setAlias " + sequence + ": " + newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        if (debugMode) Log.d(TAG, "deleteAlias " + sequence);
    }
}
