// Stand-in for UMeng share's utils.Log (not served): debug logging through android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
