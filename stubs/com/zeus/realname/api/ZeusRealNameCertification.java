/*
 * Stand-in for the Zeus real-name check (the identity service is not here): every player passes,
 * as an adult of 18.
 */
package com.zeus.realname.api;

import android.util.Log;

public class ZeusRealNameCertification {

    private static final ZeusRealNameCertification INSTANCE = new ZeusRealNameCertification();

    public static ZeusRealNameCertification getInstance() {
        return INSTANCE;
    }

    public void realNameCertification(OnRealNameCertificationListener listener) {
        Log.i("RealNameStub", "realNameCertification -> success, age 18");
        listener.onCertificationSuccess(18);
    }
}
