/*
 * Replaces backslash-u escapes with the characters they encode, leaving other text unchanged.
 */
package com.obnofen.app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
    //把 Unicode 转义（反斜杠 u 加四位十六进制）转成字符
    public static String unicodeToString(String str) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement stops a decoded backslash or dollar sign being read as a group
            // reference; each escape gives one UTF-16 unit, so a surrogate pair rebuilds when both
            // halves are escaped.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
