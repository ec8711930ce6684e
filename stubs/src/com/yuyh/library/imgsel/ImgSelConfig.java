// Stand-in for imgsel's ImgSelConfig and its Builder (not served): the picker's settings. The stand-in
// picker neither crops nor offers the camera, so cropSize, needCrop and needCamera are kept only.
package com.yuyh.library.imgsel;

import android.content.Context;

/**
 * Builder fills one ImgSelConfig, and build returns that same instance each time, so setters
 * called after build still change it. maxNum starts at 9; all other settings keep Java defaults.
 */
public class ImgSelConfig {
    public boolean multiSelect, needCrop, needCamera;
    public int btnTextColor, statusBarColor, backResId, titleColor, titleBgColor, maxNum = 9;
    public int aspectX, aspectY, outputX, outputY;
    public String title;
    public ImageLoader loader;

    public static class Builder {
        private final ImgSelConfig c = new ImgSelConfig();

        public Builder(Context context, ImageLoader loader) {
            c.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            c.multiSelect = multiSelect;
            return this;
        }

        public Builder btnTextColor(int color) {
            c.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            c.statusBarColor = color;
            return this;
        }

        public Builder backResId(int resId) {
            c.backResId = resId;
            return this;
        }

        public Builder title(String title) {
            c.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            c.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            c.titleBgColor = color;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            c.aspectX = aspectX;
            c.aspectY = aspectY;
            c.outputX = outputX;
            c.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            c.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            c.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            c.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return c;
        }
    }
}
