// Stand-in for JPush's JPushInterface (not served; no push service here): stopPush/resumePush do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
