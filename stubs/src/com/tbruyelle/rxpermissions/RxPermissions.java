// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, not served): request() gives an Observable of
// whether every permission is already granted to the app; it asks the user nothing.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.Callable;

import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context.getApplicationContext());
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String p : permissions) {
                    if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
                }
                return true;
            }
        });
    }
}
