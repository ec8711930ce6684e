/*
 * Builds request tokens by passing the input plus Connector.Public_key, and optionally the stored
 * user GUID, to MD5_16_32.MD5.
 */
package com.obnofen.app.Config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnofen.app.Tools.MD5_16_32;

public class Parameter {

	public static String getUserGuid(Context context) {

		SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Empty string when no userGuid is stored.
		return preferences.getString("userGuid", "");
	}
	public static   String getToken(String string){
		return MD5_16_32.MD5(string+Connector.Public_key);
	}
	public static   String getTokenuserguid(String string,Context context){
		// Order matters: input, then GUID, then key.
		return MD5_16_32.MD5(string+getUserGuid(context)+Connector.Public_key);
	}

}
