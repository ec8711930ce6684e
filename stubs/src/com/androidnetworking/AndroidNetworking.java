// Stand-in for Fast Android Networking (com.androidnetworking), which Maven Central does not serve:
// only the calls this app makes; real HTTP, see common/ANRequest.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest post(String url) {
        return new ANRequest(url, false);
    }

    public static ANRequest upload(String url) {
        return new ANRequest(url, true);
    }
}
