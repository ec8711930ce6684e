// Stand-in for UMeng share's UMImage (not served): a share thumbnail, by url or drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
