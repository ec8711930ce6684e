/*
 * Finds where the app stores files and holds three shared Universal Image Loader option sets,
 * built once when the class loads. All three cache in memory and on disk and show
 * R.drawable.default1 for an empty URI or a failed load. They differ only in shape:
 * iconDefRoundOptions leaves the bitmap unshaped, defOptions rounds it with an Integer.MAX_VALUE
 * corner radius, and defOptionsSide crops it to a circle with a white border of width 5.
 */
package com.obnofen.app.Config;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;

import com.obnofen.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Static-only holder; the option fields are public and not final, so any caller can replace them
 * for every later user.
 */
public class AppConfig {

    // 应用程序缓存文件夹名称 如果项目中有多个module的话以module名称加以区分开
    public final static String IMG_CACHE_PATH = "com/tzxb/app/img/cache";


    /**
     * 获取文件保存的根目录
     */
    public static String getSystemFilePath(Context context) {
        //获取系统默认目录
        String cachePath;
        // External storage is chosen when it is mounted or built in (not removable); otherwise the
        // app's internal files directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            //外部可读可写
            cachePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            //外部不可读不可写
            cachePath = context.getFilesDir().getAbsolutePath();
        }
        // Both branches give an app-specific directory, the external one being its Pictures
        // subfolder.
        return cachePath;
    }


    /**
     * DisplayImageOptions 常用设置项
     */
    //带有默认背景的头像
    public static DisplayImageOptions iconDefRoundOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)//是否缓存到内存
            .showImageForEmptyUri(R.drawable.default1)
            .showImageOnFail(R.drawable.default1)
            .cacheOnDisk(true) //是否缓存到本地
            .build();
    //带有默认背景的可圆角矩形
    public static DisplayImageOptions defOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)//是否缓存到内存
            .cacheOnDisk(true) //是否缓存到本地
            .showImageForEmptyUri(R.drawable.default1)
            .showImageOnFail(R.drawable.default1)
            .showImageForEmptyUri(R.drawable.default1)
            .displayer(new RoundedBitmapDisplayer(Integer.MAX_VALUE))
            .build();

    /**
     * 带有默认背景图的圆形
     */
    public static DisplayImageOptions defOptionsSide = new DisplayImageOptions.Builder()
            .cacheInMemory(true)//是否缓存到内存
            .cacheOnDisk(true) //是否缓存到本地
            .showImageForEmptyUri(R.drawable.default1)
            .showImageOnFail(R.drawable.default1)
            .showImageForEmptyUri(R.drawable.default1)
            .displayer(new CircleBitmapDisplayer(Color.WHITE, 5))
            .build();
}
