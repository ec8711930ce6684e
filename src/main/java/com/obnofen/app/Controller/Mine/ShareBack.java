/*
 * Sends a fire-and-forget statistics post for one ad slot id. The response and any error are only
 * logged, and nothing is returned to the caller.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Tools.MD5_16_32;

import org.json.JSONObject;

public class ShareBack {
    //广告位数据统计
    public static void getTJKP(Context context, String id) {
        // Static and needs only a Context for the user guid, so any screen can call it without
        // creating an instance.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.ADTongji)
                .addBodyParameter("id", id)
                .addBodyParameter("userGuid", Parameter.getUserGuid(context))
                .addBodyParameter("token", MD5_16_32.MD5(Connector.ADTongji + id + Connector.Public_key))
                .setTag(Connector.ADTongji)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("interface", "getTJKP" + response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("name", "getMessage==" + anError.getMessage());
                    }
                });
    }
}
