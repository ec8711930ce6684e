// Stand-in for UMeng share's UMShareAPI (not served): no platform is ever opened, so results are ignored.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI API = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return API;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
