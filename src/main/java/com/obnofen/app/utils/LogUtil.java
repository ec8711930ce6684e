/*
 * Writes a message at debug level through android.util.Log under the given tag.
 */
package com.obnofen.app.utils;

import android.util.Log;

public class LogUtil {

    public static void output(String tag, String msg) {
        Log.d(tag, msg);
    }
}
