/*
 * Stores JSON objects as UTF-8 files in an ACache folder under the app cache directory, one file
 * per key, named by the key's hashCode. get creates the folder and wraps it, put overwrites the
 * key's file, and getAsJSONObject reads the whole file back and parses it.
 */
package com.obnofen.app.Config;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

//接口返回的 JSON 按 key 存成文件，无网络时读取
public class ACache {
    private File dir;

    /**
     * Private, so instances come only from get, which first tries to create the folder.
     */
    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        // The name is the decimal hashCode; a negative hash gives a name starting with "-".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, JSONObject value) {
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            out.write(value.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // Write failures are only logged, and the caller is not told.
            e.printStackTrace();
        }
    }

    //没有缓存时返回 null
    public JSONObject getAsJSONObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                n += in.read(data, n, data.length - n);
            }
            in.close();
            return new JSONObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file and an unreadable or unparsable one both give null, so callers cannot
            // tell them apart.
            return null;
        }
    }
}
