/*
 * Gathers image-loading helpers over two libraries: ImageLoader with shared AppConfig options for
 * the square and circle variants, and Glide for the image selector and for a variant with a
 * placeholder. ImageLoader must already be initialised, as MyApplication does at startup.
 */
package com.obnofen.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.R;

public class ImgLoad {
    //图片选择器用
    public static com.yuyh.library.imgsel.ImageLoader loader = new com.yuyh.library.imgsel.ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    public static void LoadImgSquare(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, AppConfig.iconDefRoundOptions);
    }

    public static void LoadImgSquare1(String url, ImageView imageView) {
        // Shows default1 while loading; dontAnimate turns off Glide's fade, so the placeholder is
        // swapped without a transition.
        Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.default1).dontAnimate().into(imageView);
    }

    public static void LoadImgCircle(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, AppConfig.defOptionsSide);
    }
}
