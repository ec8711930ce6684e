package com.obnofen.app.utils;

public class EmojiUtils {
    //服务端把表情存成 Unicode 转义（UTF-16 代理对），显示前还原
    public static String unicode2Emoji(String str) {
        return TextUtil.unicodeToString(str);
    }
}
