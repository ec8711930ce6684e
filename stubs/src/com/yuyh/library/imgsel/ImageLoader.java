// Stand-in for imgsel's ImageLoader (com.yuyh.library.imgsel, not served): loads a picked file into a view.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
